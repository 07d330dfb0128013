/*
 * Drives the game through the Phone helper to check name entry and Top Score ranking after a game.
 * Each test starts the midlet at its menu, plays to a set score and presses the right soft key,
 * entering a name when one is asked for. It then checks gameState, the shown screen, introCanvas's
 * names and scores and SaveStore's text. The third test shows that a file-backed store keeps
 * scores across a restart.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* Name entry after a game, the ranked Top Score and its record across starts */
class TopScoreTest {
    WuKangMonk_N40 midlet;

    @TempDir
    static File home;

    @AfterEach
    void stop() {
        midlet.destroyApp(true);
    }

    @Test
    void scoreAboveOneShownIsNamedAndRankedOnTopScore() {
        midlet = Phone.startToMenu();
        // With 1000, 100 and four zeros loaded, 500 ranks second, so F with the last zero drops
        // off the six kept.
        midlet.introCanvas.parseHighScores("B@1000/A*100~C^0(D)0!E#0%F&0");
        Phone.playTo(midlet, 500);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.enterName(midlet, "Ann");
        assertEquals(6, WuKangMonk_N40.gameState);
        assertSame(midlet.introCanvas, midlet.display.getCurrent());
        assertArrayEquals(new String[] {"B", "Ann", "A", "C", "D", "E"}, midlet.introCanvas.highScoreNames);
        assertArrayEquals(new int[] {1000, 500, 100, 0, 0, 0}, midlet.introCanvas.highScores);
        assertEquals("B@1000/Ann*500~A^100(C)0!D#0%E&0", SaveStore.text);
    }

    @Test
    void scoreBelowAllFiveShownGoesBackToTheMenuUnsaved() {
        midlet = Phone.startToMenu();
        midlet.introCanvas.parseHighScores("a@50/b*40~c^30(d)20!e#10%f&0");
        Phone.playTo(midlet, 0);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, WuKangMonk_N40.gameState);
        assertSame(midlet.introCanvas, midlet.display.getCurrent());
        // The stored text differs from the parsed list, so this start saved nothing.
        assertEquals("yy@0/yyy*0~yyyyy^0(yyyyy)0!yyyyy#0%yyyy&0", SaveStore.text);
    }

    @Test
    void topScoresAreKeptForTheNextStart() {
        // Points user.home at the temporary folder before the file-backed store is opened.
        System.setProperty("user.home", home.getPath());
        midlet = Phone.startToMenu("--rms", "file");
        assertArrayEquals(new String[] {"yy", "yyy", "yyyyy", "yyyyy", "yyyyy", "yyyy"}, midlet.introCanvas.highScoreNames, "the first start");
        Phone.playTo(midlet, 30);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.enterName(midlet, "Bo");
        midlet.exitApp();

        midlet = Phone.startToMenu("--rms", "file");
        assertArrayEquals(new String[] {"Bo", "yy", "yyy", "yyyyy", "yyyyy", "yyyyy"}, midlet.introCanvas.highScoreNames);
        assertArrayEquals(new int[] {30, 0, 0, 0, 0, 0}, midlet.introCanvas.highScores);
        Phone.open(midlet, 4);
        assertEquals(6, WuKangMonk_N40.gameState, "Top Score");
    }
}
