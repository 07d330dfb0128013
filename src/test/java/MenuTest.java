/*
 * Drives the real MIDlet through Phone. It checks the start sequence, wrap-around menu selection,
 * the three text pages and their paging, the sound toggle and Exit. The tones are counted by a
 * replacement tone player put into Manager's static field. The last test calls paginateText and
 * TextRenderer.drawText directly, with a Graphics subclass that records the strings drawn.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

/* Start, main menu, text pages, sound and exit, through the real MIDlet */
class MenuTest {
    WuKangMonk_N40 midlet;

    @AfterEach
    void stop() {
        midlet.destroyApp(true);
    }

    @Test
    void startShowsLoadingThenIntroAndFireOpensTheMenu() {
        // Right after start, state 0 is shown on the intro canvas until loading ends.
        midlet = Phone.start();
        assertEquals(0, WuKangMonk_N40.gameState);
        assertSame(midlet.introCanvas, midlet.display.getCurrent());
        Phone.waitFor("the intro", () -> WuKangMonk_N40.gameState == 1);
        // setPhase(0) plays the loading tone once loading is done.
        assertEquals(0, midlet.phase, "the loading tune");
        assertNull(midlet.splashCanvas);
        Phone.press(Phone.FIRE);
        assertEquals(2, WuKangMonk_N40.gameState);
    }

    @Test
    void menuSelectionWrapsAroundAndFireOpensTheItem() {
        midlet = Phone.startToMenu();
        // UP on the first item wraps to the last, index 7, and DOWN wraps back to 0.
        Phone.press(Phone.UP);
        assertEquals(7, midlet.introCanvas.menuIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, midlet.introCanvas.menuIndex);
        // Four DOWNs reach index 4, which opens Top Score.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(6, WuKangMonk_N40.gameState, "Top Score");
        Phone.press(Phone.FIRE);
        assertEquals(2, WuKangMonk_N40.gameState);
    }

    @Test
    void textPagesScrollAPageAtATimeOnlyWhereMoreTextIs() {
        midlet = Phone.startToMenu();
        IntroCanvas intro = midlet.introCanvas;
        // Parallel arrays: menu item, expected state and line offsets for each page.
        int[] items = {1, 2, 6};
        int[] states = {3, 4, 8};
        Vector[] pages = {intro.gameToPlayLines, intro.howToPlayLines, intro.aboutLines};
        assertTrue(intro.gameToPlayText.startsWith("Wu Kang the monk"));
        assertTrue(intro.howToPlayText.startsWith("Up: jump"));
        for (int p = 0; p < items.length; p++) {
            Phone.open(midlet, items[p]);
            assertEquals(states[p], WuKangMonk_N40.gameState);
            // drawText returns 2 on the first of several pages.
            Phone.waitFor("the first page", () -> intro.renderResult == 2);
            Phone.press(Phone.UP);
            assertEquals(0, intro.scrollOffset, "no page above the first");
            int pagesDown = 0;
            while (intro.renderResult != 8) {
                Phone.press(Phone.DOWN);
                pagesDown++;
                // Gives the timer ticks time to redraw, so renderResult reflects the new page.
                Phone.sleep(300);
                assertEquals(pagesDown * intro.rowsPerPage, intro.scrollOffset);
            }
            // E.g. 13 lines with 6 rows give (13 - 1) / 6 = 2 pages down, ending at offset 12,
            // where 12 + 6 >= 13 makes drawText return 8.
            assertEquals((pages[p].size() - 1) / intro.rowsPerPage, pagesDown);
            Phone.press(Phone.DOWN);
            assertEquals(pagesDown * intro.rowsPerPage, intro.scrollOffset, "no page below the last");
            Phone.press(Phone.UP);
            assertEquals((pagesDown - 1) * intro.rowsPerPage, intro.scrollOffset);
            Phone.press(Phone.FIRE);
            assertEquals(2, WuKangMonk_N40.gameState);
            // Leaving a page resets the offset.
            assertEquals(0, intro.scrollOffset);
        }
    }

    @Test
    void soundOffToggleSilencesPlaySound() throws Exception {
        midlet = Phone.startToMenu();
        CountingTone tone = new CountingTone();
        // The counter replaces Manager's static pcTone field, so playTone calls are counted
        // instead of sounded.
        setStatic(Manager.class.getDeclaredField("pcTone"), tone);
        midlet.playSound(2);
        assertEquals(1, tone.plays);
        Phone.open(midlet, 3);
        assertEquals("Sound(off)", midlet.introCanvas.mainMenuItems[3]);
        midlet.playSound(2);
        // A new phase would play a tone, but with the sound off the count stays 1.
        midlet.setPhase(3);
        assertEquals(1, tone.plays);
        // Item 3 is still selected, so FIRE toggles the sound back on.
        Phone.press(Phone.FIRE);
        assertEquals("Sound(on)", midlet.introCanvas.mainMenuItems[3]);
        midlet.playSound(1);
        assertEquals(2, tone.plays);
    }

    @Test
    void exitEndsTheMidlet() {
        midlet = Phone.startToMenu();
        // UP wraps to the last item, which exits.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    /* paginateText records where each line ends; TextRenderer draws a page of them and tells where it is */
    @Test
    void paginatedTextIsDrawnAPageAtATime() {
        midlet = Phone.start();
        // With 19 as width, the first line ends after "One two three four " (19 characters); '#'
        // forces a break.
        String text = "One two three four five six seven eight nine ten eleven.# Twelve# Thirteen";
        Vector lines = new Vector();
        midlet.introCanvas.paginateText(text, lines, 19);
        // '#' and space have the same length, so the recorded offsets still fit the text that is
        // drawn.
        text = text.replace('#', ' ');
        Recorder g = new Recorder();
        // All 5 lines fit 6 rows, so the result is 1.
        assertEquals(1, TextRenderer.drawText(g, lines, text, (byte) 14, 7, 20, 0, 6));
        // '#' breaks a line, but not in a rest short enough for one line
        assertEquals(List.of("One two three four ", "five six seven ", "eight nine ten ", "eleven.  ", "Twelve  Thirteen"), g.drawn);
        g.drawn.clear();
        assertEquals(2, TextRenderer.drawText(g, lines, text, (byte) 14, 7, 20, 0, 2));
        assertEquals(List.of("One two three four ", "five six seven "), g.drawn);
        assertEquals(0, TextRenderer.drawText(g, lines, text, (byte) 14, 7, 20, 2, 2));
        g.drawn.clear();
        assertEquals(8, TextRenderer.drawText(g, lines, text, (byte) 14, 7, 20, 4, 2));
        assertEquals(List.of("Twelve  Thirteen"), g.drawn);
    }

    /**
     * Records only the drawn strings; every other call keeps Graphics' own behaviour.
     */
    static final class Recorder extends Graphics {
        final List<String> drawn = new ArrayList<>();

        public void drawString(String s, int x, int y, int anchor) {
            drawn.add(s);
        }
    }

    /* Counts the tones instead of sounding them */
    static final class CountingTone extends PCTone {
        int plays;

        public void play(double note, double duration, double volume) {
            plays++;
        }
    }

    /**
     * Writes a static field through sun.misc.Unsafe, found by its static base and offset instead
     * of through Field.set. The Unsafe methods are looked up by name, so the test compiles without
     * naming that class.
     */
    static void setStatic(Field field, Object value) throws Exception {
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Class<?> type = unsafe.getClass();
        Object base = type.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (Long) type.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        type.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, value);
    }
}
