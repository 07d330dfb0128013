/*
 * Draws the loading, intro, main menu, text, score, game-over, submit-prompt and pause screens,
 * choosing what to paint from the shared static WuKangMonk_N40.gameState. An outside timer calls
 * tick() to advance animFrame and repaint, so the per-paint counters (loadingTick, unrolledHeight)
 * move once per frame. keyPressed and selectMenuItem change gameState, menuIndex and the scroll
 * offset, and switch the display to the lantern, hall-of-fame or name-entry screens held by the
 * midlet. Long texts are split once, at construction, into line-end offsets kept in Vectors.
 * TextRenderer.drawText reads those offsets together with scroll values that scrollBy pushes into
 * TextRenderer's static fields.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the menu, scroll and score state for the non-gameplay screens; gameplay itself runs on the
 * midlet's lanternCanvas.
 */
final class IntroCanvas extends FullCanvas {
    /**
     * Frame counter that tick() cycles from 0 to 100 and back to 0; paint uses animFrame % 3 to
     * blink the menu arrows.
     */
    int animFrame;
    int arrowDownY;
    int arrowUpY;
    /**
     * Set true when the player picks Yes on the submit prompt (state 13) and false on No, just
     * before the name-entry screen may be shown.
     */
    boolean submitToHallOfFame;
    byte columnIndex;
    /**
     * Number of characters per wrapped line, which layout derives from the screen width at 6
     * pixels per character.
     */
    int lineCapacity;
    Vector aboutLines;
    Vector gameToPlayLines;
    Vector howToPlayLines;
    Vector introLines;
    Vector hallOfFameLines;

    Image introImage;
    /**
     * Counts paints in states 0 and 1; it is a byte, so in state 1 it wraps from 127 to -128, and
     * the % 20 test there still hits zero at -120, -100 and so on.
     */
    byte loadingTick;
    WuKangMonk_N40 midlet;
    byte menuIndex;
    int margin;
    byte rowHeight;
    int rowsPerPage;
    int scrollOffset;
    int scrollY;
    /**
     * Visible height of the unrolling scroll graphic; each paint of states 2, 10 and 15 adds 8
     * until it reaches 120, so from 8 it takes 14 frames to open fully.
     */
    int unrolledHeight = 8;
    Image scrollDownImage;
    Image scrollUpImage;
    int topLimit;
    byte gameEnded;
    byte hasSavedGame;
    /**
     * When true, scrollBy ignores vertical (axis 1) moves.
     */
    boolean scrollLocked;
    boolean soundOn = true;
    int screenWidth;
    int screenHeight;
    /**
     * Flags returned by the last TextRenderer.drawText call: 1 hides both scroll arrows, 2 hides
     * the up arrow and 8 hides the down arrow, and keyPressed blocks paging the same way.
     */
    byte renderResult;
    /**
     * All weights are 1, so in scrollBy the term weight / lineCapacity is 0 whenever lineCapacity
     * is greater than 1.
     */
    int[] columnWeights = {1, 1, 1, 1, 1, 1};
    /**
     * Index 0 is the blinking intro prompt, 1 is the Hall of Fame page and 2 is the About page;
     * '#' forces a line break in paginateText and is replaced by a space afterwards.
     */
    String[] pageTexts = {" Press 5 ", "List of top 10 players and their score. Downloading data may take some time.This functionality is available  only with compatible handsets & operator networks.      ", "Copyright © Acme Games Ltd.# For any enquiries,send an email to# games@acmegames.example# Visit us at# www.acmegames.example"};
    /**
     * A menu index maps to a state as index + 2 in selectMenuItem, except index 0 (start), 3
     * (sound toggle) and 7 (exit); entry 0 is relabelled in paint from the saved-game flags.
     */
    String[] mainMenuItems = {"Start2play", "Game2play", "How2play", "Sound(on)", "Top Score", "Hall of Fame", "About", "Exit"};
    String[] pauseMenuItems = {"Continue2play", "New Game", "Main Menu"};
    String gameToPlayText = "";
    String howToPlayText = "";
    /**
     * Five ranked entries plus slot 5, which keyPressed fills with the current score; the Top
     * Score screen draws only the first five.
     */
    int[] highScores = {100, 1000, 0, 0, 0, 0};
    String[] highScoreNames = {"A", "B", "C", "D", "E", "F"};
    String lastText;

    /**
     * Reads the help texts and images, then runs initLayout and the midlet's loadGameData inside
     * one try, so a missing image skips the pagination and leaves the line Vectors empty.
     */
    public IntroCanvas(WuKangMonk_N40 wkm) {
        this.midlet = wkm;
        try {
            this.screenWidth = wkm.screenWidth;
            this.screenHeight = wkm.screenHeight;
            this.gameToPlayText = readResource("/g2p.txt");
            this.howToPlayText = readResource("/h2p.txt");
            this.gameToPlayLines = new Vector();
            this.howToPlayLines = new Vector();
            this.aboutLines = new Vector();
            this.hallOfFameLines = new Vector();
            this.introLines = new Vector();
            this.introImage = Image.createImage("/intro_new.png");
            this.scrollUpImage = Image.createImage("/scroll_up.png");
            this.scrollDownImage = Image.createImage("/scroll_d1.png");
            initLayout();
            wkm.loadGameData();
            System.out.println("PLAY TO WIN INTRO");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Paints one frame for the current gameState; states without a case (for example 5, 9, 11 and
     * 12) draw nothing here.
     */
    public final void paint(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        g.setFont(this.midlet.gameFont);
        switch (WuKangMonk_N40.gameState) {
            case 0:
                // Fills the loading bar 5 pixels per paint, so after 20 paints the blue bar
                // reaches the 100-pixel outline and the next branch leaves the loading screen.
                this.loadingTick = (byte) (this.loadingTick + 1);
                g.setColor(255, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(0, 255, 0);
                g.fillRect((this.screenWidth / 2) - 50, this.screenHeight - 12, 100, 10);
                g.setColor(0, 0, 255);
                g.fillRect((this.screenWidth / 2) - 50, this.screenHeight - 12, this.loadingTick * 5, 10);
                g.setColor(0, 0, 0);
                g.drawRect((this.screenWidth / 2) - 50, this.screenHeight - 12, 100, 10);
                g.drawString("Loading...", this.screenWidth / 2, this.screenHeight - 25, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0xFFFFFF);
                g.setFont(this.midlet.smallFont);
                g.drawString("Brought to you by", this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Acme Games", this.screenWidth / 2, 25, Graphics.TOP | Graphics.HCENTER);
                // After 20 paints the splash references are dropped and the counter is cleared
                // before the intro state starts, so state 1 counts from zero.
                if (this.loadingTick >= 20) {
                    WuKangMonk_N40.gameState = 1;
                    this.loadingTick = 0;
                    this.midlet.splashCanvas = null;
                    this.midlet.splashImage = null;
                    this.midlet.setPhase(0);
                    break;
                }
                break;
            case 1:
                // Counter keeps rising while the intro is shown and drives the blink of the prompt
                // below.
                this.loadingTick = (byte) (this.loadingTick + 1);
                clearBackground(g);
                g.drawString("Intro Image", this.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
                if (this.introImage != null) {
                    g.drawImage(this.introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(0, 0, 0);
                g.fillRect(10, this.screenHeight - 15, 108, 16);
                g.setColor(255, 255, 255);
                // The prompt is drawn on 19 of every 20 paints; on the 20th, TextRenderer.reset()
                // runs instead, which makes the text blink.
                if (this.loadingTick % 20 != 0) {
                    try {
                        this.renderResult = TextRenderer.drawText(g, this.introLines, this.pageTexts[0], (byte) 12, 30, this.screenHeight - 12, 0, 1);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                TextRenderer.reset();
                return;
            case 2:
                clearBackground(g);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.smallFont);
                g.setColor(255, 255, 255);
                // Entry 0 reads "Continue2play" while a saved game is pending and "Play Again"
                // after a finished game; with both flags equal it keeps its last label.
                if (this.hasSavedGame == 1 && this.gameEnded == 0) {
                    this.mainMenuItems[0] = "Continue2play";
                }
                if (this.gameEnded == 1 && this.hasSavedGame == 0) {
                    this.mainMenuItems[0] = "Play Again";
                }
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.fillRect(10, this.screenHeight - 15, 108, 16);
                g.setColor(255, 255, 255);
                // Arrows appear on two of every three animFrame values, for example frames 1 and 2
                // but not 3.
                if (this.animFrame % 3 != 0) {
                    drawArrow(g, 20, this.screenHeight - 12, 180);
                    drawArrow(g, 100, this.screenHeight - 12, 0);
                }
                g.setColor(255, 0, 0);
                g.drawImage(this.scrollUpImage, 3, 0, Graphics.TOP | Graphics.LEFT);
                // The red body stretches from y = 8 down to the growing unrolledHeight, and the
                // scroll-end image is redrawn at its lower edge.
                g.fillRect(15, 8, this.screenWidth - 30, this.unrolledHeight - 8);
                g.drawImage(this.scrollUpImage, 3, this.unrolledHeight, Graphics.TOP | Graphics.LEFT);
                if (this.unrolledHeight < 120) {
                    this.unrolledHeight += 8;
                }
                // The clip is left set while the menu is drawn, so menu entries below the unrolled
                // part stay hidden until the scroll opens past them.
                g.setClip(0, 0, this.screenWidth, this.unrolledHeight - 4);
                g.drawImage(this.scrollDownImage, 20, 10, Graphics.TOP | Graphics.LEFT);
                dg.drawImage(this.scrollDownImage, this.screenWidth - 30, 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.setColor(255, 255, 0);
                // Menu is drawn 30 pixels left of centre from y = 20, with menuIndex marking the
                // highlighted entry.
                TextRenderer.drawMenu(g, this.mainMenuItems, (this.screenWidth / 2) - 30, 20, this.menuIndex, null);
                return;
            case 3:
                clearBackground(g);
                g.setColor(255, 255, 255);
                if (this.midlet.gameMode != 1) {
                    g.setFont(this.midlet.smallFont);
                    g.drawString("Game2play", this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("©Acme Games", this.screenWidth / 2, this.screenHeight - 10, Graphics.TOP | Graphics.HCENTER);
                }
                g.setFont(this.midlet.gameFont);
                // drawText pages through the precomputed line ends starting at scrollOffset, and
                // its return value decides which arrows appear.
                this.renderResult = TextRenderer.drawText(g, this.gameToPlayLines, this.gameToPlayText, this.rowHeight, this.margin, this.scrollY, this.scrollOffset, this.rowsPerPage);
                // Restores the full-screen clip so the arrows and footer drawn next are not cut
                // off by any clip left from text drawing.
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Up arrow is skipped at the top of the text (result 2) and down arrow at the end
                // (result 8); result 1 shows neither.
                if (this.renderResult != 1) {
                    if (this.renderResult != 2) {
                        drawArrow(g, this.screenWidth / 2, this.arrowUpY, 90);
                    }
                    if (this.renderResult != 8) {
                        drawArrow(g, this.screenWidth / 2, this.arrowDownY, 270);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                clearBackground(g);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.smallFont);
                g.drawString("How2play", this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                g.setFont(this.midlet.gameFont);
                this.renderResult = TextRenderer.drawText(g, this.howToPlayLines, this.howToPlayText, this.rowHeight, this.margin, this.scrollY, this.scrollOffset, this.rowsPerPage);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                if (this.renderResult != 1) {
                    if (this.renderResult != 2) {
                        drawArrow(g, this.screenWidth / 2, this.arrowUpY, 90);
                    }
                    if (this.renderResult != 8) {
                        drawArrow(g, this.screenWidth / 2, this.arrowDownY, 270);
                    }
                }
                g.drawString("©Acme Games", this.screenWidth / 2, this.screenHeight - 12, Graphics.TOP | Graphics.HCENTER);
                return;
            default:
                return;
            case 6:
                clearBackground(g);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.smallFont);
                g.drawString("Top Score", this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                g.setFont(this.midlet.gameFont);
                // Stops at length - 1, so slot 5 (the current score) is never listed; rows are 14
                // pixels apart starting at y = 20.
                for (int i = 0; i < this.highScores.length - 1; i += 1) {
                    g.drawString(this.highScoreNames[i], 5, (i * 14) + 20, Graphics.TOP | Graphics.LEFT);
                    g.drawString(String.valueOf(this.highScores[i]), this.screenWidth - 5, (i * 14) + 20, Graphics.TOP | Graphics.RIGHT);
                }
                return;
            case 7:
                clearBackground(g);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.largeFont);
                g.drawString("Hall of Fame", this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                g.setFont(this.midlet.gameFont);
                this.renderResult = TextRenderer.drawText(g, this.hallOfFameLines, this.pageTexts[1], this.rowHeight, 10, this.scrollY, this.scrollOffset, this.rowsPerPage);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                if (this.renderResult != 1) {
                    if (this.renderResult != 2) {
                        drawArrow(g, this.screenWidth / 2, this.arrowUpY, 90);
                    }
                    if (this.renderResult != 8) {
                        drawArrow(g, this.screenWidth / 2, this.arrowDownY, 270);
                    }
                }
                g.drawString("Back", this.screenWidth - 2, this.screenHeight - 12, Graphics.TOP | Graphics.RIGHT);
                g.drawString("Continue", 2, this.screenHeight - 12, Graphics.TOP | Graphics.LEFT);
                return;
            case 8:
                clearBackground(g);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.smallFont);
                g.drawString("About", this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                g.setFont(this.midlet.gameFont);
                this.renderResult = TextRenderer.drawText(g, this.aboutLines, this.pageTexts[2], this.rowHeight, 10, this.scrollY, this.scrollOffset, this.rowsPerPage);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                if (this.renderResult != 1) {
                    if (this.renderResult != 2) {
                        drawArrow(g, this.screenWidth / 2, this.arrowUpY, 90);
                    }
                    if (this.renderResult != 8) {
                        drawArrow(g, this.screenWidth / 2, this.arrowDownY, 270);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Marks the game as finished on every paint, so the main menu later shows "Play
                // Again" and starting a game calls resetLevel.
                this.gameEnded = 1;
                this.hasSavedGame = 0;
                clearBackground(g);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(255, 0, 0);
                g.drawImage(this.scrollUpImage, 3, 0, Graphics.TOP | Graphics.LEFT);
                g.fillRect(15, 8, this.screenWidth - 30, this.unrolledHeight - 8);
                g.drawImage(this.scrollUpImage, 3, this.unrolledHeight, Graphics.TOP | Graphics.LEFT);
                if (this.unrolledHeight < 120) {
                    this.unrolledHeight += 8;
                }
                g.setClip(0, 0, this.screenWidth, this.unrolledHeight - 4);
                g.drawImage(this.scrollDownImage, 20, 10, Graphics.TOP | Graphics.LEFT);
                dg.drawImage(this.scrollDownImage, this.screenWidth - 30, 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.setColor(255, 255, 0);
                // Runs on every paint of the game-over screen, not once, for as long as the state
                // stays 10.
                this.midlet.setPhase(3);
                g.drawString("GAME OVER", this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                return;
            case 13:
                clearBackground(g);
                g.setColor(0, 0, 128);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.gameFont);
                g.drawString("Wanna compete with ", this.screenWidth / 2, (this.screenHeight / 2) - 30, Graphics.TOP | Graphics.HCENTER);
                g.drawString("other gamers?? Submit ", this.screenWidth / 2, (this.screenHeight / 2) - 15, Graphics.TOP | Graphics.HCENTER);
                g.drawString("your score now...", this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                // Labels match the soft keys handled in keyPressed: the left key (-6) means Yes
                // and the right key (-7) means No.
                g.drawString("Yes", 5, this.screenHeight - 12, Graphics.TOP | Graphics.LEFT);
                g.drawString("No", this.screenWidth - 15, this.screenHeight - 12, Graphics.TOP | Graphics.LEFT);
                return;
            case 15:
                clearBackground(g);
                g.setColor(255, 255, 255);
                g.setFont(this.midlet.smallFont);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.setColor(255, 0, 0);
                g.drawImage(this.scrollUpImage, 3, 0, Graphics.TOP | Graphics.LEFT);
                g.fillRect(15, 8, this.screenWidth - 30, this.unrolledHeight - 8);
                g.drawImage(this.scrollUpImage, 3, this.unrolledHeight, Graphics.TOP | Graphics.LEFT);
                if (this.unrolledHeight < 120) {
                    this.unrolledHeight += 8;
                }
                g.setClip(0, 0, this.screenWidth, this.unrolledHeight - 4);
                g.drawImage(this.scrollDownImage, 20, 10, Graphics.TOP | Graphics.LEFT);
                dg.drawImage(this.scrollDownImage, this.screenWidth - 30, 10, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.setColor(255, 255, 0);
                if (this.animFrame % 3 != 0) {
                    drawArrow(g, 20, this.screenHeight - 12, 180);
                    drawArrow(g, 100, this.screenHeight - 12, 0);
                }
                // The pause menu is drawn lower and further left than the main menu, inside the
                // same unrolling clip.
                TextRenderer.drawMenu(g, this.pauseMenuItems, (this.screenWidth / 2) - 35, 50, this.menuIndex, null);
                return;
        }
    }

    /**
     * Called by the timer task whenever gameState is not 20, 11 or 12, so it paces every animation
     * in paint.
     */
    public final void tick() {
        System.out.println(this.gameEnded);
        // animFrame runs 0..100, 101 values in all, before wrapping to 0.
        if (this.animFrame < 100) {
            this.animFrame += 1;
        } else {
            this.animFrame = 0;
        }
        repaint();
    }

    /**
     * Maps game actions to paging, menu moves and selections; soft keys arrive as raw codes and
     * fall through to the default branch.
     */
    public final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                // Pages back by one screen (rowsPerPage lines) through scrollBy axis 2 unless the
                // text fits on one page (1) or is already at the top (2).
                if ((WuKangMonk_N40.gameState == 3 || WuKangMonk_N40.gameState == 4 || WuKangMonk_N40.gameState == 7 || WuKangMonk_N40.gameState == 8 || WuKangMonk_N40.gameState == 10 || WuKangMonk_N40.gameState == 13) && this.renderResult != 1 && this.renderResult != 2) {
                    scrollBy(2, -this.rowsPerPage);
                }
                // Menu selection wraps, so UP from entry 0 lands on the last entry: 7 in the main
                // menu and 2 in the pause menu.
                if (WuKangMonk_N40.gameState == 2) {
                    this.menuIndex = (byte) (this.menuIndex - 1);
                    if (this.menuIndex < 0) {
                        this.menuIndex = (byte) (this.mainMenuItems.length - 1);
                    }
                } else if (WuKangMonk_N40.gameState == 15) {
                    this.menuIndex = (byte) (this.menuIndex - 1);
                    if (this.menuIndex < 0) {
                        this.menuIndex = (byte) (this.pauseMenuItems.length - 1);
                    }
                }
                break;
            case LEFT:
            case RIGHT:
                return;
            case DOWN:
                if ((WuKangMonk_N40.gameState == 3 || WuKangMonk_N40.gameState == 4 || WuKangMonk_N40.gameState == 7 || WuKangMonk_N40.gameState == 8 || WuKangMonk_N40.gameState == 10 || WuKangMonk_N40.gameState == 13) && this.renderResult != 1 && this.renderResult != 8) {
                    scrollBy(2, this.rowsPerPage);
                }
                if (WuKangMonk_N40.gameState == 2) {
                    this.menuIndex = (byte) (this.menuIndex + 1);
                    if (this.menuIndex >= this.mainMenuItems.length) {
                        this.menuIndex = 0;
                    }
                } else if (WuKangMonk_N40.gameState == 15) {
                    this.menuIndex = (byte) (this.menuIndex + 1);
                    if (this.menuIndex >= this.pauseMenuItems.length) {
                        this.menuIndex = 0;
                    }
                }
                break;
            case FIRE:
                // Resets the renderer and the layout before acting, so the next text screen starts
                // at offset 0 with a cleared result flag.
                TextRenderer.reset();
                resetLayout();
                // In states other than 10, 7 and 13, FIRE acts as a menu selection; those three
                // states instead move on to a follow-up screen.
                if (WuKangMonk_N40.gameState != 10 && WuKangMonk_N40.gameState != 7 && WuKangMonk_N40.gameState != 13) {
                    selectMenuItem();
                    return;
                }
                // From the Hall of Fame page, continuing sets state 12 and mode 1 on the
                // hall-of-fame canvas before showing it; the timer then calls its advance().
                if (WuKangMonk_N40.gameState == 7) {
                    WuKangMonk_N40.gameState = 12;
                    this.midlet.hallOfFameCanvas.mode = 1;
                    this.midlet.display.setCurrent(this.midlet.hallOfFameCanvas);
                    return;
                } else if (WuKangMonk_N40.gameState == 13) {
                    this.submitToHallOfFame = true;
                    this.midlet.display.setCurrent(this.midlet.nameEntryBox);
                    return;
                } else if (WuKangMonk_N40.gameState == 10) {
                    WuKangMonk_N40.gameState = 13;
                    return;
                } else {
                    return;
                }
            default:
                // -6 is FullCanvas's left soft key code; it repeats the FIRE actions but without
                // resetting the renderer or the layout.
                if (keyCode == -6) {
                    if (WuKangMonk_N40.gameState != 10 && WuKangMonk_N40.gameState != 7 && WuKangMonk_N40.gameState != 13) {
                        selectMenuItem();
                        return;
                    }
                    if (WuKangMonk_N40.gameState == 7) {
                        WuKangMonk_N40.gameState = 12;
                        this.midlet.hallOfFameCanvas.mode = 1;
                        this.midlet.display.setCurrent(this.midlet.hallOfFameCanvas);
                        return;
                    } else if (WuKangMonk_N40.gameState == 13) {
                        this.submitToHallOfFame = true;
                        this.midlet.display.setCurrent(this.midlet.nameEntryBox);
                        return;
                    } else if (WuKangMonk_N40.gameState == 10) {
                        WuKangMonk_N40.gameState = 13;
                        return;
                    } else {
                        return;
                    }
                } else if (keyCode == -7) {
                    if (WuKangMonk_N40.gameState == 7) {
                        WuKangMonk_N40.gameState = 2;
                        return;
                    } else if (WuKangMonk_N40.gameState == 13) {
                        this.submitToHallOfFame = false;
                        // On No, the score still goes into slot 5 and is compared with the five
                        // ranked scores.
                        this.highScores[5] = this.midlet.lanternCanvas.score;
                        // Name entry opens unless the score is below all five ranked scores; with
                        // the defaults {100, 1000, 0, 0, 0}, a score of 50 is not below 0, so name
                        // entry still opens.
                        if (this.midlet.lanternCanvas.score < this.highScores[0] && this.midlet.lanternCanvas.score < this.highScores[1] && this.midlet.lanternCanvas.score < this.highScores[2] && this.midlet.lanternCanvas.score < this.highScores[3] && this.midlet.lanternCanvas.score < this.highScores[4]) {
                            WuKangMonk_N40.gameState = 2;
                            return;
                        } else {
                            this.midlet.display.setCurrent(this.midlet.nameEntryBox);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Draws a 4-pixel opaque red triangle whose tip points right (0), up (90), left (180) or down
     * (270); any other orientation draws nothing.
     */
    public final void drawArrow(Graphics g, int x, int y, int orientation) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (orientation) {
            case 0:
                // The colour is ARGB, with full alpha and red; the down arrow at 270 spans y+4 to
                // y+8, below the given point.
                dg.fillTriangle(x, y, x, y + 4, x + 4, y + 2, 0xFFFF0000);
                return;
            case 90:
                dg.fillTriangle(x - 2, y + 4, x, y, x + 2, y + 4, 0xFFFF0000);
                return;
            case 180:
                dg.fillTriangle(x - 2, y + 2, x + 2, y, x + 2, y + 4, 0xFFFF0000);
                break;
            case 270:
                dg.fillTriangle(x - 2, y + 4, x, y + 8, x + 2, y + 4, 0xFFFF0000);
                return;
            default:
                break;
        }
    }

    /**
     * Acts on the highlighted entry for the current state; the Hall of Fame page and the game-over
     * and submit screens are handled in keyPressed instead.
     */
    public final void selectMenuItem() {
        if (WuKangMonk_N40.gameState == 1) {
            WuKangMonk_N40.gameState = 2;
        } else if (WuKangMonk_N40.gameState == 2) {
            if (this.menuIndex == 0) {
                if (this.gameEnded == 1) {
                    this.midlet.lanternCanvas.resetLevel();
                }
                WuKangMonk_N40.gameState = 20;
                this.midlet.display.setCurrent(this.midlet.lanternCanvas);
            } else if (this.menuIndex == 3) {
                WuKangMonk_N40.gameState = 2;
                this.soundOn = !this.soundOn;
                // Flips only the label and the soundOn flag; the state is set back to 2, so the
                // menu stays on screen.
                this.mainMenuItems[3] = this.mainMenuItems[3] == "Sound(off)" ? "Sound(on)" : "Sound(off)";
            } else if (this.menuIndex == 7) {
                this.midlet.exitApp();
            } else {
                // The remaining entries open their screen by offset: 1 to state 3, 2 to 4, 4 to 6,
                // 5 to 7 and 6 to 8, matching the cases in paint.
                WuKangMonk_N40.gameState = this.menuIndex + 2;
            }
        } else if (WuKangMonk_N40.gameState == 15) {
            if (this.menuIndex == 0) {
                if (this.gameEnded == 1) {
                    this.midlet.lanternCanvas.resetLevel();
                }
                WuKangMonk_N40.gameState = 20;
                this.midlet.display.setCurrent(this.midlet.lanternCanvas);
            } else if (this.menuIndex == 1) {
                // New Game always resets the level, whereas Continue resets it only after a
                // finished game.
                this.midlet.lanternCanvas.resetLevel();
                this.midlet.display.setCurrent(this.midlet.lanternCanvas);
                WuKangMonk_N40.gameState = 20;
            } else if (this.menuIndex == 2) {
                // menuIndex is cleared because it is shared with the main menu, whose list is
                // longer than the pause list.
                this.menuIndex = 0;
                WuKangMonk_N40.gameState = 2;
                this.midlet.display.setCurrent(this.midlet.introCanvas);
            }
        } else if (WuKangMonk_N40.gameState == 3 || WuKangMonk_N40.gameState == 4 || WuKangMonk_N40.gameState == 6 || WuKangMonk_N40.gameState == 8) {
            WuKangMonk_N40.gameState = 2;
            this.midlet.display.setCurrent(this.midlet.introCanvas);
        }
    }

    /**
     * Axis 1 moves the vertical position scrollY and axis 2 moves the text line offset; any other
     * axis does nothing.
     */
    public final void scrollBy(int axis, int amount) {
        switch (axis) {
            case 1:
                if (!this.scrollLocked) {
                    this.scrollY += amount;
                    if (this.columnIndex != 6) {
                        // Picks weight columnWeights[columnIndex - 3], so columnIndex must be 3..8
                        // unless it is 6; with weight 1 and lineCapacity 19, the division gives 0,
                        // and the test becomes scrollY + 10 == topLimit + rowHeight + 5, which
                        // snaps scrollY to screenHeight - 30.
                        if ((this.scrollY + ((this.columnWeights[this.columnIndex - 3] / this.lineCapacity) * this.rowHeight)) + 10 == (this.topLimit + this.rowHeight) + 5) {
                            this.scrollY = this.screenHeight - 30;
                        }
                    } else if ((this.scrollY + ((this.columnWeights[2] / this.lineCapacity) * this.rowHeight)) + 10 == (this.topLimit + this.rowHeight) + 5) {
                        this.scrollY = this.screenHeight - 30;
                    }
                }
                break;
            // Copies the new offset into TextRenderer's static position and target and marks it
            // dirty, so the next drawText starts from the new line.
            case 2:
                this.scrollOffset += amount;
                TextRenderer.scrollPosition = this.scrollOffset;
                TextRenderer.scrollTarget = this.scrollOffset;
                TextRenderer.dirty = true;
                break;
            default:
                break;
        }
    }

    // Records the end offset of each wrapped line in target; '#' forces a line break.
    public final void paginateText(String source, Vector target, int lineCapacity) {
        String str = null;
        int offset = 0;
        boolean finished = false;
        boolean autoExpand = true;
        int lineWidth = 0;
        int baseOffset = 0;
        try {
            while (!finished) {
                // Text longer than one line is cut at a '#' within the first lineCapacity + 1
                // characters, or else at the last space.
                if (source.length() > lineCapacity) {
                    str = source.substring(0, lineCapacity + 1);
                    if (offset != 0) {
                        baseOffset = ((Integer) target.elementAt(offset - 1)).intValue();
                    }
                    int pos = 0;
                    // A '#' at positions 0..lineCapacity stops the scan with autoExpand still
                    // true; if none is found, pos is clamped to lineCapacity and autoExpand turns
                    // false.
                    while (str.charAt(pos) != '#' && autoExpand) {
                        pos += 1;
                        if (pos > lineCapacity) {
                            pos = lineCapacity;
                            autoExpand = false;
                        }
                    }
                    // Walks back from lineCapacity to the nearest space; if none is found before
                    // index 0, the line is cut hard at lineCapacity.
                    while (str.charAt(pos) != ' ' && !autoExpand) {
                        pos--;
                        if (pos <= 0) {
                            pos = lineCapacity;
                            break;
                        }
                    }
                    // Drops the chosen line and its break character; trimming and the appended
                    // space below keep the next piece's offsets aligned.
                    source = source.substring(pos + 1, source.length());
                    // Entries are running end offsets: a space break adds pos + 1 and a '#' break
                    // adds pos + 2. For "ab cdefg hi" with a capacity of 5, the stored ends are 3,
                    // 9 and 11.
                    if (offset == 0) {
                        if (autoExpand) {
                            target.addElement(new Integer(pos + 2));
                        } else {
                            target.addElement(new Integer(pos + 1));
                        }
                    } else if (autoExpand) {
                        target.addElement(new Integer(baseOffset + pos + 2));
                    } else {
                        target.addElement(new Integer(baseOffset + pos + 1));
                    }
                } else {
                    // The last piece ends at baseOffset + length - 1, where the -1 discounts the
                    // space appended in the previous pass; an empty source stores a single -1.
                    if (offset != 0) {
                        baseOffset = ((Integer) target.elementAt(offset - 1)).intValue();
                    }
                    target.addElement(new Integer((baseOffset + source.length()) - 1));
                    finished = true;
                    target.trimToSize();
                }
                // Trim then concat means every remaining piece ends in exactly one space, which
                // the length test and the final -1 rely on.
                source = source.trim();
                source = source.concat(" ");
                offset += 1;
                autoExpand = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void clearBackground(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Reads the resource one byte at a time, each byte becoming one char, so bytes above 127 map
     * to chars 128 to 255.
     */
    public final String readResource(String resourcePath) {
        StringBuffer strBuffer = null;
        InputStream inputStream = null;
        try {
            inputStream = getClass().getResourceAsStream(resourcePath);
            strBuffer = new StringBuffer();
            while (true) {
                // A missing resource gives a null stream, and the read throws; the exception is
                // caught and an empty string is returned because the buffer already exists.
                int i = inputStream.read();
                if (i <= -1) {
                    break;
                }
                strBuffer.append((char) i);
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        return strBuffer.toString();
    }

    /**
     * Recomputes the layout values and clears scrolling without repaginating; keyPressed calls it
     * on FIRE.
     */
    public final void resetLayout() {
        this.scrollOffset = 0;
        this.renderResult = 0;
        this.margin = 7;
        this.scrollY = 20;
        this.rowHeight = 14;
        // Rows fit between y = 20 and 12 pixels above the bottom; a 128-pixel-high screen gives
        // (128 - 12 - 20) / 14 = 6 rows.
        this.rowsPerPage = (this.screenHeight - 12) - this.scrollY;
        this.rowsPerPage /= this.rowHeight;
        // A 128-pixel-wide screen gives (128 - 7 - 2) / 6 = 19 characters per line.
        this.lineCapacity = (this.screenWidth - this.margin) - 2;
        this.lineCapacity /= 6;
        // Down arrow sits just under the last row (20 + 14 * 6 = 104 in the example) and the up
        // arrow 8 pixels above the text.
        this.arrowDownY = this.scrollY + (this.rowHeight * this.rowsPerPage);
        this.arrowUpY = this.scrollY - 8;
    }

    /**
     * Same layout as resetLayout, plus one-time pagination; the constructor must read the texts
     * before calling it.
     */
    public final void initLayout() {
        this.scrollOffset = 0;
        this.renderResult = 0;
        this.margin = 7;
        this.scrollY = 20;
        this.rowHeight = 14;
        this.rowsPerPage = (this.screenHeight - 12) - this.scrollY;
        this.rowsPerPage /= this.rowHeight;
        this.lineCapacity = (this.screenWidth - this.margin) - 2;
        this.lineCapacity /= 6;
        this.arrowDownY = this.scrollY + (this.rowHeight * this.rowsPerPage);
        this.arrowUpY = this.scrollY - 8;
        // Each text is split into its own Vector, and paint passes each Vector together with its
        // matching text to drawText.
        paginateText(this.gameToPlayText, this.gameToPlayLines, this.lineCapacity);
        paginateText(this.howToPlayText, this.howToPlayLines, this.lineCapacity);
        paginateText(this.pageTexts[0], this.introLines, this.lineCapacity);
        paginateText(this.pageTexts[1], this.hallOfFameLines, this.lineCapacity);
        paginateText(this.pageTexts[2], this.aboutLines, this.lineCapacity);
        // '#' becomes a space only after pagination; replace keeps the length, so the stored
        // offsets still index the same characters.
        this.gameToPlayText = this.gameToPlayText.replace('#', ' ');
        this.howToPlayText = this.howToPlayText.replace('#', ' ');
        for (int i = 0; i < this.pageTexts.length; i += 1) {
            this.pageTexts[i] = this.pageTexts[i].replace('#', ' ');
        }
    }

    // Name/score pairs are separated by the characters @ / * ~ ^ ( ) ! # % &
    final void parseHighScores(String data) {
        // The expected shape is name@score/name*score~name^score(name)score!name#score%name&score;
        // indexOf finds the first match, so names must not contain any separator.
        try {
            this.highScoreNames[0] = data.substring(0, data.indexOf('@'));
            this.highScores[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1, data.indexOf('/')));
            this.highScoreNames[1] = data.substring(data.indexOf('/') + 1, data.indexOf('*'));
            this.highScores[1] = Integer.parseInt(data.substring(data.indexOf('*') + 1, data.indexOf('~')));
            this.highScoreNames[2] = data.substring(data.indexOf('~') + 1, data.indexOf('^'));
            this.highScores[2] = Integer.parseInt(data.substring(data.indexOf('^') + 1, data.indexOf('(')));
            this.highScoreNames[3] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
            this.highScores[3] = Integer.parseInt(data.substring(data.indexOf(')') + 1, data.indexOf('!')));
            this.highScoreNames[4] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
            this.highScores[4] = Integer.parseInt(data.substring(data.indexOf('#') + 1, data.indexOf('%')));
            this.highScoreNames[5] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));
            // The last score runs to the end of the string, so trailing characters make parseInt
            // fail.
            this.highScores[5] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.length()));
        } catch (Exception e) {
            // On a parse failure, the entries already read keep their new values and the rest keep
            // their old ones.
            System.out.println("Exception in Game Settings " + e);
        }
    }
}
