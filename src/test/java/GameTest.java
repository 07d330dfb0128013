import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/* The three lantern levels, GAME OVER and the pause keys, through the real MIDlet */
class GameTest {
    WuKangMonk_N40 midlet;
    LanternGameCanvas game;

    @AfterEach
    void stop() {
        // Each test starts its own MIDlet. Destroying it cancels its timer, so its ticks stop
        // before the next test starts.
        midlet.destroyApp(true);
    }

    /* Start2play from the main menu, until the level has started */
    void startGame() {
        midlet = Phone.startToMenu();
        game = midlet.lanternCanvas;
        Phone.press(Phone.FIRE);
        // FIRE on the first menu item starts a game straight away.
        assertEquals(20, WuKangMonk_N40.gameState);
        assertSame(game, midlet.display.getCurrent());
        Phone.waitFor("level 1 to start", () -> game.started == 1);
    }

    @Test
    void jumpingOntoLogsLightsLanternsForTenPointsEach() {
        startGame();
        int highestLog = 0;
        Phone.hold(Phone.RIGHT);
        long end = System.currentTimeMillis() + 40000;
        // Jumps from the ground and runs right again after each landing, until two lanterns are
        // lit or 40 s have passed.
        while (game.lanternsLit < 2 && System.currentTimeMillis() < end) {
            if (game.airState == 0 && game.actionState != 2) {
                Phone.hold(Phone.UP);
            }
            Phone.sleep(40);
            if (game.airState == 0 && game.actionState != 1) {
                Phone.hold(Phone.RIGHT);
            }
            highestLog = Math.max(highestLog, game.logHeight);
        }
        assertTrue(game.lanternsLit >= 2, "lanterns lit");
        // Exactly 10 points per lantern, so nothing else in this run scores.
        assertEquals(10 * game.lanternsLit, game.score);
        assertTrue(highestLog >= 1, "landed on a log");
    }

    @Test
    void fireTrailCatchingTheMonkEndsInGameOver() {
        startGame();
        // Moving the fire trail to 0 lets it reach the monk at once.
        game.trailX = 0;
        Phone.waitFor("GAME OVER", () -> WuKangMonk_N40.gameState == 10);
        Phone.waitFor("the GAME OVER screen", () -> midlet.display.getCurrent() == midlet.introCanvas);
        // Phase 3 is the GAME OVER tune.
        Phone.waitFor("the GAME OVER tune", () -> midlet.phase == 3);
        Phone.press(Phone.FIRE);
        assertEquals(13, WuKangMonk_N40.gameState, "Submit your score?");
    }

    /* Runs the last steps to the end of the level with the lanterns lit, safe from the demons */
    void runToTheEnd(int lanternsLit, int end) {
        game.lanternsLit = lanternsLit;
        game.invincible = true;
        // The run starts two steps before the end, so only a short run is needed. invincible keeps
        // the demons from ending it.
        game.progress = end - 2;
        Phone.hold(Phone.RIGHT);
        Phone.waitFor("the end of the level", () -> game.progress >= end);
        Phone.release(Phone.RIGHT);
    }

    @Test
    void fireAfterEachLevelCompletedGoesOnAndLevelThreeEndsTheGame() {
        startGame();
        runToTheEnd(9, 2000);
        // With 9 lanterns, fire at the end does not change the level.
        Phone.press(Phone.FIRE);
        Phone.sleep(500);
        assertEquals(1, game.level, "fewer than 10 lanterns lit");
        // At 10 lanterns, level 1 moves on with no further key.
        game.lanternsLit = 10;
        Phone.waitFor("level 2", () -> game.level == 2);
        // A new level starts from progress 0.
        assertEquals(0, game.progress);

        Phone.waitFor("level 2 to start", () -> game.started == 1);
        runToTheEnd(10, 2000);
        Phone.sleep(500);
        // Unlike level 1, level 2 waits for fire even with 10 lanterns.
        assertEquals(2, game.level, "no fire yet");
        Phone.press(Phone.FIRE);
        Phone.waitFor("level 3", () -> game.level == 3);

        Phone.waitFor("level 3 to start", () -> game.started == 1);
        runToTheEnd(10, 2000);
        Phone.press(Phone.FIRE);
        Phone.waitFor("GAME OVER", () -> WuKangMonk_N40.gameState == 10);
        Phone.waitFor("the GAME OVER screen", () -> midlet.display.getCurrent() == midlet.introCanvas);
        // After level 3 the game is over, and the level is back to 1.
        assertEquals(1, game.level);
    }

    @Test
    void softKeysPauseAndOpenTheGameMenu() {
        startGame();
        // The right soft key pauses and resumes. The left soft key opens the menu only when the
        // game is not paused.
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(game.paused);
        Phone.hold(Phone.RIGHT);
        Phone.sleep(300);
        Phone.release(Phone.RIGHT);
        assertEquals(0, game.progress, "no running while paused");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(20, WuKangMonk_N40.gameState, "no menu while paused");
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(game.paused);

        Phone.hold(Phone.RIGHT);
        // The run goes past 30 so that a later reset to 0 can be seen.
        Phone.waitFor("running", () -> game.progress > 30);
        Phone.release(Phone.RIGHT);
        int progress = game.progress;
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(15, WuKangMonk_N40.gameState);
        assertSame(midlet.introCanvas, midlet.display.getCurrent());
        Phone.press(Phone.FIRE);
        assertEquals(20, WuKangMonk_N40.gameState, "Continue2play");
        assertSame(game, midlet.display.getCurrent());
        // Continue2play keeps the run where it was.
        assertEquals(progress, game.progress);

        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(20, WuKangMonk_N40.gameState, "New Game");
        assertEquals(0, game.progress);

        Phone.press(Phone.LEFT_SOFT);
        // UP from the first pause menu item selects Main Menu.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(2, WuKangMonk_N40.gameState, "Main Menu");
        // Once a game has been left, the first main menu item offers to continue it.
        Phone.waitFor("Continue2play on the menu", () -> midlet.introCanvas.mainMenuItems[0].equals("Continue2play"));
    }

    /* The boxes the lantern, log and demon hit tests compare, with the images the game loads */
    @Test
    void hitTestsFindTheLanternsOnlyWithinAJumpsReach() {
        startGame();
        Image monk = game.standImage;
        Image lantern = game.lanternRedImage1;
        // a lantern 75 high: out of reach from the floor, lit at the top of a jump from it
        assertFalse(game.hitsLantern(null, monk, lantern, 40, 105 - 20, 45, 75 - 25));
        assertTrue(game.hitsLantern(null, monk, lantern, 40, 70 - 20, 45, 75 - 25));
        // a lantern 50 high needs a jump from a log
        assertFalse(game.hitsLantern(null, monk, lantern, 40, 70 - 20, 45, 50 - 25));
        assertTrue(game.hitsLantern(null, monk, lantern, 40, 45 - 20, 45, 50 - 25));
        // beside the monk, left or right of his box
        assertFalse(game.hitsLantern(null, monk, lantern, 40, 70 - 20, 40 - lantern.getWidth() - 4, 50));
        assertFalse(game.hitsLantern(null, monk, lantern, 40, 70 - 20, 40 + monk.getWidth() + 1, 50));
        // level 3: the monk on the floor stands on a floating log under him, not on one beside him
        Image log = game.floatingLogImage;
        // The monk stands on a log whose x is under his own, and not on one 1 px past his width.
        assertTrue(game.overlapsImage(null, log, monk, 40, 100, 45, 105 - 10));
        assertFalse(game.overlapsImage(null, log, monk, 45 + monk.getWidth() + 1, 100, 45, 105 - 10));
        // the water under the monk takes him, unless its edge is past him (the box is 10 px narrower)
        assertTrue(game.overlapsWater(null, game.runImage2, game.waterImage1, 45, 105 - 20, 50, 104));
        // This water ends 5 px into the monk's image at x 45, which his narrower box does not
        // reach.
        assertFalse(game.overlapsWater(null, game.runImage2, game.waterImage1, 45, 105 - 20, 45 - game.waterImage1.getWidth() + 5, 104));
        // a demon is a 14 x 20 box whatever its image
        assertTrue(game.overlapsEnemy(null, monk, null, 50, 85, 50 - 14, 85));
        assertFalse(game.overlapsEnemy(null, monk, null, 50, 85, 50 - 15, 85));
    }
}
