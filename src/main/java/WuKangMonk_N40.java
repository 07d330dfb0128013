import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

/*   WuKangMonk_N40
 *   - The MIDlet: builds the screens, drives them with GameTimerTask and plays the sounds
 *   - gameState: 0 loading, 1 intro, 2 main menu, 3 Game2play, 4 How2play, 6 Top Score,
 *     7 Hall of Fame, 8 About, 10 GAME OVER, 11 Hall of Fame result, 12 connecting,
 *     13 submit score?, 15 pause menu, 20 in game
 */
public final class WuKangMonk_N40 extends MIDlet implements CommandListener {
    static int gameState;

    Display display;
    int screenWidth;
    int screenHeight;
    Font gameFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    byte gameMode;

    IntroCanvas introCanvas;
    LanternGameCanvas lanternCanvas;
    HallOfFameCanvas hallOfFameCanvas;
    TextBox nameEntryBox;
    FullCanvas splashCanvas;
    Image splashImage;
    Timer timer;
    int phase = -1;

    public void startApp() {
        // startApp runs again when the MIDlet resumes. Returning here keeps the existing screens,
        // scores and timer.
        if (introCanvas != null) {
            return;
        }
        display = Display.getDisplay(this);
        try {
            splashImage = Image.createImage("/splash.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        splashCanvas = new FullCanvas() {
            public void paint(Graphics g) {
                if (splashImage != null) {
                    g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
        };
        display.setCurrent(splashCanvas);
        // The size is read from the full-screen canvas, so it covers the whole display.
        screenWidth = splashCanvas.getWidth();
        screenHeight = splashCanvas.getHeight();
        introCanvas = new IntroCanvas(this);
        String saved = SaveStore.getText();
        // Without saved text, the intro keeps its own starting scores.
        if (saved != null) {
            introCanvas.parseHighScores(saved);
        }
        lanternCanvas = new LanternGameCanvas(this);
        display.setCurrent(introCanvas);
        timer = new Timer();
        // Ticks start at once and repeat every 80 ms, about 12 a second.
        timer.schedule(new GameTimerTask(this), 0, 80);
    }

    /* Builds the screens beyond the intro: the Hall of Fame screens and the name entry */
    void loadGameData() {
        hallOfFameCanvas = new HallOfFameCanvas(this);
        nameEntryBox = new TextBox("Your name", "", 10, TextField.ANY);
        nameEntryBox.addCommand(new Command("OK", Command.OK, 1));
        nameEntryBox.setCommandListener(this);
    }

    /* OK on the name entry: the name and the game's score join the top scores, ranked and saved */
    public void commandAction(Command c, Displayable d) {
        // Slots 0..4 hold the kept scores. Slot 5 takes the new entry, and the sort below moves it
        // into place.
        String[] names = introCanvas.highScoreNames;
        int[] scores = introCanvas.highScores;
        names[5] = nameEntryBox.getString();
        scores[5] = lanternCanvas.score;
        // Each pass i bubbles the highest of slots i..5 up to slot i, so after five passes slot 5
        // holds the lowest. The strict '>' leaves an equal new score below the older one.
        for (int i = 0; i < 5; i++) {
            for (int j = 5; j > i; j--) {
                if (scores[j] > scores[j - 1]) {
                    String name = names[j];
                    names[j] = names[j - 1];
                    names[j - 1] = name;
                    int score = scores[j];
                    scores[j] = scores[j - 1];
                    scores[j - 1] = score;
                }
            }
        }
        // After name i comes char 2i, and after score i comes char 2i+1. The last score has none,
        // so all 11 chars are used: "A@50/B*40~...".
        String separators = "@/*~^()!#%&";
        StringBuffer record = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            record.append(names[i]).append(separators.charAt(2 * i)).append(scores[i]);
            if (i < 5) {
                record.append(separators.charAt(2 * i + 1));
            }
        }
        SaveStore.save(record.toString());
        // With the submit choice made, the score also goes to the server (mode 2, state 12).
        // Otherwise the Top Score page opens.
        if (introCanvas.submitToHallOfFame) {
            hallOfFameCanvas.mode = 2;
            gameState = 12;
            display.setCurrent(hallOfFameCanvas);
        } else {
            gameState = 6;
            display.setCurrent(introCanvas);
        }
    }

    /* 0 = loading done, 1 = level music, 2 = lantern lit, 3 = GAME OVER: a short tone of its own each */
    void playSound(int sound) {
        if (introCanvas.soundOn) {
            try {
                // Note 60 + 4 * sound: 0 gives 60, 3 gives 72. Each tone is 200 ms at volume 80.
                Manager.playTone(60 + sound * 4, 200, 80);
            } catch (MediaException e) {
            }
        }
    }

    /* Plays the tune of a phase once, when the phase changes */
    void setPhase(int phase) {
        // phase starts at -1, so the first setPhase(0) always plays.
        if (phase != this.phase) {
            this.phase = phase;
            playSound(phase);
        }
    }

    void exitApp() {
        // notifyDestroyed does not call destroyApp, so the timer is cancelled and SaveStore closed
        // here first.
        destroyApp(true);
        notifyDestroyed();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        if (timer != null) {
            timer.cancel();
        }
        SaveStore.close();
    }
}
