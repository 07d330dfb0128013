import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/* Starts the real MIDlet in MicroEmulator's Headless mode and presses its keys as a player does */
final class Phone {
    /**
     * Raw key codes as the MIDlet receives them. -6 and -7 are the soft keys its keyPressed
     * checks.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Phone() {
    }

    /* A new start, with the statics as a new VM on the phone has them */
    static WuKangMonk_N40 start(String... options) {
        // Statics outlive a MIDlet within one JVM. Resetting them, and SaveStore's cached text,
        // keeps one test's scores and state from reaching the next.
        WuKangMonk_N40.gameState = 0;
        SaveStore.opened = false;
        SaveStore.text = null;
        // The system class loader makes the MIDlet use the same classes, so the tests read and
        // write its real statics. The screen is 128 x 128.
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--resizableDevice", "128", "128"));
        args.addAll(Arrays.asList(options));
        args.add("WuKangMonk_N40");
        Headless.main(args.toArray(new String[0]));
        settle();
        return (WuKangMonk_N40) MIDletBridge.getCurrentMIDlet();
    }

    /* Starts and waits for the main menu */
    static WuKangMonk_N40 startToMenu(String... options) {
        WuKangMonk_N40 midlet = start(options);
        waitFor("the intro", () -> WuKangMonk_N40.gameState == 1);
        press(FIRE);
        return midlet;
    }

    /* Main menu: moves the selection to item and opens it */
    static void open(WuKangMonk_N40 midlet, int item) {
        // item must be a menu index, or this loop never ends.
        while (midlet.introCanvas.menuIndex != item) {
            press(DOWN);
        }
        press(FIRE);
    }

    /* GAME OVER with the given score, then fire: the "Submit your score now..." question */
    static void playTo(WuKangMonk_N40 midlet, int score) {
        press(FIRE);
        waitFor("the game to start", () -> midlet.lanternCanvas.started == 1);
        midlet.lanternCanvas.score = score;
        midlet.lanternCanvas.trailX = 0;
        waitFor("GAME OVER", () -> WuKangMonk_N40.gameState == 10);
        press(FIRE);
    }

    /* The name entry: types the name and presses OK */
    static void enterName(WuKangMonk_N40 midlet, String name) {
        waitFor("the name entry", () -> midlet.display.getCurrent() == midlet.nameEntryBox);
        midlet.nameEntryBox.setString(name);
        // OK goes through the display, as a key on the phone would send it. settle then lets the
        // new screen appear.
        display().commandAction(new Command("OK", Command.OK, 1), midlet.nameEntryBox);
        settle();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void hold(int key) {
        display().keyPressed(key);
    }

    static void release(int key) {
        display().keyReleased(key);
    }

    /**
     * A press is a key-down and a key-up, followed by a wait until both have been handled.
     */
    static void press(int key) {
        DisplayAccess display = display();
        display.keyPressed(key);
        display.keyReleased(key);
        settle(display);
    }

    /* Waits until the events queued before now, and those they queue (a new screen), have been handled */
    static void settle() {
        settle(display());
    }

    static void settle(DisplayAccess display) {
        // Two rounds: the first drains the events queued before now, the second those they queued.
        // Each round waits at most 5 s and then returns without failing.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            display.getDisplay().callSerially(done::countDown);
            try {
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms and fails after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
