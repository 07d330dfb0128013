/*
 * Runs a three-level side-scrolling game on a Nokia full-screen canvas, where each unpaused paint
 * call both advances the game and draws one frame. The first paint loads every image, the next 51
 * paints show a loading message, and later paints draw the current level: scrolling scenery,
 * lanterns that light when touched, a roaming enemy, and a fire trail that ends the game when it
 * reaches x 30. keyPressed and keyReleased only set shared fields such as actionState, facing and
 * airState. paint reads those fields to animate the sprites, scroll the world and step jumps
 * between the floor and three log heights. Lighting 10 lanterns and reaching progress 2000 brings
 * a completion screen, where FIRE moves on to the next level; gameOver and resetLevel return the
 * fields to the start of level 1.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen for the three lantern levels.
 */
final class LanternGameCanvas extends FullCanvas
{
  /**
   * Counts paint calls that get past the pause check, up to a ceiling of 2. The left soft key sets
   * it back to 0 when the game returns to the menu.
   */
  int introFrames;
  /**
   * Counts game frames only, not loading frames, and returns to 0 after passing 1000. paint tests
   * it with % 2 for the fire trail, % 3 for the level 3 logs and % 45 to end the level title.
   */
  int frameCount;
  /**
   * Grows by 10 for each lantern lit. gameOver keeps it, and resetLevel sets it back to 0.
   */
  int score;
  /**
   * Toggled by the right soft key. While it is true, paint draws only the PAUSED strip, and most
   * key handling is skipped.
   */
  boolean paused;
  /**
   * Supplies the screen size, the display, the sound calls and the intro canvas that this screen
   * hands control back to.
   */
  WuKangMonk_N40 midlet; /* Main MIDlet Class*/

  /**
   * Counts presses of the 2 key that reach the default branch of keyPressed.
   */
  int keyPressCount;
  /**
   * Copied once from the MIDlet in the constructor, as is the height below; text, the HUD and the
   * ground rows are placed from these two values.
   */
  int screenWidth;      /* Screen Width */
  int screenHeight;     /* Screen Height */


  /* Images used by the game */

  Image bgImage;        /* Background Image */

  /**
   * Drawn in 32 px steps, both as the strip under levels 1 and 2 and at the groundTileX positions
   * in level 3.
   */
  Image groundTile;     /* Ground tile */

  Image bgPlantImage;   /* Outer background plant */

  /**
   * Drawn at every one of the 35 lantern positions, whether the lantern is enabled, lit or
   * neither. These are the logs that the jump code lands on, by their lanternX and lanternY.
   */
  Image logImage;       /* Log Image */

  Image sitImage;       /* Image when Monk sits down */

  /**
   * The trail cycles through its three frames over 8 frames: frame 1 shows for 2 frames, and
   * frames 2 and 3 show for 3 frames each.
   */
  Image trailImage1;    /* Chasing fire, frame 1 */

  Image trailImage2;    /* Chasing fire, frame 2 */

  Image trailImage3;    /* Chasing fire, frame 3 */

  /**
   * Angry frames are used while the enemy descends and stand frames while it rises. Set 1 is used
   * when enemyVariant is 1, and set 2 when enemyVariant is 0.
   */
  Image level1AngryFrame1;  /* Enemy set 1, angry frame 1 */

  Image level1AngryFrame2;  /* Enemy set 1, angry frame 2 */

  Image level1AngryFrame3;  /* Enemy set 1, angry frame 3 */

  Image level1StandFrame1;   /* Enemy set 1, stand frame 1 */

  Image level1StandFrame2;   /* Enemy set 1, stand frame 2 */

  Image level1StandFrame3;   /* Enemy set 1, stand frame 3 */

  Image level2AngryFrame1;  /* Enemy set 2, angry frame 1 */

  Image level2AngryFrame2;  /* Enemy set 2, angry frame 2 */

  Image level2AngryFrame3;  /* Enemy set 2, angry frame 3 */

  Image level2StandFrame1;   /* Enemy set 2, stand frame 1 */

  Image level2StandFrame2;   /* Enemy set 2, stand frame 2 */

  Image level2StandFrame3;   /* Enemy set 2, stand frame 3 */

  /**
   * Its size also serves as the monk's collision box: for lanterns with its left edge at x 40, and
   * for the enemy at x 50.
   */
  Image standImage;     /* Monk standing Image */

  /**
   * The size of runImage1 is also the monk's box when testing power-ups and the level 2 goal.
   */
  Image runImage1;      /* Monk running Frame 1. */

  /**
   * Shown while the monk rises in a jump; in level 3 its size is also the monk's box for the water
   * test.
   */
  Image runImage2;      /* Monk running Frame 2. */

  /**
   * Shown while the monk falls in a jump and while he sinks in the water.
   */
  Image runImage3;      /* Monk running Frame 3. */

  /**
   * Unlit lanterns cycle through the red frames and lit lanterns through the yellow ones. Frame 1
   * of each colour shows for 10 of the 30 counter steps and frame 2 for the other 20. Yellow frame
   * 1 is also the HUD icon.
   */
  Image lanternYellowImage1;/* Yellow Animated light 1. */

  Image lanternYellowImage2;/* Yellow Animated light 2. */

  Image lanternRedImage1;   /* Red Animated light 1. */

  Image lanternRedImage2;   /*Red Animated light 2. */

  /**
   * Drawn in levels 2 and 3 at the lantern spot of each index whose powerupPresent entry is 1.
   */
  Image powerupImage;   /* Invincibility power up */

  Image grassImage;     /* Grass on ground */

  /**
   * The nine level 3 logs that drift over the water. The size of this image is the box tested when
   * deciding whether the monk stands on a log.
   */
  Image floatingLogImage; /* Floating log Image */

  /**
   * Drawn in level 2 at world x 2100, y 65 until the monk reaches it.
   */
  Image goalImage;      /* Level 2 goal Image */

  /**
   * Two frames of a level 3 water strip, swapped every 5 steps of waterFrame.
   */
  Image waterImage1;

  Image waterImage2;

  /**
   * Blinks near the centre of the screen while the fire trail is at x -50 or further right.
   */
  Image roarImage;




  /* All the variables used to scroll the screen image. */

  int bgScrollX;        /* Background image scrolling */

  /**
   * Cycles from 1 to 9 while running right, three frames per run image. Standing sets it to 0, so
   * the next run starts on frame 1.
   */
  int runFrame;         /* Running right frames counter */

  /**
   * Cycles from 0 to 15 while running left: steps 0–5 show the first run image, 6–10 the second
   * and 11–15 the third.
   */
  int slideFrame;       /* Running left frames counter */

  /**
   * Becomes 1 when the monk lands on a lantern log and 0 once a fall from it starts. While it is
   * 1, the run branches draw running even if airState is not 0.
   */
  int onLog;            /* To check whether monk is on log */

  int trailFrame;       /* Trail Flame counter */

  int bgY;              /* Background image y coordinate */

  /**
   * A scratch offset that the ground tile loops reuse each frame; its value between frames is
   * never relied on.
   */
  int groundOffset;     /* Ground (offset of repeated tiles) */

  /**
   * keyPressed sets 1, 2, 3 and 4, and keyReleased sets 0 and 5. A jump's landing sets 7 when
   * facing right or 5 when facing left; state 7 plays the sit frames and then returns to 0.
   */
  int actionState;      /* 0 = idle right, 1 = run right, 2 = jump, 3 = run left, 4 = sit, 5 = idle left, 7 = landing right, 8 = landing left */

  /**
   * Wraps back to 0 once past ±126, so the three plant copies, placed 128 px apart, keep covering
   * the screen. It also anchors the level 1 and 2 ground tiles.
   */
  int plantScrollX;     /* Outer background plant scroll (offset) */

  /**
   * Set by UP and cleared only by the resets. The jump blocks in paint also require a matching
   * airState, facing and logHeight, so this flag alone does not start a jump.
   */
  int jumpStarted;      /* 1 once a jump has been started */

  /**
   * Added to every lanternX, and to the goal's x of 2100, to turn world positions into screen
   * positions. It becomes more negative as the monk moves right.
   */
  int worldScrollX;     /* Camera scroll (world) */

  /**
   * Starts at 0 and only changes in steps of 3 or 6, or is set to 2175 or 9, so it stays a
   * multiple of 3. 2000 marks the end of the level. 2796 is the furthest right the monk can run,
   * and 2792 the furthest right a jump can start facing right.
   */
  int progress;         /* Progress through level (pixels moved) */

  /**
   * Shared by all lanterns and advanced once for each lantern drawn, through 0 to 29, so each
   * lantern sees a different step of the blink cycle.
   */
  int lanternFrame;     /* Running frames counter for lanterns*/

  /**
   * The monk sprite's bottom edge. It is 105 on the floor and 70, 45 and 25 on the low, middle and
   * high logs; a smaller value means higher on screen.
   */
  int monkY;            /* Monk's Y coordinate location */

  /**
   * Added to the x of every floating log. It swings between 0 and 52 px, or between 0 and 36 while
   * the monk sinks.
   */
  int platformBob;      /* Horizontal drift of the floating logs */

  /**
   * Stays 0 until the first LEFT or RIGHT press. After that it chooses between the plain and the
   * mirrored sprite, and picks which jump block runs.
   */
  byte facing;          /* 1 = facing right, 2 = facing left */

  /**
   * Counts up to 5 while actionState is 7, then restarts at 1 on the frame the landing pose ends.
   */
  byte sitFrame;        /* Landing frame counter (facing right) */

  /**
   * Set to 1 when the monk lands on a low log. Running moves it on to 2, which starts the drop
   * back to the floor.
   */
  byte jumpFrame1;      /*Frame counter for jump1 */

  /**
   * Set to 1 when the monk lands on a middle log. Running right moves it to 4, or running left to
   * 2, before the drop to the low-log height.
   */
  byte jumpFrame2;      /*Frame counter for jump 2 */

  byte crouchFrame;     /* Landing frame counter (facing left) */

  /**
   * UP is refused while this is 3, so the high log is the top of the climb.
   */
  byte logHeight;       /* Height of the log the monk stands on: 0 = floor, 1 = low log, 2 = middle log, 3 = high log */

  /**
   * Set to 1 when the monk lands on a high log. Running counts it up the same way as jumpFrame2
   * before the drop to the middle-log height.
   */
  byte jumpFrame3;      /* Frame counter for jump 3 */

  /**
   * Also serves as the phase flag in updateEnemyMotion. Once it is 1, the enemy keeps rising until
   * it leaves through the top of the screen.
   */
  byte enemySpriteSet;  /* 0 = enemy descending (angry frames), 1 = enemy rising (stand frames) */

  /**
   * Holds the result of the most recent lantern test. Each result is acted on at once inside the
   * drawing loop.
   */
  boolean lanternHit;       /* Flag to check if monk hits a lantern*/

  /**
   * Set each frame from overlapsEnemy and then forced to false while the monk is invincible. A
   * true value ends the game.
   */
  boolean enemyHit;         /* Flag to check if monk hits an enemy*/

  /**
   * Overwritten for each of the 35 indexes in the pickup loop, so after the loop it holds the
   * result for index 34.
   */
  boolean powerupHit;       /* Flag to check if monk collects a powerup*/

  /**
   * Lasts about 102 frames, while invincibleTimer runs from 0 to 101. It makes the monk blink and
   * cancels enemy hits.
   */
  boolean invincible;       /* Invincibility state */

  /**
   * Used in level 3 only and set by overlapsWater against the water strips. While it is true and
   * the monk is on the ground, he sinks, and keyPressed refuses LEFT, RIGHT and UP.
   */
  boolean inWater;

  /**
   * Used in level 3 only; true while the monk's box overlaps a drifting log. It is checked before
   * the water, so a log over the water keeps the monk up, and while it holds the scenery shifts to
   * follow the log's drift.
   */
  boolean onFloatingLog;

  /**
   * Screen x of the chasing fire. It starts at -1000, or -1900 after level 2, gains 3 px every
   * other frame and is pushed back by running. The game ends when it reaches 30.
   */
  int trailX;               /* Trail flame X coordinate and Y */

  int trailY;

  /**
   * Takes the values 1, 2 or 3. paint tests each level in turn, so a switch made inside one
   * level's block is drawn by the next level's block in the same paint.
   */
  int level;                /* Current level */

  /**
   * Set by FIRE to the current level number once progress is far enough. Each completion screen
   * moves on only when this equals its own level.
   */
  int levelDone;            /* Level confirmed as finished by the player */

  /**
   * Run animation counter for the level 2 completion scroll, cycling from 1 to 9.
   */
  int finishRunFrame;

  /**
   * The enemy sprite's bottom-centre anchor. It is shifted with the world when the monk runs, so
   * the enemy keeps its place in the scenery.
   */
  int enemyX;               /* Enemy position */

  /**
   * The enemy sprite's bottom edge; a value of 0 keeps the whole sprite just above the screen.
   */
  int enemyY;

  /**
   * Counts from 0 to 101 during invincibility, then resets.
   */
  int invincibleTimer;      /* Counter for invincibility */

  /**
   * Lanterns lit in the current level; 10 unlocks the level end. 16 of the 35 positions have an
   * enabled lantern.
   */
  int lanternsLit;          /* Number of lanterns lit */

  /**
   * Top of the floating logs, nudged by one or two pixels in step with the water animation.
   */
  int platformY;            /* Floating log Y coordinate */

  int worldOffset;          /* Scroll of the level 3 ground, water and logs */

  int monkOffsetX;          /* X offset of the monk while sinking */

  /**
   * Stays 0 while the level title shows and becomes 1 on the first frame whose frameCount is a
   * multiple of 45. LEFT, RIGHT, UP and enemy spawning all wait for it.
   */
  int started;

  /**
   * Slides the level 2 completion scene left by 4 px a frame, starting at 0, until it passes -110.
   */
  int completionScroll;

  /**
   * A 0 to 5 cycle for the roar image, which shows on steps 0 to 3.
   */
  int blinkFrame;

  /* Enemy Lifecycle State */

  byte spawnState;

  /**
   * 0 while the logs drift right (platformBob growing), 1 while they drift left.
   */
  byte bobDirection;        /* Drift direction of the floating logs */

  /**
   * Cycles from 0 to 15: steps 0–4, 5–9 and 10–15 show the enemy's three images.
   */
  int enemyFrame;

  /**
   * Picked at random at each spawn. Type 0 moves right and is drawn mirrored; types 1 and 2 move
   * left. Type 2 turns back higher, at screenHeight - 80.
   */
  int enemyType;

  /**
   * updateEnemyMotion sets this back to 2 when the enemy leaves, so each pass picks its image set
   * afresh.
   */
  int enemyVariant;         /* 0 = enemy set 2, 1 = enemy set 1, 2 = choose again */

  /**
   * Blink counters for the invincible jump sprites. Each runs 0, 1, 2 and back to 0 and draws only
   * on 1, so the sprite shows one frame in three.
   */
  int jumpBlinkFrame1;

  int jumpBlinkFrame2;

  int platformScrollX;

  int waterFrame;           /* Animation counter for water surface */

  byte jumpBlinkFrame3;

  byte jumpBlinkFrame4;

  /**
   * Blink counters for the invincible idle pose. Facing left also needs idleFrame2, which advances
   * only on frames when idleFrame1 is 1.
   */
  byte idleFrame1;

  byte idleFrame2;

  /**
   * Blink counters for the invincible sitting pose, one for facing right and one for facing left.
   */
  byte sitIdleFrame1;

  byte sitIdleFrame2;

  /**
   * Blink counters for standing still while invincible. Level 2 wraps them to 1, so the monk draws
   * every other frame; level 3 wraps them to 0, so he draws one frame in three.
   */
  byte standIdleFrame1;

  byte standIdleFrame2;


  /* Music Toggle State */

  int musicStarted;

  /* X coordinates of lanterns */

  int[] lanternX = {50, 80, 110, 220, 250, 340, 370, 400, 510, 538, 630, 660, 680, 800, 830, 850, 970, 1000, 1030, 1140, 1170, 1200, 1320, 1350, 1440, 1470, 1500, 1610, 1640, 1670, 1780, 1810, 1840, 1960, 1990 };
  /* Y coordinates of lanterns */

  int[] lanternY = {75, 50, 75, 75, 50, 75, 50, 30, 50, 75, 30, 50, 75, 50, 75, 50, 30, 50, 75, 75, 50, 75, 50, 75, 75, 50, 30, 30, 50, 75, 75, 50, 75, 50, 75 };
  /* Lanterns displayed or not */
  byte[] lanternEnabled = {0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 1, 1, 0, 1};
  /* Lanterns lit or not */
  byte[] lanternLit = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  /* jump flag: 0 = on ground, 1 = rising, 2 = falling */
  byte airState = 0;
  /* Powerup position */
  byte[] powerupPresent = {0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0};
  /* Level completion flag*/
  byte levelComplete = 0;
  /* Goal reached flag*/
  boolean goalReached = false;
  /* Grass positions (constants) */
  int[] grassPosA =
  {
    82, 342, 474, 670, 802, 1049, 1245, 1537, 1957, 2153
  };
  /**
   * Level 3 grass tufts: the grassPosA copies are drawn mirrored and the grassPosB copies plain,
   * both shifted by worldOffset.
   */
  int[] grassPosB =
  {
    185, 445, 577, 773, 860, 1152, 1348, 1640, 2060, 2256
  };
  /* Level 3 — water strip positions */
  int[] waterX = {103, 147, 363, 407, 495, 539, 691, 735, 819, 1070, 1114, 1266, 1310, 1558, 1602, 1978, 2022, 2174, 2218 };
  /* Level 3 — ground tile positions */
  int[] groundTileX =
  {
    -109, -77, -45, -13, 18, 50, 214, 246,
    278, 310, 606, 638, 889, 921, 953,
    985, 1017, 1181, 1213, 1377, 1409,
    1441, 1473, 1505, 1669, 1701, 1733,
    1765, 1797, 1829, 1861, 1893, 1925,
    2089, 2121, 2285, 2317, 2349, 2381,
    2413, 2445, 2477, 2509, 2541, 2573,
    2605, 2637, 2669, 2701, 2733, 2765,
    2797, 2829, 2861, 2893, 2925, 2957
  };
  /* Level 3 — Log platform positions (constants) */
  int[] logX =
  {
    111, 371, 503, 699, 1078, 1274, 1566, 1986, 2182
  };


  /**
   * A failed load leaves this false, so the next paint retries from the first image; resetLevel
   * also clears it.
   */
  public boolean assetsLoaded;              // true once all images are loaded; when false paint loads them
  /**
   * Counts the 51 frames (0 to 50) of the loading message shown after the images load; only after
   * that does the game draw.
   */
  int loadingFrame;

  /**
   * Creates the game canvas.
   *
   * @param midlet the main MIDlet
   */
  public LanternGameCanvas(WuKangMonk_N40 midlet)
  {
    // Starts the fields at the opening of level 1: the monk on the floor line (monkY 105) with no
    // facing, the fire trail parked at x -1000, and the enemy at x 190 waiting for a variant
    // choice (2). Images are not loaded here; the first paint loads them.
    bgScrollX = 0;
    runFrame = 1;
    slideFrame = 0;
    onLog =         0;
    trailFrame = 1;
    bgY = 0;
    groundOffset = 0;
    jumpStarted = 0;
    worldScrollX = 0;
    progress = 0;
    lanternFrame = 0;
    monkY = 105;
    platformBob =   0;
    facing =     0;
    sitFrame =      0;
    jumpFrame1 =    0;
    jumpFrame2 =    0;
    crouchFrame =   0;
    logHeight =     0;
    jumpFrame3  =   0;
    enemySpriteSet = 0;
    inWater = false;
    onFloatingLog = false;
    trailX = -1000;
    trailY = 105;
    level = 1;
    levelDone =     0;
    finishRunFrame = 0;
    enemyX = 190;
    lanternsLit =   0;
    platformY = 100;
    started =      0;
    blinkFrame = 0;
    spawnState =    0;
    bobDirection =  0;
    enemyFrame =    0;
    enemyVariant = 2;
    jumpBlinkFrame1 =  0;
    jumpBlinkFrame2 =  0;
    musicStarted = 0;

    // The screen size is copied once here, and every later layout call reads these copies.
    this.midlet = midlet;
    screenWidth = midlet.screenWidth;
    screenHeight = midlet.screenHeight;

  }

  /**
   * Checks whether a corner or the centre of the second image's box (slightly widened and shortened)
   * lies inside the first image's box.
   */
  public final boolean hitsLantern(Graphics g, Image image, Image other, int x, int y, int otherX, int otherY)
  {
    // Both boxes are given by their top-left corners. The first box's width and height come
    // straight from its image.
    int width = image.getWidth();
    int height = image.getHeight();
    // The second box is taken 3 px wider and 8 px shorter than its image. Its right-side test
    // points therefore sit 3 px further right and its bottom ones 8 px higher; for example, a 10 x
    // 20 image gives a 13 x 12 box.
    int otherWidth = other.getWidth() + 3;
    int otherHeight = other.getHeight() - 8;

    boolean result;

    // Every bound is inclusive, so a point exactly on the first box's edge counts. Example: first
    // box 20 x 30 at (40, 85) and second box at (58, 110): 40 ≤ 58 ≤ 60 and 85 ≤ 110 ≤ 115, so the
    // top-left test already returns true.
    if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-left corner inside
    }
    else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-right corner inside
    }
    else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height)
    {
      result = true; // Bottom-right corner inside
    }
    else if (otherX >= x && otherX <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height)
    {
      result = true; // Bottom-left corner inside
    }
    else if (otherX + otherWidth / 2 >= x && otherX + otherWidth / 2 <= x + width && otherY + otherHeight / 2 >= y
             && otherY + otherHeight / 2 <= y + height)
    {
      result = true; // Centre inside
    }
    else
    {
      // Reached only when none of the five test points lies inside. A second box that is larger
      // than the first and straddles it on every side also ends here.
      result = false;
    }
    return result;
  }

  /**
   * Checks whether a corner or the centre of the second image's box lies inside the first image's box.
   */
  public final boolean overlapsImage(Graphics g, Image image, Image other, int x, int y, int otherX, int otherY)
  {
    // The same five-point test as hitsLantern, but with the second box at its image's full size.
    int width = image.getWidth();
    int height = image.getHeight();
    int otherWidth = other.getWidth();
    int otherHeight = other.getHeight();

    boolean result;

    // Example: first box 30 x 10 at (100, 100) and second box 20 x 20 at (90, 95). All four
    // corners miss, but the centre (100, 105) lies on the first box's left edge, so the centre
    // test returns true.
    if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-left corner inside
    }
    else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-right corner inside
    }
    else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height)
    {
      result = true; // Bottom-right corner inside
    }
    else if (otherX >= x && otherX <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height)
    {
      result = true; // Bottom-left corner inside
    }
    else if (otherX + otherWidth / 2 >= x && otherX + otherWidth / 2 <= x + width && otherY + otherHeight / 2 >= y
             && otherY + otherHeight / 2 <= y + height)
    {
      result = true; // Centre inside
    }
    else
    {
      result = false;
    }
    return result;
  }

  /**
   * Returns every game field to the start of level 1 with a score of 0. It also makes all lanterns
   * unlit and restores the four power-ups. If images were loaded, it drops several of them and
   * clears assetsLoaded, so the next paint loads the full set again. musicStarted, paused,
   * frameCount and finishRunFrame are left as they are.
   */
  public final void resetLevel()
  {
    bgScrollX = 0;
    runFrame = 1;
    slideFrame = 0;
    onLog =         0;
    trailFrame = 1;
    bgY = 0;
    groundOffset = 0;
    actionState = 0;
    plantScrollX =  0;
    jumpStarted = 0;
    worldScrollX = 0;
    progress = 0;
    lanternFrame = 0;
    monkY = 105;
    platformBob =   0;
    facing =     0;
    sitFrame =      0;
    jumpFrame1 =    0;
    jumpFrame2 =    0;
    crouchFrame =   0;
    logHeight =     0;
    jumpFrame3  =   0;
    enemySpriteSet = 0;
    lanternHit = false;
    enemyHit = false;
    powerupHit = false;
    invincible = false;
    inWater = false;
    onFloatingLog = false;
    trailX = -1000;
    trailY = 105;
    level = 3;
    levelDone = 2;
    enemyX = 190;
    enemyY = 0;
    invincibleTimer = 0;
    lanternsLit = 0;
    platformY = 100;
    spawnState =    0;
    bobDirection =  0;
    enemyFrame =    0;
    enemyType =     0;
    enemyVariant = 2;
    jumpBlinkFrame1 =  0;
    jumpBlinkFrame2 =  0;
    platformScrollX =  0;
    waterFrame = 0;
    jumpBlinkFrame3 =  0;
    jumpBlinkFrame4 =  0;
    idleFrame1 =  0;
    idleFrame2 =  0;
    sitIdleFrame1 = 0;
    sitIdleFrame2 = 0;
    standIdleFrame1 = 0;
    standIdleFrame2 = 0;
    worldOffset = 0;

    // This second group sets many of the same fields again. These later writes are the ones that
    // stand, so the method ends on level 1 with levelDone 0.
    bgScrollX = 0;
    runFrame = 1;
    slideFrame = 0;
    onLog =         0;
    trailFrame = 1;
    bgY = 0;
    groundOffset = 0;
    plantScrollX =  0;
    jumpStarted = 0;
    worldScrollX = 0;
    lanternFrame = 0;
    monkY = 105;
    facing =     0;
    sitFrame =      0;
    jumpFrame1 =    0;
    jumpFrame2 =    0;
    crouchFrame =   0;
    logHeight =     0;
    jumpFrame3  =   0;
    enemySpriteSet = 0;
    lanternHit = false;
    enemyHit = false;
    powerupHit = false;
    invincible = false;
    trailX = -1000;
    trailY = 105;
    enemyX = 190;
    enemyY = 0;
    invincibleTimer = 0;
    enemyFrame =    0;
    enemyType =     0;
    enemyVariant = 2;
    jumpBlinkFrame1 =  0;
    jumpBlinkFrame2 =  0;
    jumpBlinkFrame3 =  0;
    jumpBlinkFrame4 =  0;
    idleFrame1 =  0;
    idleFrame2 =  0;
    sitIdleFrame1 = 0;
    sitIdleFrame2 = 0;
    standIdleFrame1 = 0;
    standIdleFrame2 = 0;
    level = 1;
    levelDone = 0;
    levelComplete = 0;
    goalReached = false;
    started = 0;
    actionState = 0;
    airState = 0;
    completionScroll = 0;
    // Unlike gameOver, this clears the score.
    score = 0;

    // 35 matches the length of every per-lantern array.
    for (int i = 0; i < 35; i++)
    {
      lanternLit[i] = 0;
    }

    // Only these four indexes start with a power-up, so restoring them replaces every one
    // collected. All four are indexes whose lanternEnabled entry is 0, so no power-up shares a
    // spot with a lantern.
    powerupPresent[6] = 1;
    powerupPresent[17] = 1;
    powerupPresent[24] = 1;
    powerupPresent[29] = 1;


    // Dropping these images and clearing assetsLoaded makes the next paint load the whole image
    // list again. The other images stay referenced until they are replaced.
    if (assetsLoaded) {
      bgImage = null;
      groundTile = null;
      bgPlantImage = null;
      standImage = null;
      runImage1 = null;
      runImage2 = null;
      assetsLoaded = false;
    }


  }

  /**
   * Like overlapsImage, with the second image's box made 10 pixels narrower.
   */
  public final boolean overlapsWater(Graphics g, Image image, Image other, int x, int y, int otherX, int otherY)
  {
    int width = image.getWidth();
    int height = image.getHeight();
    // With 10 px taken off the width, the right-side test points move 10 px left. The level 3
    // caller also shifts the water box 10 px right, so the tested span runs from waterX + 10 to
    // the strip's own right edge.
    int otherWidth = other.getWidth() - 10;
    int otherHeight = other.getHeight();

    boolean result;

    if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-left corner inside
    }
    else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-right corner inside
    }
    else if (otherX + otherWidth >= x && otherX + otherWidth <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height)
    {
      result = true; // Bottom-right corner inside
    }
    else if (otherX >= x && otherX <= x + width && otherY + otherHeight >= y && otherY + otherHeight <= y + height)
    {
      result = true; // Bottom-left corner inside
    }
    else if (otherX + otherWidth / 2 >= x && otherX + otherWidth / 2 <= x + width && otherY + otherHeight / 2 >= y
             && otherY + otherHeight / 2 <= y + height)
    {
      result = true; // Centre inside
    }
    else
    {
      result = false;
    }
    return result;
  }


  /**
   * Like overlapsImage, with a fixed 14 x 20 box for the second object.
   */
  public final boolean overlapsEnemy(Graphics g, Image image, Image other, int x, int y, int otherX, int otherY)
  {
    // Only the first box comes from an image; the second is the fixed box whose top-left is
    // (otherX, otherY).
    int width = image.getWidth();
    int height = image.getHeight();

    boolean result;

    // Example: a fixed box at (85, 66) tests the points (85, 66), (99, 66), (99, 86), (85, 86) and
    // the centre (92, 76) against the first box.
    if (otherX >= x && otherX <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-left corner inside
    }
    else if (otherX + 14 >= x && otherX + 14 <= x + width && otherY >= y && otherY <= y + height)
    {
      result = true; // Top-right corner inside
    }
    else if (otherX + 14 >= x && otherX + 14 <= x + width && otherY + 20 >= y && otherY + 20 <= y + height)
    {
      result = true; // Bottom-right corner inside
    }
    else if (otherX >= x && otherX <= x + width && otherY + 20 >= y && otherY + 20 <= y + height)
    {
      result = true; // Bottom-left corner inside
    }
    else if (otherX + 7 >= x && otherX + 7 <= x + width && otherY + 10 >= y
             && otherY + 10 <= y + height)
    {
      result = true; // Centre inside
    }
    else
    {
      result = false;
    }
    return result;
  }


  /**
   * Handle painting in loading mode or the active game.
   *
   * @param g the graphics context
   */
  public final void paint(Graphics g)
  {

    // Returns before any counter or position changes, so the game stands still while paused; only
    // the strip and its text are drawn.
    if (paused)
    {
      // When paused, show PAUSED on a white strip of 20px in the center
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      g.setColor(255, 255, 255);
      g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);

      g.setColor(0, 0, 0);
      g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 5, Graphics.HCENTER | Graphics.TOP);
      return;
    }

    // These intro canvas fields are written on every unpaused paint, loading frames included.
    midlet.introCanvas.hasSavedGame = 1;
    midlet.introCanvas.menuIndex = 0;

    // DirectGraphics is used wherever a sprite must be mirrored for facing left, through
    // FLIP_HORIZONTAL.
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);

    // Climbs to 2 and stays there until the left soft key sets it back to 0.
    introFrames++;

    if (introFrames >= 2)
    {
      introFrames = 2;
    }

    // Three stages run on successive paints. The first loads every image and draws nothing else,
    // the next 51 show the loading text (loadingFrame 0 to 50), and only later paints play the
    // game.
    if (!assetsLoaded)
    {
      // This runs once to initialize all required assets
      try
      {
        // Free the menu's image before loading the game images
        if (midlet.introCanvas.introImage != null)
        {
          // Clearing the reference lets the menu image be collected before the game images are
          // created.
          midlet.introCanvas.introImage = null;
        }
        // If any createImage call throws, the catch below leaves assetsLoaded false. The next
        // paint then starts the whole list again, reloading the images already made.
        roarImage = Image.createImage("/roar.png");
        bgImage = Image.createImage("/bg.png");
        groundTile = Image.createImage("/g1.png");
        bgPlantImage = Image.createImage("/bgplant.png");
        standImage = Image.createImage("/stand.png");
        runImage1 = Image.createImage("/run1.png");
        runImage2 = Image.createImage("/run2.png");
        runImage3 = Image.createImage("/run3.png");
        logImage = Image.createImage("/log.png");
        lanternRedImage1 = Image.createImage("/Lred1.png");
        lanternRedImage2 = Image.createImage("/Lred2.png");
        sitImage = Image.createImage("/sit.png");
        lanternYellowImage1 = Image.createImage("/Lyell1.png");
        lanternYellowImage2 = Image.createImage("/Lyell2.png");
        trailImage1 = Image.createImage("/t1.png");
        trailImage2 = Image.createImage("/t2.png");
        trailImage3 = Image.createImage("/t3.png");
        level1AngryFrame1 = Image.createImage("/1k_ang_1.png");
        level1AngryFrame2 = Image.createImage("/1k_ang_2.png");
        level1AngryFrame3 = Image.createImage("/1k_ang_3.png");
        level1StandFrame1 = Image.createImage("/1k_st_1.png");
        level1StandFrame2 = Image.createImage("/1k_st_2.png");
        level1StandFrame3 = Image.createImage("/1k_st_3.png");
        level2AngryFrame1 = Image.createImage("/2k_ang_1.png");
        level2AngryFrame2 = Image.createImage("/2k_ang_2.png");
        level2AngryFrame3 = Image.createImage("/2k_ang_3.png");
        level2StandFrame1 = Image.createImage("/2k_st_1.png");
        level2StandFrame2 = Image.createImage("/2k_st_2.png");
        level2StandFrame3 = Image.createImage("/2k_st_3.png");
        powerupImage = Image.createImage("/mgp.png");
        goalImage = Image.createImage("/mgp_main.png");
        grassImage = Image.createImage("/g2.png");
        // Loads the same resource as logImage into a second Image, used for the level 3 drifting
        // logs.
        floatingLogImage = Image.createImage("/log.png");
        waterImage1 = Image.createImage("/pwater1.png");
        waterImage2 = Image.createImage("/pwater2.png");

        // Set only after the last image has loaded, so a partial load is never treated as
        // complete.
        assetsLoaded = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        System.out.println("Unable to create loading");
      }

    }
    else if (loadingFrame <= 50)
    {
      loadingFrame++;
      g.drawString("Loading....", (screenWidth / 2), (screenHeight / 2), Graphics.BOTTOM | Graphics.HCENTER);
    }
    else
    {


      /* Level 1 */
      if (level == 1)
      {

        // The title stays up until frameCount next reaches a multiple of 45. For example, entering
        // at frameCount 30 shows it for 15 frames. frameCount carries over between games, so the
        // title shows for anywhere from 0 to 44 frames.
        if (frameCount % 45 == 0 && started == 0)
        {

          started = 1;
        }

        // Three copies are placed 128 px apart, matching the limits near ±128 at which the scroll
        // code wraps bgScrollX back to 0.
        g.drawImage(bgImage, bgScrollX - 128, bgY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgImage, bgScrollX, bgY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgImage, bgScrollX + 128, bgY, Graphics.TOP | Graphics.LEFT);

        // For every lantern position: an enabled, unlit lantern blinks red and can be lit; a lit
        // one blinks yellow; and a log is always drawn beneath it.
        for (int i = 0; i < 35; i++)
        {
          // Only draw if lantern is enabled and NOT lit
          if (lanternEnabled[i] == 1 && lanternLit[i] == 0)
          {
            // lanternFrame advances once per lantern drawn, not once per frame. With 16 enabled
            // lanterns it moves 16 steps of its 30-step cycle each frame, so neighbouring lanterns
            // sit one step apart in the blink.
            if (lanternFrame == 29)
            {
              lanternFrame = 0;
            }
            else
            {
              lanternFrame++;
            }

            /* Red lantern animates */

            if (lanternFrame >= 0 && lanternFrame < 10)
            {
              // The lantern is drawn 5 px right of its log's left edge, with its bottom 10 px
              // above the log's bottom.
              g.drawImage(lanternRedImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);

              // A lantern can be lit only during the 10 steps when its first red image shows. The
              // monk's box is standImage's size with its top-left at (40, monkY - 20). The lantern
              // box's top is placed at lanternY - 25, 15 px above where the image's bottom is
              // drawn.
              lanternHit = hitsLantern(g, standImage, lanternRedImage1, 40, monkY - 20, worldScrollX + lanternX[i] + 5, lanternY[i] - 25);

              if (lanternHit)
              {
                // Marking the lantern lit first stops it from scoring again on later frames, since
                // only unlit lanterns are tested.
                lanternLit[i] = 1;
                lanternsLit++;
                score += 10;
                midlet.playSound(2);

              }
            }
            if (lanternFrame >= 10 && lanternFrame < 30)
            {
              g.drawImage(lanternRedImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
          }

          // A lantern lit by the block above is also drawn yellow in this same pass, which
          // advances lanternFrame a second time for that index.
          if (lanternLit[i] == 1)
          {

            if (lanternFrame == 29)
            {
              lanternFrame = 0;
            }
            else
            {
              lanternFrame++;
            }

            /* Yellow lantern animates */

            if (lanternFrame >= 0 && lanternFrame < 10)
            {
              g.drawImage(lanternYellowImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }

            if (lanternFrame >= 10 && lanternFrame < 30)
            {
              g.drawImage(lanternYellowImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
          }
          // Always draw log

          g.drawImage(logImage, worldScrollX + lanternX[i], lanternY[i], Graphics.BOTTOM | Graphics.LEFT);
        }




        // Draw Grass background plants
        g.drawImage(bgPlantImage, plantScrollX - 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
        // Three plant copies, 128 px apart like the background, drawn over the lanterns and logs.
        g.drawImage(bgPlantImage, plantScrollX, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgPlantImage, plantScrollX + 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);




        // Green base

        groundOffset =  0;

        // Eight tiles run right from plantScrollX and eight run left, placing tiles at
        // plantScrollX + 32k for k from -7 to 7; the tile at k = 0 is drawn twice. The ground
        // therefore scrolls together with the plants.
        for (int i = 0; i <= 7; i++)
        {

          g.drawImage(groundTile, plantScrollX + groundOffset, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
          groundOffset += 32;
        }

        groundOffset =  0;

        for (int i = 0; i <= 7; i++)
        {

          g.drawImage(groundTile, plantScrollX + groundOffset, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
          groundOffset -= 32;
        }

        // Draw the monk at x = 40

        if (actionState == 7)  // 7 = landing, facing right
        {
          // Landing pose: sitFrame counts up to 5, and on the following frame it resets to 1 and
          // the state returns to 0. Starting from 1, the sit image shows for five frames before
          // the monk stands.
          if (sitFrame >= 5)
          {
            actionState = 0;
            sitFrame = 1;
          }
          else
          {
            sitFrame++;
          }


          if (sitFrame >= 1 && sitFrame <= 5)
          {
            g.drawImage(sitImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (actionState == 8)  // 8 = landing, facing left
        {
          // The left-facing landing ends in actionState 5, the mirrored stand, with crouchFrame
          // restarting at 0.
          if (crouchFrame >= 5)
          {
            actionState = 5;
            crouchFrame = 0;
          }
          else
          {
            crouchFrame++;
          }


          if (crouchFrame >= 1 && crouchFrame <= 5)
          {
            dg.drawImage(sitImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 0 && airState == 0)
        {
          g.drawImage(standImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else if (actionState == 1 && (airState == 0 || onLog == 1))
        {
          // Running is drawn when the monk is on the ground or on a lantern log (onLog 1).
          // runFrame cycles from 1 to 9 with three frames per image; for example, 9 wraps to 1 and
          // shows runImage1.
          if (runFrame < 9)
          {
            runFrame++;
          }
          else
          {
            runFrame = 1;
          }


          if (runFrame >= 1 && runFrame <= 3)
          {
            g.drawImage(runImage1, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }


          if (runFrame > 3 && runFrame <= 6)
          {
            g.drawImage(runImage2, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }


          if (runFrame > 6 && runFrame <= 9)
          {
            g.drawImage(runImage3, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (actionState == 3 && (airState == 0 || onLog == 1))
        {
          // running left
          if (slideFrame < 15)
          {
            slideFrame++;
          }
          else
          {
            slideFrame = 0;
          }


          // A 16-frame cycle, all mirrored: steps 0–5 show runImage1, 6–10 runImage2 and 11–15
          // runImage3.
          if (slideFrame >= 0 && slideFrame <= 5)
          {
            dg.drawImage(runImage1, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }


          if (slideFrame > 5 && slideFrame <= 10)
          {
            dg.drawImage(runImage2, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }


          if (slideFrame > 10 && slideFrame <= 15)
          {
            dg.drawImage(runImage3, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 5 && airState == 0)
        {
          // standing, facing left
          dg.drawImage(standImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
        }
        else if (airState == 1)
        {
          // Airborne: the second run image while rising (airState 1) and the third while falling
          // (airState 2), mirrored when facing left.
          if (facing == 2)
          {
            dg.drawImage(runImage2, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          else
          {
            g.drawImage(runImage2, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (airState == 2)
        {
          if (facing == 2)
          {
            dg.drawImage(runImage3, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          else
          {
            g.drawImage(runImage3, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (facing == 1)
        {
          // Fallback for states not covered above, such as DOWN (actionState 4), since level 1 has
          // no sitting pose: the stand image, chosen by facing.
          g.drawImage(standImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else if (facing == 2)
        {
          dg.drawImage(standImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
        }


        /* fire trail code */
        if (frameCount % 2 == 0)
        {
          // The trail creeps right by 3 px every other frame, 1.5 px a frame on average. From x
          // -1000 it reaches 30 in about 687 frames if the monk never runs. Running right pulls it
          // back 2 px a frame (4 px in level 3), so steady running keeps it receding.
          trailX += 3;
        }

        // trailFrame cycles from 1 to 8: frame 1 shows for 2 frames, and frames 2 and 3 for 3
        // frames each.
        if (trailFrame < 8)
        {
          trailFrame++;
        }
        else
        {
          trailFrame = 1;
        }


        if (trailFrame >= 1 && trailFrame <= 2)
        {
          g.drawImage(trailImage1, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }


        if (trailFrame > 2 && trailFrame <= 5)
        {
          g.drawImage(trailImage2, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }


        if (trailFrame > 5 && trailFrame <= 8)
        {
          g.drawImage(trailImage3, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        // Reaching x 30 ends the game. gameOver resets the fields at once, and the rest of this
        // paint carries on with the reset values.
        if (trailX >= 30)
        {
          gameOver();
        }

        // Title while started is 0. A black copy, 2 px right of and below the yellow text, is
        // drawn first so that it reads as a shadow behind the yellow.
        if (started == 0)
        {
          // Shadow text (black)
          g.setColor(0, 0, 0);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.drawString("Level 1 ", (screenWidth / 2 - 2), (screenHeight / 2 + 2), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" Light  ", (screenWidth / 2 - 2), (screenHeight / 2 + 32), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" 10 Lanterns  ", (screenWidth / 2 - 2), (screenHeight / 2 + 45), Graphics.HCENTER | Graphics.BOTTOM);

          // Main text (yellow)
          g.setColor(255, 255, 0);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.drawString("Level 1 ", (screenWidth / 2 - 4), (screenHeight / 2), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" Light  ", (screenWidth / 2 - 4), (screenHeight / 2 + 30), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" 10 Lanterns  ", (screenWidth / 2 - 4), (screenHeight / 2 + 43), Graphics.HCENTER | Graphics.BOTTOM);
        }

        // End of the level. With fewer than 10 lanterns lit, a hint shows while progress is
        // between 2000 and 2200, and the monk can still move on to 2796. With 10 or more lit, this
        // branch becomes the completion screen on every frame.
        if (progress >= 2000)
        {
          if (lanternsLit < 10)
          {
            if (progress >= 2000 && progress <= 2200)
            {
              g.setColor(255, 255, 0);
              g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
              g.drawString("You Must Light  ", (screenWidth / 2), (screenHeight / 2 + 30), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("10 Lanterns  ", (screenWidth / 2), (screenHeight / 2 + 40), Graphics.HCENTER | Graphics.BOTTOM);
              g.setColor(0, 0, 0);
              g.drawString("You Must Light  ", (screenWidth / 2 + 1), (screenHeight / 2 + 31), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("10 Lanterns  ", (screenWidth / 2 + 1), (screenHeight / 2 + 41), Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else
          {
            // Each completion frame resets the play fields but not progress or lanternsLit. The
            // monk, trail and scroll therefore stay frozen at their start values, and this branch
            // is chosen again on the next frame.
            bgScrollX = 0;
            runFrame = 1;
            slideFrame = 0;
            onLog =         0;
            trailFrame = 1;
            bgY = 0;
            groundOffset = 0;
            actionState = 0;
            plantScrollX =  0;
            jumpStarted = 0;
            worldScrollX = 0;
            lanternFrame = 0;
            monkY = 105;
            platformBob =   0;
            facing =     0;
            sitFrame =      0;
            jumpFrame1 =    0;
            jumpFrame2 =    0;
            crouchFrame =   0;
            logHeight =     0;
            jumpFrame3  =   0;
            enemySpriteSet = 0;
            lanternHit = false;
            enemyHit = false;
            powerupHit = false;
            invincible = false;
            inWater = false;
            onFloatingLog = false;
            trailX = -1000;
            trailY = 105;
            enemyX = 190;
            enemyY = 0;
            invincibleTimer = 0;
            platformY = 100;
            spawnState =    0;
            bobDirection =  0;
            enemyFrame =    0;
            enemyType =     0;
            enemyVariant = 2;
            jumpBlinkFrame1 =  0;
            jumpBlinkFrame2 =  0;
            platformScrollX =  0;
            waterFrame = 0;
            jumpBlinkFrame3 =  0;
            jumpBlinkFrame4 =  0;
            idleFrame1 =  0;
            idleFrame2 =  0;
            sitIdleFrame1 = 0;
            sitIdleFrame2 = 0;
            standIdleFrame1 = 0;
            standIdleFrame2 = 0;
            worldOffset = 0;
            actionState = 0;
            airState = 0;

            // A plain screen drawn over the play area: the unscrolled background, the plants,
            // eight ground tiles, the score and the FIRE prompt.
            g.setColor(255, 255, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.drawImage(bgPlantImage, 0, screenHeight - 58, Graphics.TOP | Graphics.LEFT);

            for (int i = 0; i <= 7; i++)
            {
              g.drawImage(groundTile, i * 32, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            }

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Level 1 Completed ", (screenWidth / 2), (screenHeight / 2 - 20), Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString("Score: " + score, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
            g.drawString("Press 5 To Proceed ", (screenWidth / 2), (screenHeight / 2 + 20), Graphics.HCENTER | Graphics.TOP);

            // keyPressed sets levelDone to 1 on FIRE once progress reaches 1500, so a press made
            // earlier in the level also counts and the switch happens on the first completion
            // frame. Moving to level 2 here means the level 2 block below draws in this same
            // paint.
            if (levelDone == 1)
            {
              level = 2;
              progress = 0;
              lanternsLit = 0;
              started = 0;

            }

            // Clears the lit flags on each completion frame. lanternsLit keeps its count until
            // FIRE clears it, and that count is what keeps this screen showing.
            for (int i = 0; i < 35; i++)
            {
              lanternLit[i] = 0;
            }


          }
        }
      }



      /* Level 2 */
      if (level == 2)
      {
        // Same title timing as level 1: started becomes 1 at the next multiple of 45 frames.
        if (started == 0 && frameCount % 45 == 0)
        {
          started = 1;
        }

        // playSound(1) is called once per level. musicStarted is cleared when level 2 finishes and
        // when the level 3 completion is confirmed.
        if (musicStarted == 0)
        {
          midlet.playSound(1);
          musicStarted = 1;
        }


        g.drawImage(bgImage, bgScrollX - 128, bgY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgImage, bgScrollX, bgY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgImage, bgScrollX + 128, bgY, Graphics.TOP | Graphics.LEFT);

        for (int i = 0; i < 35; i++)
        {
          // Only draw if lantern is enabled and NOT lit
          if (lanternEnabled[i] == 1 && lanternLit[i] == 0)
          {
            if (lanternFrame == 29)
            {
              lanternFrame = 0;
            }
            else
            {
              lanternFrame++;
            }
            /* Red lantern animates */
            if (lanternFrame >= 0 && lanternFrame < 10)
            {
              g.drawImage(lanternRedImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);

              lanternHit = hitsLantern(g, standImage, lanternRedImage1, 40, monkY - 20, worldScrollX + lanternX[i] + 5, lanternY[i] - 25);

              if (lanternHit)
              {
                lanternLit[i] = 1;
                lanternsLit++;
                score += 10;

                midlet.playSound(2);
              }
            }
            if (lanternFrame >= 10 && lanternFrame < 30)
            {
              g.drawImage(lanternRedImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
          }
          if (lanternLit[i] == 1)
          {
            if (lanternFrame == 29)
            {
              lanternFrame = 0;
            }
            else
            {
              lanternFrame++;
            }
            /* Yellow lantern animates */
            if (lanternFrame >= 0 && lanternFrame < 10)
            {
              g.drawImage(lanternYellowImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (lanternFrame >= 10 && lanternFrame < 30)
            {
              g.drawImage(lanternYellowImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
          }
          // Power-ups use the same drawing spot as the lanterns, but the four starting ones sit at
          // disabled lantern indexes, so none overlaps a lantern.
          if (powerupPresent[i] == 1)
          {
            g.drawImage(powerupImage, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
          }
          // Always draw log
          g.drawImage(logImage, worldScrollX + lanternX[i], lanternY[i], Graphics.BOTTOM | Graphics.LEFT);
        }

        // Draw Grass background plants
        g.drawImage(bgPlantImage, plantScrollX - 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgPlantImage, plantScrollX, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
        g.drawImage(bgPlantImage, plantScrollX + 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);

        // Green base
        groundOffset =  0;
        for (int i = 0; i <= 7; i++)
        {
          g.drawImage(groundTile, plantScrollX + groundOffset, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
          groundOffset += 32;
        }
        groundOffset =  0;
        for (int i = 0; i <= 7; i++)
        {
          g.drawImage(groundTile, plantScrollX + groundOffset, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
          groundOffset -= 32;
        }
        // Draw the monk at x = 50

        if (actionState == 7 && !invincible) // 7 = landing, facing right
        {
          // Levels 2 and 3 draw the monk at x 50 and split the poses into two chains: this one
          // when not invincible and the blinking one below when invincible. At most one pose is
          // therefore drawn each frame.
          if (sitFrame >= 5)
          {
            actionState = 0;
            sitFrame = 1;
          }
          else
          {
            sitFrame++;
          }

          if (sitFrame >= 1 && sitFrame <= 5)
          {
            g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (actionState == 8 && !invincible) // 8 = landing, facing left
        {
          if (crouchFrame >= 5)
          {
            actionState = 5;
            crouchFrame = 0;
          }
          else
          {
            crouchFrame++;
          }

          if (crouchFrame >= 1 && crouchFrame <= 5)
          {
            dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 0 && airState == 0 && !invincible)
        {
          g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else if (actionState == 1 && (airState == 0 || onLog == 1) && !invincible)
        {
          if (runFrame < 9)
          {
            runFrame++;
          }
          else
          {
            runFrame = 1;

          }

          if (runFrame >= 1 && runFrame <= 3)
          {
            g.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
          if (runFrame > 3 && runFrame <= 6)
          {
            g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
          if (runFrame > 6 && runFrame <= 9)
          {
            g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }

        }
        else if (actionState == 3 && (airState == 0 || onLog == 1) && !invincible)
        {
          // running left
          if (slideFrame < 15)
          {
            slideFrame++;
          }
          else
          {
            slideFrame = 0;
          }

          if (slideFrame >= 0 && slideFrame <= 5)
          {
            dg.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          if (slideFrame > 5 && slideFrame <= 10)
          {
            dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          if (slideFrame > 10 && slideFrame <= 15)
          {
            dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 5 && airState == 0 && !invincible)
        {
          // standing, facing left
          dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
        }
        else if (actionState == 4 && facing == 1 && !invincible)
        {
          // Sitting, facing right
          g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else if (actionState == 4 && facing == 2 && !invincible)
        {
          // Sitting, facing left
          dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
        }
        else if (airState == 1 && !invincible)
        {
          if (facing == 2 && !invincible)
          {
            dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          else
          {
            if (!invincible)
            {
              g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }

        }
        else if (airState == 2 && !invincible)
        {
          if (facing == 2)
          {
            dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          else
          {
            if (!invincible)
            {
              g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }

        }
        else if (!invincible)
        {
          if (facing == 1)
          {
            g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
          else if (facing == 2)
          {
            dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }


        /* Invincible: the monk blinks */

        if (actionState == 7 && invincible)  // 7 = landing, facing right
        {
          // Invincible landing: the same count as above, but the sit image is skipped when
          // sitFrame is 5, leaving one blank frame per landing.
          if (sitFrame >= 5)
          {
            actionState = 0;
            sitFrame = 1;
          }
          else
          {
            sitFrame++;
          }

          if (sitFrame >= 1 && sitFrame <= 4)
          {
            g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (actionState == 8 && invincible)   // 8 = landing, facing left
        {
          if (crouchFrame >= 5)
          {
            actionState = 5;
            crouchFrame = 0;
          }
          else
          {
            crouchFrame++;
          }

          if (crouchFrame >= 1 && crouchFrame <= 4)
          {
            dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 0 && airState == 0 && invincible)
        {
          // Blink: standIdleFrame1 runs 0, 1, 2, 1, 2 and so on, and the stand image shows only on
          // 1, so it appears every other frame.
          if (standIdleFrame1 <= 1)
          {
            standIdleFrame1++;
          }
          else
          {
            standIdleFrame1 = 1;
          }

          if (standIdleFrame1 == 1)
          {
            g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (actionState == 1 && (airState == 0 || onLog == 1) && invincible)
        {
          if (runFrame < 9)
          {
            runFrame++;
          }
          else
          {
            runFrame = 1;
          }

          // Invincible run: runFrame values 1–2, 4 and 6–7 draw an image, while 3, 5, 8 and 9 draw
          // nothing, which makes the sprite flicker.
          if (runFrame >= 1 && runFrame <= 2)
          {
            g.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }

          if (runFrame > 3 && runFrame <= 4)
          {
            g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
          if (runFrame > 5 && runFrame <= 7)
          {
            g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }

        }
        else if (actionState == 3 && (airState == 0 || onLog == 1) && invincible)
        {
          // running left
          if (slideFrame < 15)
          {
            slideFrame++;
          }
          else
          {
            slideFrame = 0;
          }

          // Invincible left run: steps 0–3, 6–8 and 10–13 draw; the rest of the 0 to 15 cycle is
          // blank.
          if (slideFrame >= 0 && slideFrame <= 3)
          {
            dg.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          if (slideFrame > 5 && slideFrame <= 8)
          {
            dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          if (slideFrame > 9 && slideFrame <= 13)
          {
            dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 5 && airState == 0 && invincible)
        {
          if (standIdleFrame2 <= 1)
          {
            standIdleFrame2++;
          }
          else
          {
            standIdleFrame2 = 1;
          }

          if (standIdleFrame2 == 1)
          {
            dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (actionState == 4 && facing == 1 && invincible)
        {
          if (sitIdleFrame1 <= 1)
          {
            sitIdleFrame1++;
          }
          else
          {
            sitIdleFrame1 = 1;
          }

          if (sitIdleFrame1 == 1)
          {
            g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
        }
        else if (actionState == 4 && facing == 2 && invincible)
        {
          if (sitIdleFrame2 <= 1)
          {
            sitIdleFrame2++;
          }
          else
          {
            sitIdleFrame2 = 1;
          }
          if (sitIdleFrame2 == 1)
          {
            dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
        }
        else if (airState == 1 && invincible)
        {
          if (facing == 2)
          {
            // jumpBlinkFrame1 runs 0, 1, 2, back to 0 and draws only on 1, so the airborne sprite
            // shows one frame in three.
            if (jumpBlinkFrame1 <= 1)
            {
              jumpBlinkFrame1++;
            }
            else
            {
              jumpBlinkFrame1 = 0;
            }
            if (jumpBlinkFrame1 == 1)
            {
              dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else
          {
            if (jumpBlinkFrame2 <= 1)
            {
              jumpBlinkFrame2++;
            }
            else
            {
              jumpBlinkFrame2 = 0;
            }

            if (jumpBlinkFrame2 == 1)
            {
              g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }

        }
        else if (airState == 2 && invincible)
        {
          if (facing == 2)
          {
            if (jumpBlinkFrame3 <= 1)
            {
              jumpBlinkFrame3++;
            }
            else
            {
              jumpBlinkFrame3 = 0;
            }

            if (jumpBlinkFrame3 == 1)
            {
              dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else
          {
            if (jumpBlinkFrame4 <= 1)
            {
              jumpBlinkFrame4++;
            }
            else
            {
              jumpBlinkFrame4 = 0;
            }

            if (jumpBlinkFrame4 == 1)
            {
              g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }
        else if (invincible)
        {
          // idleFrame1 lets the pose show one frame in three. Facing left also needs idleFrame2,
          // which advances only on those frames, so the mirrored stand shows one frame in nine.
          if (idleFrame1 <= 1)
          {
            idleFrame1++;
          }
          else
          {
            idleFrame1 = 0;
          }

          if (idleFrame1 == 1)
          {
            if (facing == 1)
            {
              g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            else if (facing == 2)
            {


              if (idleFrame2 <= 1)
              {
                idleFrame2++;
              }
              else
              {
                idleFrame2 = 0;
              }

              if (idleFrame2 == 1)
              {
                dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
              }
            }
          }
        }



        // Moves the enemy, and spawns a new one once the last has left, before it is drawn, so the
        // drawing and the hit test below both use this frame's position.
        updateEnemyMotion();

        // A value of 2 means no image set has been chosen yet. updateEnemyMotion sets it back to 2
        // when the enemy leaves, so each pass picks set 1 or set 2 at random.
        if (enemyVariant == 2)
        {
          enemyVariant = randomEnemyVariant();
        }


        // Six blocks choose the enemy's look: enemyVariant 0 uses image set 2 and 1 uses set 1;
        // type 0 is drawn mirrored, types 1 and 2 plain. Each block steps enemyFrame through 0 to
        // 15, showing images 1, 2 and 3 for 5, 5 and 6 frames. Before started is 1 the enemy sits
        // at y 0, drawn just above the screen.
        if (enemyType == 0 && enemyVariant == 0)
        {
          // The enemy uses the angry frames while descending (enemySpriteSet 0) and the stand
          // frames while rising.
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level2AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level2AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level2AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level2StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level2StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level2StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
        }

        if (enemyType == 1 && enemyVariant == 0)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          if (enemySpriteSet == 1)
          {

            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }

          }
        }

        if (enemyType == 2 && enemyVariant == 0)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }

          }
        }

        // From here the same layout repeats with image set 1.
        if (enemyType == 0 && enemyVariant == 1)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level1AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level1AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level1AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }

          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level1StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level1StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level1StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
        }

        if (enemyType == 1 && enemyVariant == 1)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level1AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }

          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level1StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }

        if (enemyType == 2 && enemyVariant == 1)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {

              g.drawImage(level1AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {

              g.drawImage(level1StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }

        // The enemy box is 14 x 20, with its top 24 px above enemyY. Its left edge is 15 px left
        // of enemyX for types 1 and 2, and 5 px left for the mirrored type 0. For example, type 1
        // at (100, 90) gives a box from (85, 66) to (99, 86), tested against standImage's box at
        // (50, monkY - 20).
        if (enemyType != 0)
        {
          enemyHit = overlapsEnemy(g, standImage, level1AngryFrame1, 50, monkY - 20, enemyX - 15, enemyY - 24);
        }
        else if (enemyType == 0)
        {
          enemyHit = overlapsEnemy(g, standImage, level1AngryFrame1, 50, monkY - 20, enemyX - 5, enemyY - 24);
        }

        // Every index is tested, but only a present power-up is taken. The monk's box here is
        // runImage1's size at x 40. Taking a power-up while already invincible leaves
        // invincibleTimer running rather than restarting it.
        for (int i = 0; i < 35; i++)
        {
          powerupHit = hitsLantern(g, runImage1, powerupImage, 40, monkY - 20, worldScrollX + lanternX[i] + 5, lanternY[i] - 25);
          if (powerupPresent[i] == 1 && powerupHit)
          {
            powerupPresent[i] = 0;
            invincible = true;
          }
        }

        // invincibleTimer counts from 0 to 101, one step a frame, and then clears. Together with
        // the pickup frame, that gives about 102 frames of invincibility, during all of which
        // enemy hits are ignored.
        if (invincible)
        {
          if (invincibleTimer <= 100)
          {
            invincibleTimer++;
          }
          else
          {
            invincibleTimer = 0;
            invincible = false;
          }
          enemyHit = false;
        }

        if (enemyHit)
        {
          gameOver();
        }

        // The goal can be reached only with 10 lanterns lit. It sits at world x 2100, y 65.
        // Touching it sets progress to 2175, which sends the end-of-level check below straight to
        // the completion screen in this same frame.
        if (lanternsLit >= 10)
        {
          goalReached = hitsLantern(g, runImage1, goalImage, 40, monkY - 20, worldScrollX + 2100, 65);
        }
        if (goalReached)
        {
          levelComplete = 1;
          progress = 2175;
        }
        // Stops drawing the goal from the frame it is reached.
        if (levelComplete == 0)
        {
          g.drawImage(goalImage, worldScrollX + 2100, 65, Graphics.TOP | Graphics.LEFT);
        }
        // Same fire trail as level 1: +3 px every other frame, with the game ending at x 30.
        if (frameCount % 2 == 0)
        {
          trailX += 3;
        }

        if (trailFrame < 8)
        {
          trailFrame++;
        }
        else
        {
          trailFrame = 1;
        }

        if (trailFrame >= 1 && trailFrame <= 2)
        {
          g.drawImage(trailImage1, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (trailFrame > 2 && trailFrame <= 5)
        {
          g.drawImage(trailImage2, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (trailFrame > 5 && trailFrame <= 8)
        {
          g.drawImage(trailImage3, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (trailX >= 30)
        {
          gameOver();
        }

        if (started == 0)
        {
          // Shadow text (black)
          g.setColor(0, 0, 0);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.drawString("Level 2 ", (screenWidth / 2 - 2), (screenHeight / 2 + 2), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" Light  ", (screenWidth / 2 - 2), (screenHeight / 2 + 32), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" 10 Lanterns  ", (screenWidth / 2 - 2), (screenHeight / 2 + 45), Graphics.HCENTER | Graphics.BOTTOM);

          // Main text (yellow)
          g.setColor(255, 255, 0);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.drawString("Level 2 ", (screenWidth / 2 - 4), (screenHeight / 2), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" Light  ", (screenWidth / 2 - 4), (screenHeight / 2 + 30), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" 10 Lanterns  ", (screenWidth / 2 - 4), (screenHeight / 2 + 43), Graphics.HCENTER | Graphics.BOTTOM);
        }



        // Same end rules as level 1, but with 10 lanterns lit this completion screen scrolls
        // before showing its text.
        if (progress >= 2000)
        {
          if (lanternsLit < 10)
          {
            if (progress >= 2000 && progress <= 2200)
            {
              // Shadow text (black)
              g.setColor(0, 0, 0);
              g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
              g.drawString("You Must Light  ", (screenWidth / 2 + 2), (screenHeight / 2 + 32), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("10 Lanterns  ", (screenWidth / 2 + 2), (screenHeight / 2 + 42), Graphics.HCENTER | Graphics.BOTTOM);

              // Main text (yellow)
              g.setColor(255, 255, 0);
              g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
              g.drawString("You Must Light  ", (screenWidth / 2), (screenHeight / 2 + 30), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("10 Lanterns  ", (screenWidth / 2), (screenHeight / 2 + 40), Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else
          {
            // As in level 1, the play fields are reset on each completion frame. Here the trail
            // restarts further back, at x -1900, and runFrame restarts at 0.
            bgScrollX = 0;
            runFrame = 0;
            slideFrame = 0;
            onLog = 0;
            trailFrame = 1;
            bgY = 0;
            groundOffset = 0;
            plantScrollX =  0;
            jumpStarted = 0;
            worldScrollX = 0;
            lanternFrame = 0;
            monkY = 105;
            facing =     0;
            sitFrame =      0;
            jumpFrame1 =    0;
            jumpFrame2 =    0;
            crouchFrame =   0;
            logHeight =     0;
            jumpFrame3  =   0;
            enemySpriteSet = 0;
            lanternHit = false;
            enemyHit = false;
            powerupHit = false;
            invincible = false;
            trailX = -1900;
            trailY = 105;
            enemyX = 190;
            enemyY = 0;
            invincibleTimer = 0;
            enemyFrame =    0;
            enemyType =     0;
            enemyVariant = 2;
            jumpBlinkFrame1 =  0;
            jumpBlinkFrame2 =  0;
            jumpBlinkFrame3 =  0;
            jumpBlinkFrame4 =  0;
            idleFrame1 =  0;
            idleFrame2 =  0;
            sitIdleFrame1 = 0;
            sitIdleFrame2 = 0;
            standIdleFrame1 = 0;
            standIdleFrame2 = 0;
            platformScrollX =  0;
            worldOffset = 0;
            levelComplete = 0;
            goalReached = false;

            actionState = 0;
            airState = 0;

            // The scene slides 4 px a frame from 0 to -112, over 28 frames, while the monk runs in
            // place. After that he stands and the text appears.
            if (completionScroll >= -110)
            {
              completionScroll -= 4;
            }


            g.setColor(255, 255, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // Only two background and plant copies are drawn, at completionScroll and 128 px to
            // its right, over the yellow fill.
            g.drawImage(bgImage, completionScroll + 128, bgY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(bgImage, completionScroll, bgY, Graphics.TOP | Graphics.LEFT);


            g.drawImage(bgPlantImage, completionScroll + 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
            g.drawImage(bgPlantImage, completionScroll, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
            // Nine ground tiles, 32 px apart, follow the scroll.
            for (int i = 0; i <= 8; i++)
            {
              g.drawImage(groundTile, completionScroll + i * 32, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            }
            if (completionScroll >= -110)
            {
              // finishRunFrame cycles from 1 to 9 like runFrame, three frames per run image.
              if (finishRunFrame < 9)
              {
                finishRunFrame++;
              }
              else
              {
                finishRunFrame = 1;
              }

              System.out.println("Monk running");

              if (finishRunFrame >= 1 && finishRunFrame <= 3)
              {
                g.drawImage(runImage1, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }

              if (finishRunFrame > 3 && finishRunFrame <= 6)
              {
                g.drawImage(runImage2, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
              if (finishRunFrame > 6 && finishRunFrame <= 9)
              {
                g.drawImage(runImage3, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
            }
            else
            {
              g.drawImage(standImage, 40, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }

            // Shown once the scroll has stopped; on the frame completionScroll reaches -112, the
            // monk stands and the text appears together.
            if (completionScroll <= -110)
            {
              g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
              g.drawString("LEVEL 2 COMPLETED ", (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("Press 5 TO PROCEED ", (screenWidth / 2), (screenHeight / 2 + 20), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("Score: " + score, (screenWidth / 2), (screenHeight / 2 + 40), Graphics.HCENTER | Graphics.TOP);


              // FIRE on level 2 at progress 2000 or more sets levelDone to 2. Level 3 then starts
              // and, since the level 3 block follows, draws in this same paint.
              if (levelDone == 2)
              {
                level = 3;
                progress = 0;
                lanternsLit = 0;
                started = 0;
                finishRunFrame = 0;
                musicStarted = 0;
              }

              for (int i = 0; i < 35; i++)
              {
                lanternLit[i] = 0;
              }

              // Restores the four power-ups for level 3; this runs on every frame that the
              // completion text shows.
              powerupPresent[6] = 1;
              powerupPresent[17] = 1;
              powerupPresent[24] = 1;
              powerupPresent[29] = 1;
            }
          }
        }

      }
      /* Level 2 ends */

      /* Level 3 */
      if (level == 3)
      {
        // Music and title timing are handled as in level 2.
        if (musicStarted == 0)
        {
          midlet.playSound(1);
          musicStarted = 1;
        }

        if (started == 0 && frameCount % 45 == 0)
        {
          started = 1;
        }

        // Normal scene, drawn when the monk is not in the water or is airborne; the branch below
        // draws the sinking scene instead. The two scenes are never both drawn in one frame.
        if (!inWater || airState == 1 || airState == 2)
        {
          g.drawImage(bgImage, bgScrollX - 128, bgY, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgImage, bgScrollX, bgY, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgImage, bgScrollX + 128, bgY, Graphics.TOP | Graphics.LEFT);

          for (int i = 0; i < 35; i++)
          {
            // Only draw if lantern is enabled and NOT lit
            if (lanternEnabled[i] == 1 && lanternLit[i] == 0)
            {
              if (lanternFrame == 29)
              {
                lanternFrame = 0;
              }
              else
              {
                lanternFrame++;
              }
              /* Red lantern animates */
              if (lanternFrame >= 0 && lanternFrame < 10)
              {
                g.drawImage(lanternRedImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);

                lanternHit = hitsLantern(g, standImage, lanternRedImage1, 40, monkY - 20, worldScrollX + lanternX[i] + 5, lanternY[i] - 25);

                if (lanternHit)
                {
                  lanternLit[i] = 1;
                  lanternsLit++;
                  score += 10;
                  midlet.playSound(2);

                }
              }
              if (lanternFrame >= 10 && lanternFrame < 30)
              {
                g.drawImage(lanternRedImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
              }
            }
            if (lanternLit[i] == 1)
            {
              if (lanternFrame == 29)
              {
                lanternFrame = 0;
              }
              else
              {
                lanternFrame++;
              }
              /* Yellow lantern animates */
              if (lanternFrame >= 0 && lanternFrame < 10)
              {
                g.drawImage(lanternYellowImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
              }
              if (lanternFrame >= 10 && lanternFrame < 30)
              {
                g.drawImage(lanternYellowImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
              }
            }
            if (powerupPresent[i] == 1)
            {
              g.drawImage(powerupImage, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
            // Always draw log
            g.drawImage(logImage, worldScrollX + lanternX[i], lanternY[i], Graphics.BOTTOM | Graphics.LEFT);
          }

          // Draw Grass background plants
          g.drawImage(bgPlantImage, plantScrollX - 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgPlantImage, plantScrollX, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgPlantImage, plantScrollX + 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);

          // waterFrame cycles from 0 to 9, once per frame here; steps 0–4 show water frame 1 and
          // steps 5–9 frame 2.
          if (waterFrame < 9)
          {
            waterFrame++;
          }
          else
          {
            waterFrame = 0;
          }

          // The 19 strips are drawn first, so the ground tiles drawn next cover them wherever the
          // two overlap.
          for (int i = 0; i < 19; i++)
          {
            if (waterFrame >= 0 && waterFrame < 5)
            {
              g.drawImage(waterImage1, worldOffset + waterX[i], screenHeight - 24, Graphics.TOP | Graphics.LEFT);
            }
            if (waterFrame >= 5 && waterFrame < 10)
            {
              g.drawImage(waterImage2, worldOffset + waterX[i], screenHeight - 24, Graphics.TOP | Graphics.LEFT);
            }
          }

          // 57 ground tiles at fixed world positions. The gaps between runs of tiles line up with
          // the waterX strips drawn beneath them.
          for (int i = 0; i < 57; i++)
          {
            g.drawImage(groundTile, worldOffset + groundTileX[i], screenHeight - 30, Graphics.TOP | Graphics.LEFT);
          }

          // Ten pairs of grass tufts, the A set mirrored.
          for (int i = 0; i < 10; i++)
          {
            dg.drawImage(grassImage, worldOffset + grassPosA[i], screenHeight - 29, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            g.drawImage(grassImage, worldOffset + grassPosB[i], screenHeight - 29, Graphics.TOP | Graphics.LEFT);
          }

          // All nine drifting logs share one platformBob and one platformY, so they move together.
          for (int i = 0; i < 9; i++)
          {
            g.drawImage(floatingLogImage, platformBob + worldOffset + logX[i], platformY, Graphics.TOP | Graphics.LEFT);
          }

          // Every third frame the logs drift 4 px: right from 0 until platformBob reaches 52, then
          // left back to 0, taking 13 steps (39 frames) each way. platformY follows the water
          // phase: it is set to 100 or 102 while drifting left and nudged by one pixel while
          // drifting right.
          if (frameCount % 3 == 0)
          {
            if (bobDirection == 1)
            {
              platformBob = platformBob - 4;

              if (waterFrame >= 0 && waterFrame < 5)
              {
                platformY = 100;
              }
              else if (waterFrame >= 5 && waterFrame < 10)
              {
                platformY = 102;
              }

              if (platformBob <= 0)
              {
                bobDirection = 0;
              }
            }
            else if (platformBob >= 0 && platformBob <= 48 && bobDirection == 0)
            {
              platformBob = platformBob + 4;


              if (waterFrame >= 0 && waterFrame < 5)
              {
                platformY++;
              }
              else if (waterFrame >= 5 && waterFrame < 10)
              {
                platformY--;
              }

              if (platformBob >= 52)
              {
                bobDirection = 1;
              }
            }
          }
        }
        // Sinking scene, used when the monk is on the ground in a water strip with no log under
        // him.
        if (inWater && !onFloatingLog && airState == 0)
        {
          g.drawImage(bgImage, bgScrollX - 128, bgY, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgImage, bgScrollX, bgY, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgImage, bgScrollX + 128, bgY, Graphics.TOP | Graphics.LEFT);
          for (int i = 0; i < 35; i++)
          {
            // Only draw if lantern is enabled and NOT lit
            if (lanternEnabled[i] == 1 && lanternLit[i] == 0)
            {
              if (lanternFrame == 29)
              {
                lanternFrame = 0;
              }
              else
              {
                lanternFrame++;
              }
              /* Red lantern animates */
              if (lanternFrame >= 0 && lanternFrame < 10)
              {
                g.drawImage(lanternRedImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
                // Lanterns can still be lit while the monk sinks, with no sound played.
                lanternHit = hitsLantern(g, standImage, lanternRedImage1, 40, monkY - 20, worldScrollX + lanternX[i] + 5, lanternY[i] - 25);
                if (lanternHit)
                {
                  lanternLit[i] = 1;
                  lanternsLit++;

                  score += 10;
                }
              }
              if (lanternFrame >= 10 && lanternFrame < 30)
              {
                g.drawImage(lanternRedImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
              }
            }
            if (lanternLit[i] == 1)
            {

              if (lanternFrame == 29)
              {
                lanternFrame = 0;
              }
              else
              {
                lanternFrame++;
              }
              /* Yellow lantern animates */
              if (lanternFrame >= 0 && lanternFrame < 10)
              {
                g.drawImage(lanternYellowImage1, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
              }
              if (lanternFrame >= 10 && lanternFrame < 30)
              {
                g.drawImage(lanternYellowImage2, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
              }
            }
            if (powerupPresent[i] == 1)
            {
              g.drawImage(powerupImage, worldScrollX + lanternX[i] + 5, lanternY[i] - 10, Graphics.BOTTOM | Graphics.LEFT);
            }
            // Always draw log
            g.drawImage(logImage, worldScrollX + lanternX[i], lanternY[i], Graphics.BOTTOM | Graphics.LEFT);
          }

          // Draw Grass background plants
          g.drawImage(bgPlantImage, plantScrollX - 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgPlantImage, plantScrollX, screenHeight - 58, Graphics.TOP | Graphics.LEFT);
          g.drawImage(bgPlantImage, plantScrollX + 128, screenHeight - 58, Graphics.TOP | Graphics.LEFT);

          // The monk sinks until he leaves the screen
          if (monkY < screenHeight)
          {
            // The monk is drawn before the water and ground so that they cover him as he goes down
            // one pixel a frame. On a screen 208 px tall, he goes from 105 to the bottom in 103
            // frames.
            monkY++;

            if (facing == 1)
            {
              g.drawImage(runImage3, 50 + monkOffsetX, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            else if (facing == 2)
            {
              dg.drawImage(runImage3, 50 + monkOffsetX, monkY, Graphics.HCENTER | Graphics.BOTTOM,  DirectGraphics.FLIP_HORIZONTAL);
            }


            for (int i = 0; i < 19; i++)
            {

              // Here waterFrame advances once per strip, 19 steps a frame, so neighbouring strips
              // show different frames.
              if (waterFrame < 9)
              {
                waterFrame++;
              }
              else
              {
                waterFrame = 0;
              }

              if (waterFrame >= 0 && waterFrame < 5)
              {
                g.drawImage(waterImage1, worldOffset + waterX[i], screenHeight - 24, Graphics.TOP | Graphics.LEFT);
              }
              if (waterFrame >= 5 && waterFrame < 10)
              {
                g.drawImage(waterImage2, worldOffset + waterX[i], screenHeight - 24, Graphics.TOP | Graphics.LEFT);
              }
            }

            // Draws the 57 ground tiles and, for the first 10 indexes, the grass pairs, all over
            // the sinking monk.
            for (int i = 0; i < 57; i++)
            {
              if (i < 10)
              {
                dg.drawImage(grassImage, worldOffset + grassPosA[i], screenHeight - 29, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(grassImage, worldOffset + grassPosB[i], screenHeight - 29, Graphics.TOP | Graphics.LEFT);
              }
              g.drawImage(groundTile, worldOffset + groundTileX[i], screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            }

            for (int i = 0; i < 9; i++)
            {
              g.drawImage(floatingLogImage, platformBob + worldOffset + logX[i], platformY, Graphics.TOP | Graphics.LEFT);
            }

            // While the monk sinks, the logs drift 3 px every third frame between 0 and 36, and
            // platformY is left unchanged.
            if (frameCount % 3 == 0)
            {
              if (bobDirection == 1)
              {
                platformBob = platformBob - 3;


                if (platformBob <= 0)
                {
                  bobDirection = 0;
                }
              }
              else if (platformBob >= 0 && platformBob <= 33 && bobDirection == 0)
              {
                platformBob = platformBob + 3;



                if (platformBob >= 36)
                {
                  bobDirection = 1;
                }
              }
            }
          }
          else
          {
            // Once monkY reaches screenHeight, the game ends.
            monkY = 173;
            inWater = false;
            gameOver();
          }
        }
        else
        {
          // Standing on a floating log: the world drifts with it
          if (onFloatingLog && frameCount % 3 == 0)
          {
            // Every third frame while the monk is on a log, the scenery moves against the log's
            // drift. With bobDirection 0, the log gains 4 px through platformBob and loses 4 px
            // through worldOffset. On most such frames the log therefore stays put on screen while
            // the plants, background and lanterns slide past.
            if (bobDirection == 0)
            {
              plantScrollX -= 4;
              bgScrollX -= 3;
              worldScrollX -= 5;
              worldOffset -= 4;
            }
            else if (bobDirection == 1)
            {
              plantScrollX += 4;
              bgScrollX += 3;
              worldScrollX += 5;
              worldOffset += 4;
            }
          }

          // The log test runs only while the monk is not in the water. His box is standImage's
          // size with its top-left at (45, monkY - 10), and each log's box starts 2 px right of
          // where the log is drawn. The first overlapping log ends the search; if none overlaps,
          // the last test leaves onFloatingLog false.
          if (!inWater)
          {
            for (int i = 0; i < 9; i++)
            {
              onFloatingLog = overlapsImage(g, floatingLogImage, standImage, platformBob + worldOffset + logX[i] + 2, platformY, 45, monkY - 10);
              if (onFloatingLog)
              {
                break;
              }
            }
          }

          // Water is checked only when the monk is off a log, so a log over the water keeps him
          // dry. His box is runImage2's size at (45, monkY - 20). If no strip is hit, the loop
          // ends with inWater false.
          if (!onFloatingLog)
          {
            for (int i = 0; i < 19; i++)
            {
              inWater = overlapsWater(g, runImage2, waterImage1, 45, monkY - 20, worldOffset + waterX[i] + 10, screenHeight - 24);
              if (inWater)
              {
                break;
              }
            }
          }

          // Pose chains as in level 2, with the monk at x 50.
          if (actionState == 7 && !invincible) // 7 = landing, facing right
          {
            if (sitFrame >= 5)
            {
              actionState = 0;
              sitFrame = 1;
            }
            else
            {
              sitFrame++;
            }

            if (sitFrame >= 1 && sitFrame <= 5)
            {
              g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else if (actionState == 8 && !invincible)  // 8 = landing, facing left
          {
            if (crouchFrame >= 5)
            {
              actionState = 5;
              crouchFrame = 0;
            }
            else
            {
              crouchFrame++;
            }

            if (crouchFrame >= 1 && crouchFrame <= 5)
            {
              dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else if (actionState == 0 && airState == 0 && !invincible)
          {
            g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
          else if (actionState == 1 && (airState == 0 || onLog == 1) && !invincible)
          {
            if (runFrame < 9)
            {
              runFrame++;
            }
            else
            {
              runFrame = 1;
            }

            if (runFrame >= 1 && runFrame <= 3)
            {
              g.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (runFrame > 3 && runFrame <= 6)
            {
              g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (runFrame > 6 && runFrame <= 9)
            {
              g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else if (actionState == 3 && (airState == 0 || onLog == 1) && !invincible)
          {
            // running left
            if (slideFrame < 15)
            {
              slideFrame++;
            }
            else
            {
              slideFrame = 0;
            }

            if (slideFrame >= 0 && slideFrame <= 5)
            {
              dg.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (slideFrame > 5 && slideFrame <= 10)
            {
              dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (slideFrame > 10 && slideFrame <= 15)
            {
              dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else if (actionState == 5 && airState == 0 && !invincible)
          {
            // standing, facing left
            dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          else if (actionState == 4 && facing == 1 && !invincible)
          {
            // Sitting, facing right
            g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
          }
          else if (actionState == 4 && facing == 2 && !invincible)
          {
            // Sitting, facing left
            dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
          }
          else if (airState == 1 && !invincible)
          {
            if (facing == 2 && !invincible)
            {
              dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            else
            {
              if (!invincible)
              {
                g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
            }
          }
          else if (airState == 2 && !invincible)
          {
            if (facing == 2)
            {
              dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            else
            {
              if (!invincible)
              {
                g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
            }
          }
          else if (!invincible)
          {
            if (facing == 1)
            {
              g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            else if (facing == 2)
            {
              dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }

          // Invincible chain for level 3. Its blink counters wrap to 0 rather than 1, so most
          // poses show one frame in three rather than every other frame. The landing shows the sit
          // image only for counts 1 to 3.
          if (actionState == 7 && invincible)  // 7 = landing, facing right
          {
            if (sitFrame >= 5)
            {
              actionState = 0;
              sitFrame = 1;
            }
            else
            {
              sitFrame++;
            }

            if (sitFrame >= 1 && sitFrame <= 3)
            {
              g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else if (actionState == 8 && invincible)   // 8 = landing, facing left
          {
            if (crouchFrame >= 5)
            {
              actionState = 5;
              crouchFrame = 0;
            }
            else
            {
              crouchFrame++;
            }

            if (crouchFrame >= 1 && crouchFrame <= 3)
            {
              dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else if (actionState == 0 && airState == 0 && invincible)
          {
            if (standIdleFrame1 <= 1)
            {
              standIdleFrame1++;
            }
            else
            {
              standIdleFrame1 = 0;
            }

            if (standIdleFrame1 == 1)
            {
              g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else if (actionState == 1 && (airState == 0 || onLog == 1) && invincible)
          {
            if (runFrame < 9)
            {
              runFrame++;
            }
            else
            {
              runFrame = 1;
            }

            // The invincible run draws only on runFrame 1–2, 4 and 7.
            if (runFrame >= 1 && runFrame <= 2)
            {
              g.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }

            if (runFrame > 3 && runFrame <= 4)
            {
              g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (runFrame > 6 && runFrame <= 7)
            {
              g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else if (actionState == 3 && (airState == 0 || onLog == 1) && invincible)
          {
            // running left
            if (slideFrame < 15)
            {
              slideFrame++;
            }
            else
            {
              slideFrame = 0;
            }

            if (slideFrame >= 0 && slideFrame <= 3)
            {
              dg.drawImage(runImage1, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (slideFrame > 5 && slideFrame <= 8)
            {
              dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (slideFrame > 10 && slideFrame <= 13)
            {
              dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else if (actionState == 5 && airState == 0 && invincible)
          {
            if (standIdleFrame2 <= 1)
            {
              standIdleFrame2++;
            }
            else
            {
              standIdleFrame2 = 0;
            }

            if (standIdleFrame2 == 1)
            {
              dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else if (actionState == 4 && facing == 1 && invincible)
          {
            if (sitIdleFrame1 <= 1)
            {
              sitIdleFrame1++;
            }
            else
            {
              sitIdleFrame1 = 0;
            }

            if (sitIdleFrame1 == 1)
            {
              g.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else if (actionState == 4 && facing == 2 && invincible)
          {
            if (sitIdleFrame2 <= 1)
            {
              sitIdleFrame2++;
            }
            else
            {
              sitIdleFrame2 = 0;
            }

            if (sitIdleFrame2 == 1)
            {
              dg.drawImage(sitImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          else if (airState == 1 && invincible)
          {
            if (facing == 2)
            {
              if (jumpBlinkFrame1 <= 1)
              {
                jumpBlinkFrame1++;
              }
              else
              {
                jumpBlinkFrame1 = 0;
              }

              if (jumpBlinkFrame1 == 1)
              {
                dg.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
              }
            }
            else
            {
              if (jumpBlinkFrame2 <= 1)
              {
                jumpBlinkFrame2++;
              }
              else
              {
                jumpBlinkFrame2 = 0;
              }

              if (jumpBlinkFrame2 == 1)
              {
                g.drawImage(runImage2, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
            }
          }
          else if (airState == 2 && invincible)
          {
            if (facing == 2)
            {
              if (jumpBlinkFrame3 <= 1)
              {
                jumpBlinkFrame3++;
              }
              else
              {
                jumpBlinkFrame3 = 0;
              }
              if (jumpBlinkFrame3 == 1)
              {
                dg.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
              }
            }
            else
            {
              if (jumpBlinkFrame4 <= 1)
              {
                jumpBlinkFrame4++;
              }
              else
              {
                jumpBlinkFrame4 = 0;
              }

              if (jumpBlinkFrame4 == 1)
              {
                g.drawImage(runImage3, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
            }
          }
          else if (invincible)
          {
            if (idleFrame1 <= 1)
            {
              idleFrame1++;
            }
            else
            {
              idleFrame1 = 0;
            }

            if (idleFrame1 == 1)
            {
              if (facing == 1)
              {
                g.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM);
              }
              else if (facing == 2)
              {
                if (idleFrame2 <= 1)
                {
                  idleFrame2++;
                }
                else
                {
                  idleFrame2 = 0;
                }

                if (idleFrame2 == 1)
                {
                  dg.drawImage(standImage, 50, monkY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
                }
              }
            }
          }
        }



        // Same fire trail as in the other levels.
        if (frameCount % 2 == 0)
        {
          trailX += 3;
        }

        if (trailFrame < 8)
        {
          trailFrame++;
        }
        else
        {
          trailFrame = 1;
        }

        if (trailFrame >= 1 && trailFrame <= 2)
        {
          g.drawImage(trailImage1, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (trailFrame > 2 && trailFrame <= 5)
        {
          g.drawImage(trailImage2, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (trailFrame > 5 && trailFrame <= 8)
        {
          g.drawImage(trailImage3, trailX, trailY, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (trailX >= 30)
        {
          gameOver();
        }

        // Enemy movement, drawing and hit test repeat the level 2 code, but the enemy shifts 6 px
        // a frame with the faster level 3 running scroll.
        updateEnemyMotion();

        if (enemyVariant == 2)
        {
          enemyVariant = randomEnemyVariant();
        }

        if (enemyType == 0 && enemyVariant == 0)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level2AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level2AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level2AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }


            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level2StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level2StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level2StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
        }

        if (enemyType == 1 && enemyVariant == 0)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }


        if (enemyType == 2 && enemyVariant == 0)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }


            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level2StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level2StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level2StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }

        if (enemyType == 0 && enemyVariant == 1)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level1AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level1AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level1AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }

          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              dg.drawImage(level1StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              dg.drawImage(level1StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              dg.drawImage(level1StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
            }
          }
        }

        if (enemyType == 1 && enemyVariant == 1)
        {
          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level1AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }

          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level1StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }

        if (enemyType == 2 && enemyVariant == 1)
        {

          if (enemySpriteSet == 0)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1AngryFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1AngryFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level1AngryFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }

          if (enemySpriteSet == 1)
          {
            if (enemyFrame < 15)
            {
              enemyFrame++;
            }
            else
            {
              enemyFrame = 0;
            }

            if (enemyFrame >= 0 && enemyFrame < 5)
            {
              g.drawImage(level1StandFrame1, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 5 && enemyFrame < 10)
            {
              g.drawImage(level1StandFrame2, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
            if (enemyFrame >= 10 && enemyFrame <= 15)
            {
              g.drawImage(level1StandFrame3, enemyX, enemyY, Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
        }

        if (enemyType != 0)
        {
          enemyHit = overlapsEnemy(g, standImage, level1AngryFrame1, 50, monkY - 20, enemyX - 15, enemyY - 24);
        }
        else if (enemyType == 0)
        {
          enemyHit = overlapsEnemy(g, standImage, level1AngryFrame1, 50, monkY - 20, enemyX - 5, enemyY - 24);
        }

        // Same power-up pickup and invincibility timing as level 2.
        for (int i = 0; i < 35; i++)
        {
          powerupHit = hitsLantern(g, runImage1, powerupImage, 40, monkY - 20, worldScrollX + lanternX[i] + 5, lanternY[i] - 25);
          if (powerupPresent[i] == 1 && powerupHit)
          {
            powerupPresent[i] = 0;
            invincible = true;
          }
        }

        if (invincible)
        {
          if (invincibleTimer <= 100)
          {
            invincibleTimer++;
          }
          else
          {
            invincibleTimer = 0;
            invincible = false;
          }
          enemyHit = false;
        }

        // gameOver has already asked the display to show the intro canvas by the time this text is
        // drawn.
        if (enemyHit)
        {
          gameOver();
          g.drawString("Game Over", (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
        }



        if (started == 0)
        {
          // Shadow text (black)
          g.setColor(0, 0, 0);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.drawString("Level 3 ", (screenWidth / 2 - 2), (screenHeight / 2 + 2), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" Light  ", (screenWidth / 2 - 2), (screenHeight / 2 + 32), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" 10 Lanterns  ", (screenWidth / 2 - 2), (screenHeight / 2 + 45), Graphics.HCENTER | Graphics.BOTTOM);

          // Main text (yellow)
          g.setColor(255, 255, 0);
          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.drawString("Level 3 ", (screenWidth / 2 - 4), (screenHeight / 2), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" Light  ", (screenWidth / 2 - 4), (screenHeight / 2 + 30), Graphics.HCENTER | Graphics.BOTTOM);
          g.drawString(" 10 Lanterns  ", (screenWidth / 2 - 4), (screenHeight / 2 + 43), Graphics.HCENTER | Graphics.BOTTOM);
        }




        // Level 3 has no goal object. With 10 lanterns lit, reaching progress 2000 brings up the
        // final screen.
        if (progress >= 2000)
        {
          if (lanternsLit < 10)
          {
            if (progress >= 2000 && progress <= 2200)
            {
              // Shadow text (black)
              g.setColor(0, 0, 0);
              g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
              g.drawString("You Must Light  ", (screenWidth / 2 + 2), (screenHeight / 2 + 32), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("10 Lanterns  ", (screenWidth / 2 + 2), (screenHeight / 2 + 42), Graphics.HCENTER | Graphics.BOTTOM);

              // Main text (yellow)
              g.setColor(255, 255, 0);
              g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
              g.drawString("You Must Light  ", (screenWidth / 2), (screenHeight / 2 + 30), Graphics.HCENTER | Graphics.BOTTOM);
              g.drawString("10 Lanterns  ", (screenWidth / 2), (screenHeight / 2 + 40), Graphics.HCENTER | Graphics.BOTTOM);
            }
          }
          else
          {
            bgScrollX = 0;
            runFrame = 1;
            slideFrame = 0;
            onLog =         0;
            trailFrame = 1;
            bgY = 0;
            groundOffset = 0;
            plantScrollX =  0;
            jumpStarted = 0;
            platformScrollX =  0;
            lanternFrame = 0;
            monkY = 105;
            worldOffset = 0;
            facing =     0;
            sitFrame =      0;
            jumpFrame1 =    0;
            jumpFrame2 =    0;
            crouchFrame =   0;
            logHeight =     0;
            jumpFrame3  =   0;
            enemySpriteSet = 0;
            lanternHit = false;
            enemyHit = false;
            powerupHit = false;
            invincible = false;
            trailX = -1000;
            trailY = 105;
            enemyX = 190;
            enemyY = 0;
            invincibleTimer = 0;
            enemyFrame =    0;
            enemyType =     0;
            enemyVariant = 2;
            jumpBlinkFrame1 =  0;
            jumpBlinkFrame2 =  0;
            jumpBlinkFrame3 =  0;
            jumpBlinkFrame4 =  0;
            idleFrame1 =  0;
            idleFrame2 =  0;
            sitIdleFrame1 = 0;
            sitIdleFrame2 = 0;
            standIdleFrame1 = 0;
            standIdleFrame2 = 0;
            platformScrollX =  0;
            actionState = 0;
            airState = 0;

            g.setColor(255, 255, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Draw Grass background plants
            g.drawImage(bgPlantImage, 0, screenHeight - 58, Graphics.TOP | Graphics.LEFT);

            for (int i = 0; i <= 7; i++)
            {
              g.drawImage(groundTile, i * 32, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            }




            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("LEVEL 3 COMPLETED ", (screenWidth / 2), (screenHeight / 2), Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("CONGRATULATION ", (screenWidth / 2), (screenHeight / 2 + 20), Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("Score: " + score, (screenWidth / 2), (screenHeight / 2 + 40), Graphics.HCENTER | Graphics.TOP);


            for (int i = 0; i < 35; i++)
            {
              lanternLit[i] = 0;
            }

            powerupPresent[6] = 1;
            powerupPresent[17] = 1;
            powerupPresent[24] = 1;
            powerupPresent[29] = 1;

            // FIRE here, at progress 2000 or more, sets levelDone to 3. gameOver then sets
            // gameState 10, shows the intro canvas and resets the fields for a new game.
            if (levelDone == 3)
            {
              progress = 9;
              musicStarted = 0;
              gameOver();
            }
          }
        }

      }
      /* Level 3 ends */


      // Draw lanterns collected and score
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      // The HUD is drawn after the scene so it sits on top. It is hidden from progress 2000 on,
      // where the hint and end screens take over.
      g.setColor(255, 255, 0);

      if (progress < 2000)
      {
        g.drawImage(lanternYellowImage1, 7, 3, Graphics.TOP | Graphics.LEFT);
        g.drawString("  " + lanternsLit, 17, 5, Graphics.TOP | Graphics.LEFT);

        g.drawString("Score: " + score, (screenWidth - 65), (3), Graphics.TOP | Graphics.LEFT);
      }

      // The roar shows while the trail is within 80 px of its x 30 limit, on 4 of every 6 frames
      // (blinkFrame steps 0 to 3 out of 0 to 5).
      if (trailX >= (-50))
      {
        if (blinkFrame >= 5)
        {
          blinkFrame = 0;
        }
        else
        {
          blinkFrame++;
        }

        if (blinkFrame >= 0 && blinkFrame <= 3)
        {
          g.drawImage(roarImage, ((screenWidth / 2) - 5), (screenHeight / 2 + 10), Graphics.TOP | Graphics.LEFT);
        }
      }

      // Counted only on game frames; loading frames and paused paints leave it unchanged.
      frameCount++;

      if (frameCount > 1000)
      {
        frameCount = 0;
      }

      // Scrolling while the monk runs right on the ground, out of the water, up to progress 2796.
      // The world moves instead of the monk: 6 px a frame in level 3 and 3 px in the other levels.
      if (actionState == 1 && !inWater && (airState == 0) && progress >= 0 && progress <= 2796)
      {
        if (level == 3)
        {
          // The background moves 4 px in level 3 and wraps to 0 once it passes -126, keeping its
          // three copies spaced 128 px apart on screen.
          if (bgScrollX >= -126 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 4;
          }
          else
          {
            bgScrollX = 0;
          }

          // plantScrollX is reset before it can pass -126, so the progress step below runs on
          // every running frame. In level 3 that adds 6 a frame, so 334 frames take progress past
          // 2000.
          if (plantScrollX <= -126)
          {
            plantScrollX =  0;
          }

          if (plantScrollX > (-128))
          {
            plantScrollX -= 6;
            progress += 6;
          }

          worldScrollX -= 6;

          /* Logic for progressive jumping on three levels */
          if (jumpFrame1 >= 1 && jumpFrame1 < 2 && logHeight == 1)
          {
            jumpFrame1++;
          }

          // Walking off a log: landing sets the log's jumpFrame counter to 1, and running moves it
          // on. When it reaches 2 (low log) or 4 (middle and high logs), airState goes back to 1
          // and logHeight drops by one, so the matching jump block lets the monk fall. From the
          // low log, the first running frame starts the fall.
          if (jumpFrame1 == 2)
          {
            jumpFrame1 = 0;
            airState = 1;
            logHeight = 0;
          }

          if (jumpFrame2 >= 1 && jumpFrame2 < 4 && logHeight == 2)
          {
            jumpFrame2++;
          }

          if (jumpFrame2 == 4)
          {
            jumpFrame2 = 0;
            airState = 1;
            logHeight = 1;
          }

          if (jumpFrame3 >= 1 && jumpFrame3 < 4 && logHeight == 3)
          {
            jumpFrame3++;
          }

          if (jumpFrame3 == 4)
          {
            jumpFrame3 = 0;
            airState = 1;
            logHeight = 2;
          }


          // On the floor line, any log state and air state are cleared.
          if (monkY >= 105)
          {
            logHeight = 0;
            airState = 0;
          }


          // The trail, the log offsets and the enemy shift with the world so they keep their
          // places in it; the trail moves by only 4 px.
          trailX -= 4;
          platformScrollX -= 6;
          worldOffset -= 6;
          enemyX -= 6;
        }
        else
        {
          // Outside level 3, everything scrolls at half the level 3 rate or less: background 2 px,
          // plants, world and enemy 3 px, trail 2 px.
          if (bgScrollX >= -126 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          // With plantScrollX wrapping, progress gains 3 on every running frame, so levels 1 and 2
          // take 667 running frames to go from 0 past 2000.
          if (plantScrollX <= -126)
          {
            plantScrollX =  0;
          }

          if (plantScrollX > (-128))
          {
            plantScrollX -= 3;
            progress += 3;
          }
          worldScrollX -= 3;



          /* Logic for progressive jumping on three levels */
          if (jumpFrame1 >= 1 && jumpFrame1 < 2 && logHeight == 1)
          {
            jumpFrame1++;
          }

          if (jumpFrame1 == 2)
          {
            jumpFrame1 = 0;
            airState = 1;
            logHeight = 0;
          }

          if (jumpFrame2 >= 1 && jumpFrame2 < 4 && logHeight == 2)
          {
            jumpFrame2++;
          }

          if (jumpFrame2 == 4)
          {
            jumpFrame2 = 0;
            airState = 1;
            logHeight = 1;
          }

          if (jumpFrame3 >= 1 && jumpFrame3 < 4 && logHeight == 3)
          {
            jumpFrame3++;
          }

          if (jumpFrame3 == 4)
          {
            jumpFrame3 = 0;
            airState = 1;
            logHeight = 2;
          }


          if (monkY >= 105)
          {
            logHeight = 0;
            airState = 0;
          }


          trailX -= 2;
          platformScrollX -= 3;
          worldOffset -= 3;
          enemyX -= 3;
        }
      }
      else if (actionState != 2 || inWater && airState != 1 && airState != 2 || progress < 1 || progress > 2796)
      {
        // In the enclosing condition, && binds tighter than ||, so the inWater clause forms a
        // single term. The branch covers every frame except those where actionState is 2, the
        // water clause does not hold and progress is between 1 and 2796. Running left scrolls the
        // world the other way; since progress stays a multiple of 3, it stops at exactly 0.
        if (actionState == 3 && !inWater && (airState == 0) && progress >= 1 && progress <= 3000)
        {
          if (level == 3)
          {
            if (bgScrollX <= 126 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
            {
              bgScrollX += 4;
            }
            else
            {
              bgScrollX = 0;
            }

            if (plantScrollX >= 128)
            {
              plantScrollX =  0;
            }

            if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
            {
              plantScrollX += 6;
              progress -= 6;
            }
            worldScrollX += 6;



            /* Logic for progressive jumping on three levels */
            if (jumpFrame1 >= 1 && jumpFrame1 < 2 && logHeight == 1)
            {
              jumpFrame1++;
            }

            if (jumpFrame1 == 2)
            {
              jumpFrame1 = 0;
              airState = 1;
              logHeight = 0;
            }

            // Running left drops off the middle and high logs after one frame, where running right
            // takes three.
            if (jumpFrame2 >= 1 && jumpFrame2 < 2 && logHeight == 2)
            {
              jumpFrame2++;
            }

            if (jumpFrame2 == 2)
            {
              jumpFrame2 = 0;
              airState = 1;
              logHeight = 1;
            }

            if (jumpFrame3 >= 1 && jumpFrame3 < 2 && logHeight == 3)
            {
              jumpFrame3++;
            }

            if (jumpFrame3 == 2)
            {
              jumpFrame3 = 0;
              airState = 1;
              logHeight = 2;
            }


            if (monkY >= 105)
            {
              logHeight = 0;
              airState = 0;
            }


            platformScrollX += 6;
            worldOffset += 6;
            trailX += 4;
            enemyX += 6;
          }
          else
          {
            if (bgScrollX <= 126 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
            {
              bgScrollX += 2;
            }
            else
            {
              bgScrollX = 0;
            }

            if (plantScrollX >= 128)
            {
              plantScrollX =  0;
            }

            if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
            {
              plantScrollX += 3;
              progress -= 3;
            }
            worldScrollX += 3;



            /* Logic for progressive jumping on three levels */
            if (jumpFrame1 >= 1 && jumpFrame1 < 2 && logHeight == 1)
            {
              jumpFrame1++;
            }

            if (jumpFrame1 == 2)
            {
              jumpFrame1 = 0;
              airState = 1;
              logHeight = 0;
            }

            if (jumpFrame2 >= 1 && jumpFrame2 < 2 && logHeight == 2)
            {
              jumpFrame2++;
            }

            if (jumpFrame2 == 2)
            {
              jumpFrame2 = 0;
              airState = 1;
              logHeight = 1;
            }

            if (jumpFrame3 >= 1 && jumpFrame3 < 2 && logHeight == 3)
            {
              jumpFrame3++;
            }

            if (jumpFrame3 == 2)
            {
              jumpFrame3 = 0;
              airState = 1;
              logHeight = 2;
            }


            if (monkY >= 105)
            {
              logHeight = 0;
              airState = 0;
            }


            platformScrollX += 3;
            worldOffset += 3;
            trailX += 2;
            enemyX += 3;

          }
        }
        else if (actionState == 0)
        {
          // Standing clears runFrame, so the next run starts from its first image.
          runFrame = 0;
        }
      }


      /**************Jump movement START*****************/

      /**************Jump facing right, from the floor*****************/



      if (jumpStarted == 1 && facing == 1 && logHeight == 0 && progress >= 1 && progress <= 2792)
      {
        // Jump from the floor facing right: at 5 px a frame the monk rises from 105 to 70 in 7
        // frames, switches to falling here, and takes 7 more frames to return to 105, unless a low
        // log catches him on the way.
        if (monkY <= 70 && airState == 1)
        {
          airState = 2;
        }


        if (monkY <= 105 && monkY >= 70 && airState == 1)
        {
          for (int i = 0; i < 35; i++)
          {
            if (level == 3)
            {
              if (lanternX[i] + worldScrollX <= 50 && lanternX[i] + worldScrollX >= 15 && lanternY[i] <= 75)
              {
                if (monkY <= 70)
                {
                  airState = 2;
                  System.out.println("Monk Flag1 :" + monkY);
                }
                break;

              }
            }
            else if (lanternX[i] + worldScrollX <= 50 && lanternX[i] + worldScrollX >= 15 && lanternY[i] <= 75)
            {
              if (monkY <= 70)
              {
                airState = 2;
                System.out.println("Monk Flag1 :" + monkY);
              }
              break;

            }
          }

          // While rising, the world scrolls 4 px a frame and progress grows by 3.
          monkY -= 5;

          if (bgScrollX >= -128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX <= -128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX > (-128) && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            progress += 3;
            plantScrollX -= 4;

            if (level == 3 && levelDone == 2)
            {
              platformScrollX -= 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX -= 4;
          }

          worldOffset -= 4;
        }
        else if (airState == 2 && monkY <= 105 && logHeight == 0)
        {
          // Once the monk is falling, he is no longer on a log.
          onLog = 0;

          monkY += 5;

          if (bgScrollX >= -128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX <= -128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX > (-128) && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {

            // A low log (lanternY 75) whose left edge is 25 to 50 px from the screen edge catches
            // the monk; outside level 3 the range is 20 to 50. The check succeeds only on the
            // frame monkY has just reached 75, the first falling step from 70. He is then set to
            // 70 with logHeight 1 and jumpFrame1 1.
            if (level == 3)
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 25 && lanternX[i] + worldScrollX <= 50 && monkY <= 75 && lanternY[i] == 75)
                {
                  System.out.println("Coll in log dowm");
                  monkY = 70;
                  airState = 0;
                  jumpFrame1 = 1;
                  onLog = 1;
                  logHeight = 1;

                  System.out.println("Monk flag2 :" + monkY);

                  break;

                }
              }
            }
            else
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 20 && lanternX[i] + worldScrollX <= 50 && monkY <= 75 && lanternY[i] == 75)
                {
                  System.out.println("Coll in log dowm");
                  monkY = 70;
                  airState = 0;
                  jumpFrame1 = 1;
                  onLog = 1;
                  logHeight = 1;

                  System.out.println("Monk flag2 :" + monkY);

                  break;

                }
              }
            }

            progress += 3;
            plantScrollX -= 4;
            // While falling, worldOffset and platformScrollX follow only in level 3 reached from
            // level 2, where levelDone is 2.
            if (level == 3 && levelDone == 2)
            {
              platformScrollX -= 4;
              worldOffset -= 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX -= 4;
          }

          // Touching the floor line ends the jump with the right-facing landing pose.
          if (monkY >= 105)
          {
            monkY = 105;
            airState = 0;
            actionState = 7;
          }
        }
      }

      /**************Jump facing left, from the floor*****************/


      if (jumpStarted == 1 && facing == 2 && logHeight == 0 && progress >= 4 && progress <= 2796)
      {
        // Jump facing left from the floor mirrors the block above. It scrolls the world right,
        // lowers progress by 3 a frame, and needs progress of at least 4.
        if (monkY <= 70 && airState == 1)
        {
          airState = 2;
        }


        if (monkY <= 105 && monkY >= 70 && airState == 1)
        {
          for (int i = 0; i < 35; i++)
          {
            if (lanternX[i] + worldScrollX > 40 || lanternX[i] + worldScrollX < 15 || lanternY[i] != 75)
            {
              continue;
            }
            if (monkY <= 70)
            {
              airState = 2;
            }
            break;
          }

          monkY -= 5;

          if (bgScrollX <= 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX += 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX >= 128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            plantScrollX += 4;
            progress -= 3;
          }

          if (level == 3 && levelDone == 2)
          {
            platformScrollX += 5;
            worldOffset += 4;
          }

          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX += 4;
          }
        }
        else if (airState == 2 && monkY <= 105 && logHeight == 0)
        {
          onLog = 0;

          monkY += 5;

          if (bgScrollX <= 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX += 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX >= 128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {

            // Low-log window for facing left: log edge 25 to 45 px in level 3, or 18 to 40 px
            // elsewhere, again only at monkY 75.
            if (level == 3)
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 25 && lanternX[i] + worldScrollX <= 45 && monkY <= 75 && lanternY[i] == 75)
                {
                  monkY = 70;
                  airState = 0;
                  jumpFrame1 = 1;
                  onLog = 1;
                  logHeight = 1;
                  break;
                }
              }
            }
            else
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 18 && lanternX[i] + worldScrollX <= 40 && monkY <= 75 && lanternY[i] == 75)
                {

                  monkY = 70;
                  airState = 0;
                  jumpFrame1 = 1;
                  onLog = 1;
                  logHeight = 1;

                  break;

                }
              }
            }

            plantScrollX += 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX += 5;
              worldOffset += 4;
            }
            progress -= 3;
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX += 4;
          }

          // A left-facing landing goes straight to the mirrored stand (actionState 5).
          if (monkY >= 105)
          {
            monkY = 105;
            airState = 0;
            actionState = 5;
          }
        }
      }

      /**************Same steps for jumping from the first log*****************/

      if (jumpStarted == 1 && facing == 1 && logHeight == 1 && progress >= 1 && progress <= 2792)
      {
        // Jump from the low log: the monk rises from 70 to 45 in 5 frames, then falls. On the way
        // down only middle logs (lanternY 50) are checked, at monkY 50; if none is under him, he
        // falls past the low logs to the floor.
        if (monkY <= 45 && airState == 1)
        {
          airState = 2;
        }
        if (monkY <= 105 && monkY >= 45 && airState == 1)
        {
          System.out.println("Again call :" + monkY);
          monkY -= 5;

          if (bgScrollX >= -128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX <= -128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX > (-128) && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            plantScrollX -= 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX -= 4;
              worldOffset -= 4;
            }
            progress += 3;
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX -= 4;
          }
        }
        else if (airState == 2 && monkY <= 105 && logHeight == 1)
        {
          onLog = 0;

          monkY += 5;

          if (bgScrollX >= -128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX <= -128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX > (-128) && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {

            // Middle-log window: log edge 35 to 50 px in level 3, or 25 to 50 px elsewhere.
            // Landing sets monkY to 45, logHeight to 2 and jumpFrame2 to 1.
            if (level == 3)
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 35 && lanternX[i] + worldScrollX <= 50 && monkY <= 50 && lanternY[i] == 50)
                {
                  System.out.println("Coll in log dowm");
                  monkY = 45;
                  airState = 0;
                  jumpFrame2 = 1;
                  onLog = 1;
                  logHeight = 2;

                  System.out.println("Monk flag2 :" + monkY);

                  break;

                }
              }
            }
            else
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 25 && lanternX[i] + worldScrollX <= 50 && monkY <= 50 && lanternY[i] == 50)
                {
                  System.out.println("Coll in log dowm");
                  monkY = 45;
                  airState = 0;
                  jumpFrame2 = 1;
                  onLog = 1;
                  logHeight = 2;

                  System.out.println("Monk flag2 :" + monkY);

                  break;

                }
              }
            }

            progress += 3;
            plantScrollX -= 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX -= 4;
              worldOffset -= 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX -= 4;
          }

          if (monkY >= 105)
          {
            monkY = 105;
            airState = 0;
            actionState = 7;
          }
        }
      }


      // Left-facing jump from the low log, mirroring the block above. The middle-log window is 25
      // to 50 px in level 3 and 19 to 40 px elsewhere.
      if (jumpStarted == 1 && facing == 2 && logHeight == 1 && progress >= 4 && progress <= 2796)
      {
        if (monkY <= 45 && airState == 1)
        {
          airState = 2;
        }
        if (monkY <= 105 && monkY >= 45 && airState == 1)
        {
          monkY -= 5;

          if (bgScrollX <= 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX += 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX >= 128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            plantScrollX += 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX += 4;
              worldOffset += 4;
            }
            progress -= 3;
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX += 4;
          }
        }
        else if (airState == 2 && monkY <= 105 && logHeight == 1)
        {
          onLog = 0;

          monkY += 5;

          if (bgScrollX <= 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX += 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX >= 128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {

            if (level == 3)
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 25 && lanternX[i] + worldScrollX <= 50 && monkY <= 50 && lanternY[i] == 50)
                {
                  monkY = 45;
                  airState = 0;
                  jumpFrame2 = 1;
                  onLog = 1;
                  logHeight = 2;
                  break;
                }
              }
            }
            else
            {

              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 19 && lanternX[i] + worldScrollX <= 40 && monkY <= 50 && lanternY[i] == 50)
                {
                  monkY = 45;
                  airState = 0;
                  jumpFrame2 = 1;
                  onLog = 1;
                  logHeight = 2;
                  break;
                }
              }
            }

            progress -= 3;
            plantScrollX += 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX += 4;
              worldOffset += 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX += 4;
          }

          if (monkY >= 105)
          {
            monkY = 105;
            airState = 0;
            actionState = 5;
          }
        }
      }



      /**************Same steps for jumping from the second log*****************/

      if (jumpStarted == 1 && facing == 1 && logHeight == 2 && progress >= 1 && progress <= 2792)
      {
        // Jump from the middle log: the monk rises from 45 to 25 in 4 frames. High logs (lanternY
        // 30) catch him at monkY 30 and set him to 25 with logHeight 3, after which UP is refused
        // until he walks off.
        if (monkY <= 25 && airState == 1)
        {
          airState = 2;
        }
        if (monkY <= 105 && monkY >= 25 && airState == 1)
        {
          monkY -= 5;

          if (bgScrollX >= -128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX <= -128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX > (-128) && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            progress += 3;
            plantScrollX -= 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX += 4;
              worldOffset -= 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX -= 4;
          }
        }
        else if (airState == 2 && monkY <= 105 && logHeight == 2)
        {
          onLog = 0;
          monkY += 5;

          if (bgScrollX >= -105 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX -= 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX <= -128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX > (-128) && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {

            // High-log window: log edge 40 to 50 px in level 3, or 25 to 50 px elsewhere.
            if (level == 3)
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 40 && lanternX[i] + worldScrollX <= 50 && monkY <= 30 && lanternY[i] == 30)
                {
                  monkY = 25;
                  airState = 0;
                  jumpFrame3 = 1;
                  onLog = 1;
                  logHeight = 3;

                  break;

                }
              }
            }
            else
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 25 && lanternX[i] + worldScrollX <= 50 && monkY <= 30 && lanternY[i] == 30)
                {
                  monkY = 25;
                  airState = 0;
                  jumpFrame3 = 1;
                  onLog = 1;
                  logHeight = 3;

                  break;

                }
              }
            }

            progress += 3;
            plantScrollX -= 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX -= 4;
              worldOffset -= 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX -= 4;
          }

          if (monkY >= 105)
          {
            monkY = 105;
            airState = 0;
            actionState = 7;
          }
        }
      }

      // The left-facing jump from the middle log rises 8 px a frame, through 45, 37, 29 and 21,
      // then falls. Its first falling step lands at 26, within the monkY ≤ 30 test for a high log.
      if (jumpStarted == 1 && facing == 2 && logHeight == 2 && progress >= 4 && progress <= 2796)
      {
        if (monkY <= 25 && airState == 1)
        {
          airState = 2;
        }
        if (monkY <= 105 && monkY >= 25 && airState == 1)
        {
          monkY -= 8;

          if (bgScrollX <= 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX += 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX >= 128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            plantScrollX += 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX += 4;
              worldOffset += 4;
            }
            progress -= 3;
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX += 4;
          }
        }
        else if (airState == 2 && monkY <= 105 && logHeight == 2)
        {
          onLog = 0;
          monkY += 5;

          if (bgScrollX <= 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {
            bgScrollX += 2;
          }
          else
          {
            bgScrollX = 0;
          }

          if (plantScrollX >= 128)
          {
            plantScrollX =  0;
          }
          if (plantScrollX < 128 && (runFrame != 4 || runFrame != 5 || runFrame != 6))
          {

            if (level == 3)
            {
              for (int i = 0; i < 35; i++)
              {
                // High-log window facing left: log edge 18 to 35 px in level 3, or 20 to 45 px
                // elsewhere.
                if (lanternX[i] + worldScrollX >= 18 && lanternX[i] + worldScrollX <= 35 && monkY <= 30 && lanternY[i] == 30)
                {
                  monkY = 25;
                  airState = 0;
                  jumpFrame3 = 1;
                  onLog = 1;
                  logHeight = 3;

                  break;

                }
              }
            }
            else
            {
              for (int i = 0; i < 35; i++)
              {
                if (lanternX[i] + worldScrollX >= 20 && lanternX[i] + worldScrollX <= 45 && monkY <= 30 && lanternY[i] == 30)
                {
                  monkY = 25;
                  airState = 0;
                  jumpFrame3 = 1;
                  onLog = 1;
                  logHeight = 3;
                  break;
                }
              }
            }

            progress -= 3;
            plantScrollX += 4;
            if (level == 3 && levelDone == 2)
            {
              platformScrollX += 4;
              worldOffset += 4;
            }
          }
          if (runFrame != 4 || runFrame != 5 || runFrame != 6)
          {
            worldScrollX += 4;
          }

          if (monkY >= 105)
          {
            monkY = 105;
            airState = 0;
            actionState = 5;
          }
        }
      }

      /**************Jump movement END*****************/
    }

    // Runs on every unpaused paint. Near the start of a level (progress 4 or less), it pulls the
    // monk down one pixel a frame until monkY reaches 105.
    if (progress <= 4 && monkY <= 104)
    {
      monkY++;
    }

  }

  /**
   * Moves the single enemy one step per call and respawns it. Once started is 1, an idle enemy
   * (spawnState 0) gets a random type and start x. It then swoops down diagonally with its angry
   * frames and climbs away with its stand frames. On leaving the top it goes idle again, with a
   * new variant still to be chosen.
   */
  public final void updateEnemyMotion()
  {

    // Type 1 starts at x 190 and type 2 at x 110. Type 0 keeps the current enemyX: 190 at the
    // start of a game, and 0 after an earlier pass.
    if (spawnState == 0 && started == 1)
    {
      enemyType = randomEnemyType();
      spawnState = 1;
      if (enemyType == 1)
      {
        enemyX = 190;
      }
      else if (enemyType == 2)
      {
        enemyX = 110;
      }
    }

    // Example for type 0 on a screen 208 px tall: 56 calls take it from y 0 to 168 while x grows
    // by 112. It then rises 3 px and moves 4 px right per call until y is -30 or less, which takes
    // another 66 calls.
    if (enemyType == 0 && started == 1)
    {
      // Because enemySpriteSet holds the phase, once it is 1 the descent test fails and the enemy
      // keeps rising, even as y falls back below the turning point.
      if (enemyY < screenHeight - 40 && enemySpriteSet == 0)
      {
        enemyX += 2;
        enemyY += 3;
      }
      else
      {
        enemySpriteSet = 1;
        enemyX += 4;
        enemyY -=  3;
        if (enemyY <= -30)
        {
          // Back to idle: position (0, 0) keeps the bottom-anchored sprite just above the screen
          // until the next spawn, which can happen on the very next call.
          enemySpriteSet = 0;
          enemyX = 0;
          enemyY = 0;
          spawnState = 0;
          enemyVariant = 2;
        }
      }
    }

    if (enemyType == 1 && started == 1)
    {

      if (enemyY < screenHeight - 40 && enemySpriteSet == 0)
      {
        enemyX -= 2;
        enemyY += 3;
      }
      else
      {
        enemySpriteSet = 1;
        enemyX -= 4;
        enemyY -=  3;
        if (enemyY <= -30)
        {
          enemySpriteSet = 0;
          enemyX = 0;
          enemyY = 0;
          spawnState = 0;
          enemyVariant = 2;
        }
      }
    }

    if (enemyType == 2 && started == 1)
    {

      // Type 2 turns 40 px higher than the other types, at screenHeight - 80.
      if (enemyY < screenHeight - 80 && enemySpriteSet == 0)
      {
        enemyX -= 2;
        enemyY += 3;
        return;
      }
      enemySpriteSet = 1;
      enemyX -= 4;
      enemyY -=  3;
      if (enemyY <= -30)
      {
        enemySpriteSet = 0;
        enemyX = 0;
        enemyY = 0;
        spawnState = 0;
        enemyVariant = 2;
      }
    }


  }


  /**
   * Uses a new Random for each call. Any int % 3 lies between -2 and 2, so Math.abs gives 0, 1 or
   * 2 with roughly equal odds.
   */
  public final int randomEnemyType()
  {
    return Math.abs(new Random().nextInt() % 3);
  }

  public final int randomEnemyVariant()
  {
    // Returns 0 or 1 in the same way.
    return Math.abs(new Random().nextInt() % 2);
  }



  /**
   * Turns keys into state for paint to act on. Game actions set actionState, facing and the jump
   * flags; FIRE confirms a finished level through levelDone; the soft keys return to the menu or
   * toggle pause. Nothing here moves the monk directly.
   */
  public final void keyPressed(int keyCode)
  {
    switch (getGameAction(keyCode))
    {
      case Canvas.UP:
      {
        // A jump needs the monk settled (airState 0), out of the water, past the title, below the
        // high log and at progress 1 to 2792. Progress above 0 can come only from running, which
        // sets facing, so every jump has a direction for the jump blocks in paint.
        if (!paused && !inWater && airState == 0 && progress >= 1 && progress <= 2792 && started == 1 && airState == 0 && logHeight != 3)
        {
          actionState = 2;
          jumpStarted = 1;
          airState = 1;
          return;
        }
        break;
      }

      case Canvas.LEFT:
      {
        // Only the state is set here; paint scrolls the world while the state lasts, and
        // keyReleased ends it.
        if (!paused && !inWater && progress >= 0 && progress <= 3000 && started == 1)
        {
          actionState = 3;
          facing = 2;
          return;
        }
        break;
      }

      case Canvas.RIGHT:
      {
        if (!paused && !inWater && progress >= 0 && progress <= 2796 && started == 1)
        {
          actionState = 1;
          facing = 1;
          return;
        }
        break;
      }

      case Canvas.DOWN:
      {
        // DOWN is accepted even mid-air or in the water. Levels 2 and 3 show it as sitting.
        if (!paused)
        {
          actionState = 4;
          return;
        }
        break;
      }

      case Canvas.FIRE:
      {
        if (!paused)
        {
          // Level 1 accepts FIRE from progress 1500, and levels 2 and 3 from 2000. The completion
          // screens move on once levelDone matches, so a press made before the screen appears also
          // counts.
          if (level == 1 && progress >= 1500)
          {
            levelDone = 1;
            System.out.println("next level" + levelDone);
            System.out.println("levelgame" + level);
            return;
          }
          if (level == 2 && progress >= 2000)
          {
            levelDone = 2;
            return;
          }
          if (level == 3 && progress >= 2000)
          {
            levelDone = 3;
            System.out.println("next level" + levelDone);
            System.out.println("levelgame" + level);
            return;
          }
        }
        break;
      }

      default:
      {
        // Left soft key: back to the menu
        if (keyCode == -6 && !paused)
        {
          // Going back to the menu keeps this canvas's game fields. gameState 15 is set on the
          // MIDlet class before the intro canvas becomes current.
          midlet.introCanvas.menuIndex = 0;
          introFrames = 0;
          WuKangMonk_N40.gameState = 15;
          midlet.display.setCurrent(midlet.introCanvas);
          return;
        }

        // Right soft key: pause / resume
        if (keyCode == -7)
        {
          // Also works while paused, so the same key resumes. repaint asks for a paint, which
          // draws either the PAUSED strip or the next frame.
          paused = !paused;
          repaint();
          return;
        }

        if (keyCode == Canvas.KEY_NUM2)
        {
          keyPressCount++;
        }
        break;
      }

    }

  }

  /**
   * Ends the movement that keyPressed started. Releasing LEFT leaves the mirrored stand (5), and
   * releasing RIGHT or DOWN the plain one (0). The jump blocks in paint read airState, facing and
   * logHeight, not actionState, so releasing a direction mid-jump does not stop the jump.
   */
  public final void keyReleased(int key)
  {
    switch (getGameAction(key))
    {
      case Canvas.UP:
      {
        if (!paused)
        {
          return;
        }
        break;
      }
      case Canvas.LEFT:
      {
        if (!paused)
        {
          actionState = 5;
          return;
        }
        break;
      }
      case Canvas.RIGHT:
      {
        if (!paused)
        {
          actionState = 0;

          // On the floor line, releasing RIGHT also clears any log state and air state.
          if (monkY >= 105)
          {
            logHeight = 0;
            airState = 0;
            return;
          }
        }
        break;
      }
      case Canvas.DOWN:
      {
        if (!paused)
        {
          actionState = 0;
        }
        break;
      }
      default:
        break;

    }

  }

  /**
   * Ends the current game: sets gameState 10 on the MIDlet class, shows the intro canvas, and
   * returns the fields to the start of level 1 with lanterns unlit and the four power-ups
   * restored. The score, musicStarted and the loaded images are kept, and paint carries on after
   * this call with the reset values.
   */
  final void gameOver()
  {
    // Ends the game: GAME OVER, and everything set back for the next game
    WuKangMonk_N40.gameState = 10;
    midlet.display.setCurrent(midlet.introCanvas);
    bgScrollX = 0;
    runFrame = 1;
    slideFrame = 0;
    onLog =         0;
    trailFrame = 1;
    bgY = 0;
    groundOffset = 0;
    actionState = 0;
    plantScrollX =  0;
    jumpStarted = 0;
    worldScrollX = 0;
    progress = 0;
    lanternFrame = 0;
    monkY = 105;
    platformBob =   0;
    facing =     0;
    sitFrame =      0;
    jumpFrame1 =    0;
    jumpFrame2 =    0;
    crouchFrame =   0;
    logHeight =     0;
    jumpFrame3  =   0;
    enemySpriteSet = 0;
    lanternHit = false;
    enemyHit = false;
    powerupHit = false;
    invincible = false;
    inWater = false;
    onFloatingLog = false;
    trailX = -1000;
    trailY = 105;
    level = 3;
    levelDone =     2;
    enemyX = 190;
    enemyY = 0;
    invincibleTimer = 0;
    lanternsLit =   0;
    platformY = 100;
    spawnState =    0;
    bobDirection =  0;
    enemyFrame =    0;
    enemyType =     0;
    enemyVariant = 2;
    jumpBlinkFrame1 =  0;
    jumpBlinkFrame2 =  0;
    platformScrollX =  0;
    waterFrame = 0;
    jumpBlinkFrame3 =  0;
    jumpBlinkFrame4 =  0;
    idleFrame1 =  0;
    idleFrame2 =  0;
    sitIdleFrame1 = 0;
    sitIdleFrame2 = 0;
    standIdleFrame1 = 0;
    standIdleFrame2 = 0;
    worldOffset = 0;

    // These later writes decide the final values, so the next game starts at level 1 with
    // levelDone 0.
    bgScrollX = 0;
    runFrame = 1;
    slideFrame = 0;
    onLog =         0;
    trailFrame = 1;
    bgY = 0;
    groundOffset = 0;
    plantScrollX =  0;
    jumpStarted = 0;
    worldScrollX = 0;
    lanternFrame = 0;
    monkY = 105;
    facing =     0;
    sitFrame =      0;
    jumpFrame1 =    0;
    jumpFrame2 =    0;
    crouchFrame =   0;
    logHeight =     0;
    jumpFrame3  =   0;
    enemySpriteSet = 0;
    lanternHit = false;
    enemyHit = false;
    powerupHit = false;
    invincible = false;
    trailX = -1000;
    trailY = 105;
    enemyX = 190;
    enemyY = 0;
    invincibleTimer = 0;
    enemyFrame =    0;
    enemyType =     0;
    enemyVariant = 2;
    jumpBlinkFrame1 =  0;
    jumpBlinkFrame2 =  0;
    jumpBlinkFrame3 =  0;
    jumpBlinkFrame4 =  0;
    idleFrame1 =  0;
    idleFrame2 =  0;
    sitIdleFrame1 = 0;
    sitIdleFrame2 = 0;
    standIdleFrame1 = 0;
    standIdleFrame2 = 0;
    level = 1;
    levelDone = 0;
    levelComplete = 0;
    goalReached = false;
    started = 0;
    actionState = 0;
    airState = 0;
    completionScroll = 0;

    for (int i = 0; i < 35; i++)
    {
      lanternLit[i] = 0;
    }

    // Restores the power-ups at the four starting indexes; the others are never set to 1.
    powerupPresent[6] = 1;
    powerupPresent[17] = 1;
    powerupPresent[24] = 1;
    powerupPresent[29] = 1;
  }

  /**
   * Asks for the whole screen to be painted. paint, which advances the game by one frame, runs
   * later.
   */
  public final void repaintRegion()
  {
    repaint(0, 0, screenWidth, screenHeight);

  }


}
