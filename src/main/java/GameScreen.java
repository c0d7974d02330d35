/*
 * Runs a MIDP shooting game on a full-screen GameCanvas. A logo and splash screen lead to an image
 * menu, and from there to instructions, help, sound, high scores, about, continue, exit or seven
 * numbered days in which the player aims a crosshair at zombies walking down to a trash can, and
 * on day 7 also to a wall. Three threads share the mutable fields. The run loop performs one game
 * step each time the 100 ms timer raises tickCounter. The 1 s timer counts seconds, damage and
 * phase ticks. The UI thread's keyPressed, paint and hideNotify change state, fire, reload, pause
 * and save. Slot i of alive, attacking and hitCount always describes sprites.elementAt(i). A level
 * is torn down by clearSprites and built by resetLevel, and ScoreStore keeps a day and lives pair
 * for continuing and h:m:s strings for high scores.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameScreen
  extends GameCanvas
  implements Runnable
{
  /**
   * State codes. Values 1 to 7 also serve as menu cursor positions, while the game, logo, menu and
   * splash codes lie outside that range, so the cursor can never select them.
   */
  public final int stateContinue = 1;
  public final int stateGame = 15;
  public final int stateSound = 4;
  public final int stateHighScore = 6;
  public final int stateHelp = 3;
  public final int stateAbout = 5;
  public final int stateExit = 7;
  public final int stateLogo = 8;
  public final int stateMenu = 9;
  public final int stateSplash = 10;
  public final int stateInstructions = 2;
  
  /**
   * Written from the UI thread in keyPressed and paint, and read by the run thread and both timer
   * tasks, hence volatile.
   */
  public volatile int state;
  
  EMidlet midlet;
  
  /**
   * Each Player is created by its load method and stays null if creation fails. Every play and
   * stop method checks for null before using one.
   */
  Player menuPlayer = null;
  Player reloadPlayer = null;
  Player gunPlayer;
  Player extraPlayer = null;
  
  /**
   * Record store wrapper. The game uses a store named SampleGame for the day and lives save, and
   * one named HighScore for finishing times.
   */
  ScoreStore scores;
  
  /**
   * Contents of the SampleGame store as read in the constructor or in saveGame. A non-empty vector
   * means a saved game exists, which adds the continue item to the menu and lets the cursor reach
   * position 1.
   */
  Vector savedRecords;
  
  Vector highScores;
  
  /**
   * Fires once a second during play (see startGameTimer). The field is null while stopped, so the
   * start method can tell whether a timer is already running.
   */
  Timer gameTimer;
  TimerTask gameTask;
  
  /**
   * Only the length, 7, is used: it bounds the image loops in drawMenu, where item i is drawn from
   * /menu/img<i>.png.
   */
  String[] menuItems = { "continue", "newgame", "help", "sound", "about", 
    "highscore", "exit" };
  
  Image yesImage;
  Image noImage;
  Image volumeOffImage;
  Image volumeOnImage;
  Image thunderImage;
  
  int menuY;
  int menuX;
  /**
   * Current day, 1 to 7. Spawning, movement, damage, ammo, sounds and drawing all branch on it.
   */
  int day;
  /**
   * Selected menu position, 1 to 7, equal to the state code it opens. It starts at 2, new game,
   * because position 1 is reachable only when a save exists or a game is paused.
   */
  int menuCursor;
  int menuSpacing;
  /**
   * Seconds of play counted by the game timer. It is reset to 0 when day 1 is started from its
   * instructions screen, and on a day 7 win it is split into hours, minutes and seconds for
   * saveScore.
   */
  int seconds;
  /**
   * Volume step from 0 to 5, mapped to VolumeControl levels 0 to 100 by multiplying by 20. For
   * example, step 3 gives level 60.
   */
  int volumeLevel = 5;
  int hitThreshold;
  
  /**
   * Turned off when the volume is lowered to 0 and on again when it is raised. While off, the play
   * methods stop their players instead of starting them.
   */
  boolean soundOn = true;
  /**
   * pauseMenuShown marks a pause the player asked for, paused halts the run loop and the timer
   * tasks, and exitPrompt overlays the quit question. hideNotify sets all three together.
   */
  boolean pauseMenuShown;
  volatile boolean paused;
  boolean exitPrompt;
  
  VolumeControl menuVolume;
  VolumeControl reloadVolume;
  VolumeControl gunVolume;
  
  /**
   * Cleared only by quitGame, which ends the run loop.
   */
  volatile boolean running = true;
  
  Image zombieImage = null;
  Image trashImage = null;
  Image wallImage = null;
  Image gunPointImage = null;
  Image bulletImage = null;
  Image tankImage = null;
  Image lifeImage = null;
  Image lifeIconImage = null;
  Image reloadImage = null;
  Image helpImage = null;
  
  Image heroImage = null;
  
  Sprite zombieSprite = null;
  Sprite trashSprite = null;
  Sprite wallSprite = null;
  Sprite gunSprite = null;
  
  Sprite heroSprite = null;
  
  Random random;
  
  /**
   * Fires every 100 ms and sets the pace of the whole game loop (see startFastTimer).
   */
  Timer fastTimer;
  TimerTask fastTask;
  
  /**
   * Graphics taken once in the constructor. The run thread uses it to draw a frame directly from
   * updateGameState before a level ends.
   */
  Graphics graphics;
  
  int[] hitCount;
  /**
   * Zombies still to kill this day; reaching 0 wins the day. resetLevel sets it to between 25 and
   * 50 depending on the day.
   */
  int enemiesLeft = 20;
  /**
   * Health of the trash can the player defends, set to 50 by resetLevel. applyDamage subtracts
   * from it while zombies stand at the can.
   */
  int playerHealth = 100;
  /**
   * Countdown in fast-timer ticks before a dead slot may respawn. The fast timer lowers it by one
   * for each dead slot on every tick, so several dead slots drain it faster.
   */
  int spawnDelay = 15;
  /**
   * Loss counter. The game timer adds one per sprite each second while the can or wall is at 0,
   * and at 7 or more updateGameState ends the attempt. A broken wall on day 7 sets it to 7 at
   * once.
   */
  int downTicks;
  /**
   * resetLevel leaves this alone. It is set to 3 on game over, a day 7 win or a new game, and is
   * restored from the save by continue.
   */
  int lives = 3;
  /**
   * Wall health, used on day 7. resetLevel sets it to 30, so this initial value is replaced before
   * any play.
   */
  int wallHealth = 20;
  /**
   * Number of zombies spawned this day, starting at the 3 or 5 placed by resetLevel. respawnZombie
   * stops once it passes maxSpawn, which is one below enemiesLeft, so the total spawned equals the
   * kill quota. Example for day 1: 3 placed, then respawns while the count is 3 to 24, which is 22
   * more, 25 in all.
   */
  int spawnCount;
  /**
   * Selects the image /zombies<zombieType>.png for the next spawnZombie call.
   */
  int zombieType;
  int maxSpawn;
  int minutes;
  int hours;
  /**
   * Seconds since the can last took damage. applyDamage compares it and resets it.
   */
  int damageTicks;
  /**
   * Seconds since the wall last took damage; the game timer counts it only on day 7.
   */
  int levelSevenTicks;
  /**
   * Fast-timer ticks since the zombies last moved. The run loop moves them when this is positive
   * and then clears it, so they step about every 100 ms.
   */
  int moveTicks;
  /**
   * Fast-timer ticks since the last attack-animation and damage pass. animateZombies acts once
   * this exceeds 1, about every 200 ms.
   */
  int animTicks;
  /**
   * Fast-timer ticks, counted on days 5 and 7 only. drawGame uses them to flash, move and reset
   * the thunder sprite and, on day 7, to show the help image.
   */
  int thunderTicks;
  /**
   * Zombies counted at the can. It is raised by checkTrashHits and by the day 6 visibility rules,
   * and lowered when an attacking zombie is shot. applyDamage multiplies damage by it.
   */
  int attackers;
  int wallAttackers;
  /**
   * Set to 1 between advancing day and resetLevel, so drawLevelComplete shows the day just
   * finished rather than the new one.
   */
  int levelWon;
  /**
   * Raised by the fast timer and cleared by the run loop after each step, so a game step runs at
   * most once per fast-timer tick.
   */
  volatile int tickCounter;
  /**
   * Latch that makes drawGame start the reload sound only once when the clip runs dry. Key 0,
   * pause and resume clear it.
   */
  int soundStarted;
  int keyTicks;
  
  /**
   * Zombie sprites in spawn order; index i is the slot read through alive[i], attacking[i] and
   * hitCount[i]. clearSprites sets this to null, so it is valid only from resetLevel until the
   * next clearSprites.
   */
  Vector sprites = null;
  Vector pendingSprites = null;
  
  /**
   * Per-slot alive flags. The 19 entries set the slot limit, but spawnZombie runs only from
   * resetLevel and places at most 5 sprites, so only the first entries are in use.
   */
  boolean[] alive = { true, true, true, true, 
    true, true, true, true, 
    true, true, true, true, 
    true, true, true, true, 
    true, true, true };
  
  /**
   * attacking[i] true means zombie i has reached the trash can or wall. alive[i] false with
   * attacking[i] false means it was shot and is waiting to respawn.
   */
  boolean[] attacking = { false, false, false, false, 
    false, false, false, false, 
    false, false, false, false, 
    false, false, false, false, 
    false, false, false };
  
  /**
   * Set by the fire key and cleared by checkGunHit in the next step. At most one shot resolves per
   * step, and further fire presses are refused until then.
   */
  boolean firing;
  
  boolean reloading;
  
  /**
   * Set by key 0 when the clip is empty. While it is set the game timer counts reloadTicks, and
   * the run loop refills the clip once reloadTicks passes 1.
   */
  boolean reloadPending;
  
  /**
   * Respawn x positions, indexed by slot on days 1 to 6 and picked at random on day 7. These field
   * values use the canvas width before the constructor switches to full-screen mode; resetLevel
   * rebuilds the array with the current width.
   */
  int[] laneX = { getWidth(), 
    3 * getWidth() / 4, 
    getWidth() / 2, 
    getWidth() / 2 + 70, 
    getWidth() / 2 + 140, 
    getWidth() / 2 + 210, 
    getWidth() / 2 + 280 };
  int laneY = 0;
  /**
   * Stagger factors for the first wave. Slot k is placed 50 px further right and 20 px higher, or
   * 40 px higher on day 7, for each unit of spawnOrder[k].
   */
  int[] spawnOrder = { 0, 7, 2, 6, 8, 5, 3, 1, 4 };
  /**
   * Off-screen starting x values from one to two screen widths. They are used for day 7 type 0
   * spawns and for day 7 respawns of slots 0 and 1.
   */
  int[] xPositions = { getWidth(), 
    5 * getWidth() / 4, 
    3 * getWidth() / 2, 
    2 * getWidth() };
  int[] yPositions = { getHeight() / 3, 
    getHeight() / 3 };
  /**
   * Frame heights that tell zombie kinds apart. spawnZombie cuts each image into frames half its
   * height, and every rule that depends on kind compares getHeight() with these values.
   */
  int[] spriteHeights = { 70, 71, 73, 74, 72 };
  
  protected Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  
  public Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  
  /**
   * Rounds left in the clip. Each shot removes one, and the fire key is refused at 0.
   */
  int ammo;
  
  /**
   * Whole seconds since the reload was requested.
   */
  int reloadTicks;
  
  /**
   * Day 6 phase counter, raised each second by the game timer and wrapped back to 1 by
   * updateSpriteVisibility.
   */
  int phaseTicks;
  
  Image spareImageUnused;
  
  /**
   * Created only from day 5, and drawGame touches it only when day is 5 or more.
   */
  Sprite thunderSprite;
  
  /**
   * 0 until the menu music has started for the current visit to the menu. It is cleared whenever
   * another screen returns to the menu, by hideNotify and by resetLevel.
   */
  int menuLoaded = 0;
  
  /**
   * Builds the canvas and starts the game thread. super(false) keeps key events reaching
   * keyPressed alongside the getKeyStates polling. The saved records are read once here so the
   * first menu knows whether to offer continue. loadLevelSounds must run before resetLevel,
   * because resetLevel closes gunPlayer on day 1 without a null check, and an exception there
   * would skip the rest of the reset. resetLevel also starts both timers, but their tasks do
   * nothing until state becomes stateGame.
   */
  protected GameScreen(EMidlet midlet)
  {
    super(false);
    this.midlet = midlet;
    setFullScreenMode(true);
    this.random = new Random();
    this.graphics = getGraphics();
    
    this.state = this.stateLogo;
    this.day = 1;
    this.scores = new ScoreStore();
    this.highScores = new Vector();
    this.scores.openStore("SampleGame");
    this.savedRecords = this.scores.readRecords();
    this.scores.closeStore();
    System.out.println(" rms value is " + this.savedRecords.size());
    // The menu block is centred horizontally and starts 20 px above the middle of the screen.
    this.menuY = (getHeight() / 2 - 20);
    this.menuX = (getWidth() / 2);
    this.menuSpacing = 25;
    this.menuCursor = 2;
    
    loadImages();
    loadLevelSounds();
    
    resetLevel();
    
    startThread();
  }
  
  /**
   * Loads the shared images. All the loads share one try block, so the first missing resource
   * leaves that image and every later one null.
   */
  public void loadImages()
  {
    try
    {
      this.yesImage = Image.createImage("/yes.png");
      this.noImage = Image.createImage("/no.png");
      this.volumeOffImage = Image.createImage("/vol0.png");
      this.volumeOnImage = Image.createImage("/vol1.png");
      this.reloadImage = Image.createImage("/reloadgun.png");
      this.helpImage = Image.createImage("/help2.png");
      
      this.trashImage = Image.createImage("/trashcan.png");
      this.wallImage = Image.createImage("/wall.png");
      this.tankImage = Image.createImage("/tank.png");
      this.lifeImage = Image.createImage("/life.png");
      this.lifeIconImage = Image.createImage("/life1.png");
      this.bulletImage = Image.createImage("/bullet.png");
      this.thunderImage = Image.createImage("/thunder.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * From day 4 the gun uses hit.mid, before that shoot1.mid. resetLevel repeats this choice when
   * it swaps the gun track on days 1 and 4.
   */
  private void loadLevelSounds()
  {
    loadMenuSound("menu.mid");
    loadReloadSound("reload.mid");
    if (this.day > 3) {
      loadGunSound("hit.mid");
    } else {
      loadGunSound("shoot1.mid");
    }
  }
  
  /**
   * Creates the menu Player from /sound/<fileName> only when none exists, realizes it so its
   * VolumeControl can be fetched, and applies the current volume step.
   */
  public void loadMenuSound(String fileName)
  {
    if (this.menuPlayer == null)
    {
      System.out.println(fileName);
      // A missing file gives a null stream, for which Manager.createPlayer throws; the catch
      // blocks below print it.
      InputStream stream = getClass().getResourceAsStream("/sound/" + fileName);
      try
      {
        this.menuPlayer = Manager.createPlayer(stream, "audio/midi");
        this.menuPlayer.realize();
        // A loop count of -1 repeats the track until it is stopped.
        this.menuPlayer.setLoopCount(-1);
        this.menuVolume = ((VolumeControl)this.menuPlayer.getControl("VolumeControl"));
        this.menuVolume.setLevel(this.volumeLevel * 20);
      }
      catch (MediaException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void loadGunSound(String fileName)
  {
    // Only loads when gunPlayer is null. To switch tracks, resetLevel must close and null it
    // first.
    if (this.gunPlayer == null)
    {
      System.out.println(fileName);
      InputStream stream = getClass().getResourceAsStream("/sound/" + fileName);
      try
      {
        // No loop count is set here, unlike the menu and reload players.
        this.gunPlayer = Manager.createPlayer(stream, "audio/midi");
        this.gunPlayer.realize();
        this.gunVolume = ((VolumeControl)this.gunPlayer.getControl("VolumeControl"));
        this.gunVolume.setLevel(this.volumeLevel * 20);
      }
      catch (MediaException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Builds the reload Player, which loops until stopReloadSound or pauseReloadSound stops it.
   */
  public void loadReloadSound(String fileName)
  {
    if (this.reloadPlayer == null)
    {
      System.out.println(fileName);
      InputStream stream = getClass().getResourceAsStream("/sound/" + fileName);
      try
      {
        this.reloadPlayer = Manager.createPlayer(stream, "audio/midi");
        this.reloadPlayer.realize();
        this.reloadPlayer.setLoopCount(-1);
        this.reloadVolume = ((VolumeControl)this.reloadPlayer.getControl("VolumeControl"));
        this.reloadVolume.setLevel(this.volumeLevel * 20);
      }
      catch (MediaException e)
      {
        e.printStackTrace();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Calls loadMenuSound first because stopMenuMusic closes and nulls menuPlayer, so each return to
   * the menu builds a fresh player. With sound off the player is stopped instead of started.
   */
  public void playMenuMusic()
  {
    loadMenuSound("menu.mid");
    try
    {
      if (this.soundOn)
      {
        if (this.menuPlayer != null) {
          this.menuPlayer.start();
        }
      }
      else if (this.menuPlayer != null) {
        this.menuPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Starts the gun clip when sound is on and stops it otherwise. A null player is skipped.
   */
  public void playGunSound()
  {
    try
    {
      if (this.soundOn)
      {
        if (this.gunPlayer != null) {
          this.gunPlayer.start();
        }
      }
      else if (this.gunPlayer != null) {
        this.gunPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
  }
  
  public void playReloadSound()
  {
    try
    {
      if (this.soundOn)
      {
        if (this.reloadPlayer != null) {
          this.reloadPlayer.start();
        }
      }
      else if (this.reloadPlayer != null) {
        this.reloadPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Unlike the other stop methods, closes the player and drops it. playMenuMusic must therefore
   * recreate it before the music can play again.
   */
  public void stopMenuMusic()
  {
    try
    {
      if (this.menuPlayer != null)
      {
        this.menuPlayer.stop();
        this.menuPlayer.close();
        this.menuPlayer = null;
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Stops without closing, so playReloadSound can start the same player again later.
   */
  public void stopReloadSound()
  {
    try
    {
      if (this.reloadPlayer != null) {
        this.reloadPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void stopGunSound()
  {
    try
    {
      if (this.gunPlayer != null) {
        this.gunPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Same effect as stopReloadSound. drawGame and the reload key use it to silence the loop.
   */
  public void pauseReloadSound()
  {
    try
    {
      if (this.reloadPlayer != null) {
        this.reloadPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void pauseGunSound()
  {
    try
    {
      if (this.gunPlayer != null) {
        this.gunPlayer.stop();
      }
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Builds the player-side sprites for the current day. The hero sheet is cut into 3 by 3 frames,
   * the can into one column of 3 health frames, the wall into 3 columns and the thunder sheet into
   * 2 by 2. Days 1 to 3 use hero1 and gunpoint, later days hero3 and gunpoint1. The wall starts
   * hidden, and resetLevel shows it only on day 7. Exceptions are swallowed.
   */
  public void loadSprites()
  {
    try
    {
      if (this.day < 4)
      {
        this.heroImage = Image.createImage("/hero1.png");
        this.gunPointImage = Image.createImage("/gunpoint.png");
      }
      else
      {
        this.heroImage = Image.createImage("/hero3.png");
        this.gunPointImage = Image.createImage("/gunpoint1.png");
      }
      this.heroSprite = new Sprite(this.heroImage, this.heroImage.getWidth() / 3, this.heroImage.getHeight() / 3);
      
      this.gunSprite = new Sprite(this.gunPointImage);
      
      this.trashSprite = new Sprite(this.trashImage, this.trashImage.getWidth(), this.trashImage.getHeight() / 3);
      
      this.wallSprite = new Sprite(this.wallImage, this.wallImage.getWidth() / 3, this.wallImage.getHeight());
      
      // The crosshair starts at mid-width, vertically centred; the can and the hero sit at the
      // bottom-left corner.
      this.gunSprite.setPosition(getWidth() / 2, (getHeight() - this.gunPointImage.getHeight()) / 2);
      this.trashSprite.setPosition(0, getHeight() - this.trashSprite.getHeight());
      this.heroSprite.setPosition(0, getHeight() - this.heroImage.getHeight() / 3);
      // The wall's y is (screen height minus half its height) divided by 3. For a 320 px screen
      // and a 60 px wall that is (320 - 30) / 3 = 96.
      this.wallSprite.setPosition(0, (getHeight() - this.wallSprite.getHeight() / 2) / 3);
      this.wallSprite.setVisible(false);
      if (this.day >= 5)
      {
        this.thunderSprite = new Sprite(this.thunderImage, this.thunderImage.getWidth() / 2, this.thunderImage.getHeight() / 2);
        
        this.thunderSprite.setPosition(getWidth() / 2, 0);
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Creates a zombie from /zombies<zombieType>.png, cut into 3 by 2 frames. Frames 0 and 1 are
   * used while it moves, 2 to 4 while it attacks and 5 once it is shot. Four kinds get a smaller
   * collision rectangle, so contact and pixel hits count only inside that area, while heights[1]
   * keeps the whole frame. The sprite is appended, so its slot is the next Vector index.
   */
  public void spawnZombie(int index)
  {
    try
    {
      this.zombieImage = Image.createImage("/zombies" + this.zombieType + ".png");
      
      this.zombieSprite = new Sprite(this.zombieImage, this.zombieImage.getWidth() / 3, this.zombieImage.getHeight() / 2);
      if (this.zombieSprite.getHeight() == this.spriteHeights[4]) {
        this.zombieSprite.defineCollisionRectangle(10, 0, 60, 30);
      } else if (this.zombieSprite.getHeight() == this.spriteHeights[3]) {
        this.zombieSprite.defineCollisionRectangle(0, 60, 60, this.spriteHeights[3]);
      } else if (this.zombieSprite.getHeight() == this.spriteHeights[2]) {
        this.zombieSprite.defineCollisionRectangle(38, 21, 41, 25);
      } else if (this.zombieSprite.getHeight() == this.spriteHeights[0]) {
        this.zombieSprite.defineCollisionRectangle(4, 25, 20, 40);
      }
      // On day 7, type 0 zombies start at one-third height at a random off-screen x. The others
      // are staggered like on earlier days, but twice as high.
      if (this.day == 7)
      {
        if (this.zombieType == 0) {
          this.zombieSprite.setPosition(this.xPositions[Math.abs(this.random.nextInt() % 4)], this.yPositions[Math.abs(this.random.nextInt() % 2)]);
        } else {
          this.zombieSprite.setPosition(getWidth() - getWidth() / 4 + 50 * this.spawnOrder[index], -(40 * this.spawnOrder[index]));
        }
      }
      else {
        // Example for a 240 px wide screen, slot 1: spawnOrder[1] is 7, giving x = 120 + 350 = 470
        // and y = -140, off-screen to the upper right.
        this.zombieSprite.setPosition(getWidth() - getWidth() / 2 + 50 * this.spawnOrder[index], -(20 * this.spawnOrder[index]));
      }
      this.zombieSprite.setVisible(true);
      this.sprites.addElement(this.zombieSprite);
      System.out.println(this.sprites.size());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Prepares a day from scratch. It swaps the gun track on days 1 and 4, clears the pause and
   * prompt flags, rebuilds the sprites and position tables, refills ammo and health, sets the kill
   * quota, starts both timers if stopped and places the first wave: 3 zombies on days 1 and 2, 5
   * from day 3. It leaves day, lives and seconds unchanged. Any exception is printed and skips the
   * remaining steps.
   */
  public void resetLevel()
  {
    try
    {
      // Only days 1 and 4 change the gun track. The old player is closed and nulled so that
      // loadGunSound creates the new one.
      if ((this.day == 4) || (this.day == 1))
      {
        this.gunPlayer.close();
        this.gunPlayer = null;
        if (this.day > 3) {
          loadGunSound("hit.mid");
        } else {
          loadGunSound("shoot1.mid");
        }
      }
      this.menuLoaded = 0;
      this.exitPrompt = false;
      this.paused = false;
      this.pauseMenuShown = false;
      this.sprites = new Vector();
      loadSprites();
      
      // A 20 by 20 hit area inset 5 px gives the crosshair a small centre for checkGunHit.
      this.gunSprite.defineCollisionRectangle(5, 5, 20, 20);
      if (this.day < 7) {
        this.laneX = new int[] { getWidth(), 
          3 * getWidth() / 4, 
          getWidth() / 2, 
          getWidth() / 2 + 70, 
          getWidth() / 2 + 140, 
          getWidth() / 2 + 210, 
          getWidth() / 2 + 280 };
      } else {
        this.laneX = new int[] { getWidth() / 2 + 210, 
          getWidth() / 2 + 280, 
          getWidth(), 
          3 * getWidth() / 4, 
          getWidth() / 2, 
          getWidth() / 2 + 70, 
          getWidth() / 2 + 140 };
      }
      // Every slot starts alive and not attacking, including slots beyond the sprites placed
      // below.
      for (int k = 0; k < this.alive.length; k++)
      {
        this.alive[k] = true;
        this.attacking[k] = false;
      }
      // From day 4 the clip holds 25 rounds instead of 15, at level start and after a reload.
      if (this.day >= 4)
      {
        this.ammo = 25;
        this.hitThreshold = 1;
      }
      else
      {
        this.ammo = 15;
        this.hitThreshold = 2;
      }
      this.reloading = false;
      this.spawnDelay = 15;
      
      // The position tables are rebuilt from the current screen size for every level.
      this.spriteHeights = new int[] { 70, 71, 73, 74, 72 };
      this.laneY = 0;
      this.xPositions = new int[] { getWidth(), 5 * getWidth() / 4, 3 * getWidth() / 2, 2 * getWidth() };
      this.yPositions = new int[] { getHeight() / 3, getHeight() / 3 };
      this.spawnOrder = new int[] { 0, 7, 2, 6, 8, 5, 3, 1, 4 };
      // Kill quota: 25 on days 1 and 2, 30 on days 3 and 4, 40 on day 5, 45 on day 6 and 50 on day
      // 7, with maxSpawn one less (see spawnCount).
      if (this.day < 3)
      {
        this.enemiesLeft = 25;
        this.maxSpawn = 24;
      }
      else if ((this.day >= 3) && (this.day < 5))
      {
        this.enemiesLeft = 30;
        this.maxSpawn = 29;
      }
      else if (this.day == 5)
      {
        this.enemiesLeft = 40;
        this.maxSpawn = 39;
      }
      else if (this.day == 6)
      {
        this.enemiesLeft = 45;
        this.maxSpawn = 44;
      }
      else
      {
        this.enemiesLeft = 50;
        this.maxSpawn = 49;
      }
      this.levelWon = 0;
      this.attackers = 0;
      this.wallAttackers = 0;
      this.phaseTicks = 0;
      this.soundStarted = 0;
      this.firing = false;
      this.reloadPending = false;
      this.downTicks = 0;
      this.wallHealth = 30;
      this.playerHealth = 50;
      // A new array clears every slot's hit count.
      this.hitCount = new int[this.alive.length];
      this.moveTicks = 0;
      this.thunderTicks = 0;
      this.animTicks = 0;
      this.reloadTicks = 0;
      this.phaseTicks = 0;
      this.damageTicks = 0;
      this.levelSevenTicks = 0;
      this.reloadPending = false;
      this.keyTicks = 0;
      // Each timer starts only if it is stopped. Their tasks still wait for state to become
      // stateGame.
      startGameTimer();
      startFastTimer();
      // Days 1 and 2 place three zombies of one type. On other days this loop only sets
      // spawnCount, which the next loop overwrites with 5.
      for (int k = 0; k < 3; k++)
      {
        this.spawnCount = 3;
        if (this.day == 1)
        {
          this.zombieType = 1;
          spawnZombie(k);
        }
        else if (this.day == 2)
        {
          this.zombieType = 2;
          spawnZombie(k);
        }
      }
      // From day 3, five zombies are placed, with fixed types for the first slots and random types
      // for the rest. On day 3, slot 2 matches no branch and keeps the type chosen for slot 1. Day
      // 7 also shows the wall here.
      for (int k = 0; k < 5; k++)
      {
        if (this.day == 3)
        {
          if (k < 2)
          {
            this.zombieType = 3;
          }
          else if (k >= 3)
          {
            // Math.abs of nextInt() % n yields 0 to n - 1 even when nextInt is negative, so the
            // result is always a valid index.
            this.zombieType = new int[] { 3, 1 }[Math.abs(this.random.nextInt() % 2)];
          }
        }
        else if (this.day == 4)
        {
          if (k < 3)
          {
            this.zombieType = 0;
          }
          else if (k >= 3)
          {
            this.zombieType = new int[] { 0, 2 }[Math.abs(this.random.nextInt() % 2)];
          }
        }
        else if (this.day == 5) {
          this.zombieType = 4;
        } else if (this.day == 6)
        {
          if (k < 1) {
            this.zombieType = 0;
          } else if (k == 1) {
            this.zombieType = 3;
          } else if (k == 2) {
            this.zombieType = 2;
          } else {
            this.zombieType = new int[] { 0, 2, 3, 1 }[Math.abs(this.random.nextInt() % 4)];
          }
        }
        else if (this.day == 7)
        {
          this.levelSevenTicks = 0;
          this.thunderTicks = 0;
          this.wallSprite.setVisible(true);
          if (k < 2) {
            this.zombieType = 0;
          } else if (k == 2) {
            this.zombieType = 2;
          } else if (k == 3) {
            this.zombieType = 3;
          } else if (k == 4) {
            this.zombieType = 4;
          } else {
            this.zombieType = new int[] { 4, 2, 3, 1 }[Math.abs(this.random.nextInt() % 4)];
          }
        }
        if (this.day > 2)
        {
          this.spawnCount = 5;
          spawnZombie(k);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Runs the game loop on its own thread.
   */
  private void startThread()
  {
    new Thread(this).start();
  }
  
  /**
   * Blocks the calling thread. Called from run or updateGameState, it also holds back every game
   * step.
   */
  private void sleepFor(int millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Tears down a level. It stops both timers so their tasks stop reading the sprite list, empties
   * and nulls a non-empty zombie Vector, and drops the player-side sprites. resetLevel must follow
   * before the next game step or draw, since both dereference these fields.
   */
  public void clearSprites()
  {
    stopGameTimer();
    stopFastTimer();
    if ((this.sprites != null) && (this.sprites.size() > 0))
    {
      this.sprites.removeAllElements();
      this.sprites = null;
    }
    if (this.gunPointImage != null) {
      this.gunPointImage = null;
    }
    if (this.thunderSprite != null) {
      this.thunderSprite = null;
    }
    if (this.trashSprite != null) {
      this.trashSprite = null;
    }
    if (this.wallSprite != null) {
      this.wallSprite = null;
    }
    if (this.heroImage != null) {
      this.heroImage = null;
    }
    if (this.heroSprite != null) {
      this.heroSprite = null;
    }
    if (this.gunSprite != null) {
      this.gunSprite = null;
    }
  }
  
  /**
   * Main loop, running until quitGame clears running and doing nothing while paused. The logo and
   * splash screens each hold for a second before moving on. In stateGame it performs one step each
   * time the fast timer has raised tickCounter. The day 4 instructions screen moves on to play by
   * itself after 1.2 seconds.
   */
  public void run()
  {
    getGraphics();
    while (this.running) {
      if (!this.paused) {
        switch (this.state)
        {
        case stateLogo:
          sleepFor(1000);
          this.state = this.stateSplash;
          repaint();
          break;
        case stateSplash:
          sleepFor(1000);
          this.state = this.stateMenu;
          repaint();
          break;
        case stateGame:
          try
          {
            // Ticks that arrive while a step runs are merged, because tickCounter is cleared at
            // the end of the step.
            if ((!this.paused) && (this.tickCounter > 0))
            {
              updateHeroAnimation();
              // reloadTicks counts seconds while a reload is pending, so the clip refills about 2
              // seconds after key 0; the sizes match resetLevel.
              if ((this.reloadPending) && (this.reloadTicks > 1))
              {
                if (this.day >= 4) {
                  this.ammo = 25;
                } else {
                  this.ammo = 15;
                }
                this.reloadPending = false;
                this.reloadTicks = 0;
              }
              // Order matters. The crosshair moves before collisions are checked, zombies move
              // before can and wall contact is tested, damage is applied before updateGameState
              // clamps values and decides win or loss, and respawns come last.
              readKeyStates();
              updateSpriteVisibility();
              if (this.moveTicks > 0)
              {
                moveAllZombies();
                this.moveTicks = 0;
              }
              checkTrashHits();
              updateBarFrames();
              animateZombies();
              updateGameState();
              checkGunHit();
              // Only one slot respawns per step, because respawnZombie sets spawnDelay back to 5
              // and later slots fail the check. Example: with two dead slots the fast timer lowers
              // spawnDelay by 2 per tick, 5 to 3 to 1 to 0, so the next respawn comes after three
              // ticks.
              for (int i = 0; i < this.sprites.size(); i++) {
                if ((!this.alive[i]) && (!this.attacking[i]) && (this.spawnDelay <= 0)) {
                  respawnZombie(i);
                }
              }
              repaint();
              this.tickCounter = 0;
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          break;
        case stateInstructions:
          // Only day 4 moves on by itself; days 1, 6 and 7 wait for the fire key in keyPressed.
          // paused is checked again after the sleep, so a pause during it keeps the screen.
          if (this.day == 4)
          {
            sleepFor(1200);
            if (!this.paused)
            {
              clearSprites();
              resetLevel();
              this.state = this.stateGame;
            }
          }
          repaint();
          break;
        }
      }
    }
  }
  
  /**
   * Acts on day 6 only and only while the can stands, hiding or showing heights[2] and heights[3]
   * zombies by phase. When the last branch resets phaseTicks to 1, the remaining sprites in the
   * same pass are handled by the phase 1 rules.
   */
  public void updateSpriteVisibility()
  {
    if ((this.day == 6) && (this.playerHealth > 0)) {
      for (int i = 0; i < this.sprites.size(); i++)
      {
        // Day 6 cycles through phases on phaseTicks (one step per second). In phase 1, zombies of
        // heights[3] and heights[2] above the trash line are hidden. In phases 2 to 3, heights[3]
        // reappears and counts as an attacker when it reaches the can at x < 50. In phases 4 to 6,
        // heights[2] is shown and heights[3] is hidden. Any other value shows everything and
        // restarts at 1.
        if ((this.phaseTicks > 0) && (this.phaseTicks < 2))
        {
          if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[3]) {
            // The line is half a can height above the can's top. With a 320 px screen and a 60 px
            // can frame it is 320 - 90 = 230, so a heights[3] zombie is hidden while y + 74 < 230,
            // that is while y is below 156.
            if ((((Sprite)this.sprites.elementAt(i)).getY() + this.spriteHeights[3] < getHeight() - 3 * this.trashSprite.getHeight() / 2) && (!this.attacking[i])) {
              ((Sprite)this.sprites.elementAt(i)).setVisible(false);
            } else if (this.attacking[i])
            {
              ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), getHeight() - this.trashSprite.getHeight() - this.spriteHeights[3]);
              
              ((Sprite)this.sprites.elementAt(i)).setVisible(false);
            }
          }
          if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[2]) {
            if ((((Sprite)this.sprites.elementAt(i)).getY() + this.spriteHeights[2] < getHeight() - 3 * this.trashSprite.getHeight() / 2) && (!this.attacking[i])) {
              ((Sprite)this.sprites.elementAt(i)).setVisible(false);
            } else if (this.attacking[i]) {
              ((Sprite)this.sprites.elementAt(i)).setVisible(false);
            }
          }
        }
        else if ((this.phaseTicks >= 2) && (this.phaseTicks <= 3))
        {
          if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[3]) {
            // In phases 2 and 3, a zombie whose bottom reaches the can's top left of x 50 is
            // pinned there and counted once as an attacker.
            if (((Sprite)this.sprites.elementAt(i)).getY() + this.spriteHeights[3] < getHeight() - this.trashSprite.getHeight()) {
              ((Sprite)this.sprites.elementAt(i)).setVisible(true);
            } else if ((((Sprite)this.sprites.elementAt(i)).getY() + this.spriteHeights[3] >= getHeight() - this.trashSprite.getHeight()) && (((Sprite)this.sprites.elementAt(i)).getX() < 50))
            {
              if (!this.attacking[i])
              {
                this.attacking[i] = true;
                this.attackers += 1;
              }
              ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), getHeight() - this.trashSprite.getHeight() - this.spriteHeights[3]);
              
              ((Sprite)this.sprites.elementAt(i)).setVisible(true);
            }
          }
        }
        else if ((this.phaseTicks >= 4) && (this.phaseTicks <= 6))
        {
          if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[2]) {
            ((Sprite)this.sprites.elementAt(i)).setVisible(true);
          }
          if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[3]) {
            ((Sprite)this.sprites.elementAt(i)).setVisible(false);
          }
        }
        else
        {
          ((Sprite)this.sprites.elementAt(i)).setVisible(true);
          this.phaseTicks = 1;
        }
      }
    }
  }
  
  /**
   * Picks display frames from health. The can shows frame 0 above 35, frame 1 from 21 to 35 and
   * frame 2 from 0 to 20. The wall shows frame 0 above 25 and frame 2 at 25 or below. Negative
   * values match nothing, but updateGameState clamps both to 0 at the end of each step.
   */
  public void updateBarFrames()
  {
    if (this.playerHealth > 35) {
      this.trashSprite.setFrame(0);
    } else if ((this.playerHealth > 20) && (this.playerHealth <= 35)) {
      this.trashSprite.setFrame(1);
    } else if ((this.playerHealth >= 0) && (this.playerHealth <= 20)) {
      this.trashSprite.setFrame(2);
    }
    if (this.wallHealth > 25) {
      this.wallSprite.setFrame(0);
    } else if ((this.wallHealth > 10) && (this.wallHealth <= 25)) {
      this.wallSprite.setFrame(2);
    } else if ((this.wallHealth >= 0) && (this.wallHealth <= 10)) {
      this.wallSprite.setFrame(2);
    }
  }
  
  /**
   * Decides the outcome of a step. A broken wall on day 7 or an empty can turns touching zombies
   * into attackers. Once downTicks reaches 7 the attempt is lost, costing a life or, with none
   * left, returning to the menu. It then clamps counters at 0 and ends a won day: days 1 to 6 go
   * on to the next day, and a day 7 win records the time. Each outcome draws a frame and sleeps on
   * the run thread, and skips the reset if a pause came meanwhile.
   */
  public void updateGameState()
  {
    // With the wall down, a heights[0] zombie touching it starts attacking and downTicks is set
    // straight to 7, so the attempt ends later in this same call.
    if (this.wallHealth < 1) {
      for (int i = 0; i < this.sprites.size(); i++) {
        if ((this.day == 7) && (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[0])) {
          if (this.wallSprite.collidesWith((Sprite)this.sprites.elementAt(i), true))
          {
            if ((this.alive[i]) && (!this.attacking[i]))
            {
              this.alive[i] = true;
              this.attacking[i] = true;
              ((Sprite)this.sprites.elementAt(i)).setFrame(2);
            }
            this.downTicks = 7;
          }
          else if ((this.alive[i]) && (this.attacking[i]))
          {
            this.alive[i] = true;
            this.attacking[i] = false;
            this.downTicks = 7;
          }
        }
      }
    }
    // The emptied can is hidden, so zombies now meet the hero instead. The crosshair disappears
    // once one touches him, and zombies no longer touching him go back to walking, except
    // heights[0] on day 7.
    if (this.playerHealth <= 0)
    {
      this.trashSprite.setVisible(false);
      for (int i = 0; i < this.sprites.size(); i++) {
        if (this.heroSprite.collidesWith((Sprite)this.sprites.elementAt(i), true))
        {
          this.gunSprite.setVisible(false);
          if ((this.alive[i]) && (!this.attacking[i]))
          {
            this.alive[i] = true;
            this.attacking[i] = true;
            ((Sprite)this.sprites.elementAt(i)).setFrame(2);
          }
        }
        else if ((this.alive[i]) && (this.attacking[i]))
        {
          if (this.day < 7)
          {
            this.alive[i] = true;
            this.attacking[i] = false;
          }
          else if ((this.day == 7) && (((Sprite)this.sprites.elementAt(i)).getHeight() != this.spriteHeights[0]))
          {
            this.alive[i] = true;
            this.attacking[i] = false;
          }
        }
      }
    }
    // From a fresh game with 3 lives, the first three losses leave 2, 1 and 0 lives and restart
    // the same day, and a fourth loss takes the menu path. downTicks rises by sprites.size() each
    // second, so with 5 zombies it reaches 7 after 2 seconds, and with 3 after 3.
    if ((this.lives >= 1) && (this.downTicks >= 7))
    {
      drawGame(this.graphics);
      sleepFor(1000);
      if (!this.paused)
      {
        this.lives -= 1;
        clearSprites();
        resetLevel();
        this.spawnDelay = 15;
      }
    }
    else if ((this.lives <= 0) && (this.downTicks >= 7))
    {
      // The timers stop before the game-over frame, so no counter moves during the one-second
      // wait.
      stopGameTimer();
      stopFastTimer();
      drawGame(this.graphics);
      sleepFor(1000);
      if (!this.paused)
      {
        this.menuCursor = 2;
        clearSprites();
        resetLevel();
        this.lives = 3;
        this.spawnDelay = 15;
        
        this.state = this.stateMenu;
        repaint();
      }
    }
    // Clamping after the loss checks keeps the HUD and bar frames from seeing negative values.
    if (this.playerHealth <= 0) {
      this.playerHealth = 0;
    }
    if (this.enemiesLeft <= 0) {
      this.enemiesLeft = 0;
    }
    if (this.wallHealth <= 0) {
      this.wallHealth = 0;
    }
    if (this.spawnDelay <= 0) {
      this.spawnDelay = 0;
    }
    // day is advanced before resetLevel, so the new level is built for the next day. Days 4, 6 and
    // 7 first show their instructions screen.
    if ((this.day < 7) && (this.enemiesLeft <= 0))
    {
      drawGame(this.graphics);
      repaint();
      sleepFor(2000);
      if (!this.paused)
      {
        this.levelWon = 1;
        this.day += 1;
        if ((this.day == 6) || (this.day == 7) || (this.day == 4))
        {
          this.spawnDelay = 15;
          this.playerHealth = 50;
          clearSprites();
          resetLevel();
          this.state = this.stateInstructions;
          repaint();
        }
        else
        {
          this.spawnDelay = 15;
          this.playerHealth = 50;
          clearSprites();
          resetLevel();
        }
      }
    }
    // Example: 3725 seconds become 62 minutes and 5 seconds, then 1 hour and 2 minutes, saved as
    // 01:02:05. minutes and hours are zeroed first because they are derived only here.
    if ((this.day == 7) && (this.enemiesLeft <= 0))
    {
      stopFastTimer();
      stopGameTimer();
      this.minutes = 0;
      this.hours = 0;
      if (this.seconds >= 60)
      {
        this.minutes = (this.seconds / 60);
        this.seconds %= 60;
      }
      if (this.minutes >= 60)
      {
        this.hours = (this.minutes / 60);
        this.minutes %= 60;
      }
      // saveScore also deletes the SampleGame save, so continue is no longer offered.
      saveScore();
      drawGame(this.graphics);
      sleepFor(2000);
      if (!this.paused)
      {
        this.menuCursor = 2;
        clearSprites();
        resetLevel();
        this.lives = 3;
        this.playerHealth = 50;
        this.spawnDelay = 15;
        
        this.state = this.stateMenu;
        repaint();
      }
    }
  }
  
  /**
   * Polls held keys once per step, so a held direction key keeps the crosshair moving; firing
   * comes through keyPressed instead.
   */
  private void readKeyStates()
  {
    moveGun(getKeyStates());
  }
  
  /**
   * Cycles an attacking zombie through frames 2, 3 and 4; from 4 it returns to 2.
   */
  public void advanceFrame(int index)
  {
    if (((Sprite)this.sprites.elementAt(index)).getFrame() < 4) {
      ((Sprite)this.sprites.elementAt(index)).nextFrame();
    } else {
      ((Sprite)this.sprites.elementAt(index)).setFrame(2);
    }
  }
  
  /**
   * Alternates a moving zombie between frames 0 and 1. Any other frame, 2 to 5, is reset to 0.
   */
  public void cycleFrame(int index)
  {
    if (((Sprite)this.sprites.elementAt(index)).getFrame() < 1) {
      ((Sprite)this.sprites.elementAt(index)).nextFrame();
    } else {
      ((Sprite)this.sprites.elementAt(index)).setFrame(0);
    }
  }
  
  /**
   * Runs once animTicks passes 1, about every 200 ms. It advances attack frames and offers every
   * slot to applyDamage, which limits itself by seconds.
   */
  private void animateZombies()
  {
    if (this.animTicks > 1)
    {
      for (int i = 0; i < this.sprites.size(); i++)
      {
        if ((this.attacking[i]) && (this.alive[i])) {
          advanceFrame(i);
        }
        // Called for every slot, dead or alive, because damage depends on the attacker counts
        // rather than on the slot. The first slot reached after the period has passed resets
        // damageTicks, so its kind sets the multiplier. Example on day 2: slot 0 is heights[1], 3
        // attackers and damageTicks 2 take 6 health, and the later slots add nothing.
        applyDamage(i);
        repaint();
      }
      this.animTicks = 0;
    }
  }
  
  /**
   * Damage scales with the number of zombies currently at the can (attackers). It is applied at
   * most once per 2 seconds on days 1 to 5 and 7, and once per 4 seconds on day 6. On days 1 to 5
   * and 7, the kind decides the multiplier: heights[1] deals x2 and heights[4] deals x5. Example:
   * attackers 3 gives 6 or 15. On day 7, heights[0] zombies hurt the wall by wallAttackers instead.
   */
  private void applyDamage(int index)
  {
    if ((this.damageTicks > 1) && (this.day < 6))
    {
      if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[1])
      {
        this.playerHealth -= 2 * this.attackers;
        this.damageTicks = 0;
      }
      else if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[4])
      {
        this.playerHealth -= 5 * this.attackers;
        this.damageTicks = 0;
      }
      else
      {
        this.playerHealth -= this.attackers;
        this.damageTicks = 0;
      }
    }
    else if ((this.damageTicks > 3) && (this.day == 6))
    {
      // Day 6 does not spend the period while no one is at the can, so damage lands as soon as the
      // first attacker arrives once 4 seconds have passed.
      if (this.attackers > 0)
      {
        this.playerHealth -= this.attackers;
        this.damageTicks = 0;
      }
    }
    else if (this.day == 7) {
      if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[1])
      {
        if (this.damageTicks > 1)
        {
          this.playerHealth -= 2 * this.attackers;
          this.damageTicks = 0;
        }
      }
      else if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[4])
      {
        if (this.damageTicks > 1)
        {
          this.playerHealth -= 5 * this.attackers;
          this.damageTicks = 0;
        }
      }
      else if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[0])
      {
        // The wall has its own seconds counter, and a heights[0] slot never triggers can damage.
        if (this.levelSevenTicks > 1)
        {
          this.wallHealth -= this.wallAttackers;
          this.levelSevenTicks = 0;
        }
      }
      else if (this.damageTicks > 1)
      {
        this.playerHealth -= this.attackers;
        this.damageTicks = 0;
      }
    }
  }
  
  /**
   * Reuses a dead slot's sprite instead of creating one. It moves the sprite to a spawn point,
   * undoes the rotation and frame 5 left by explodeZombies, and marks the slot alive with no hits.
   * spawnDelay is set to 5 on both paths. Once spawnCount passes maxSpawn the corpse is hidden
   * instead and the slot stays dead for the rest of the day. A hidden sprite no longer collides,
   * since MIDP Sprite collision needs both sprites visible.
   */
  private void respawnZombie(int index)
  {
    if (this.spawnCount <= this.maxSpawn)
    {
      if (this.day < 7)
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(this.laneX[index], this.laneY);
        ((Sprite)this.sprites.elementAt(index)).setTransform(Sprite.TRANS_NONE);
        ((Sprite)this.sprites.elementAt(index)).setFrame(0);
        ((Sprite)this.sprites.elementAt(index)).setVisible(true);
      }
      else if (this.day == 7)
      {
        // On day 7, slots 0 and 1 return to a random off-screen point at one-third height, and the
        // other slots to a random lane at the top.
        if (index < 2) {
          ((Sprite)this.sprites.elementAt(index)).setPosition(this.xPositions[Math.abs(this.random.nextInt() % 4)], getHeight() / 3);
        } else {
          ((Sprite)this.sprites.elementAt(index)).setPosition(this.laneX[Math.abs(this.random.nextInt() % 7)], this.laneY);
        }
        ((Sprite)this.sprites.elementAt(index)).setTransform(Sprite.TRANS_NONE);
        ((Sprite)this.sprites.elementAt(index)).setFrame(0);
        ((Sprite)this.sprites.elementAt(index)).setVisible(true);
      }
      this.alive[index] = true;
      this.attacking[index] = false;
      this.hitCount[index] = 0;
      this.spawnCount += 1;
      this.spawnDelay = 5;
    }
    else
    {
      ((Sprite)this.sprites.elementAt(index)).setVisible(false);
      this.spawnDelay = 5;
    }
  }
  
  /**
   * LEFT is tested first, so when several direction keys are held only the first in the order
   * left, right, up, down takes effect.
   */
  private void moveGun(int keyStates)
  {
    try
    {
      // The else-if chain moves the crosshair along one axis per tick, 10 px, and stops it at the
      // screen edges.
      if ((keyStates & LEFT_PRESSED) != 0)
      {
        if (this.gunSprite.getX() > 0) {
          this.gunSprite.move(-10, 0);
        }
      }
      else if ((keyStates & RIGHT_PRESSED) != 0)
      {
        if (this.gunSprite.getX() < getWidth() - this.gunSprite.getWidth()) {
          this.gunSprite.move(10, 0);
        }
      }
      else if ((keyStates & UP_PRESSED) != 0)
      {
        if (this.gunSprite.getY() > 0) {
          this.gunSprite.move(0, -10);
        }
      }
      else if (((keyStates & DOWN_PRESSED) != 0) && (this.gunSprite.getY() < getHeight() - this.gunSprite.getHeight())) {
        this.gunSprite.move(0, 10);
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Resolves a pending shot. The first sprite in slot order whose pixels overlap the crosshair
   * takes it and the search ends, so one shot touches at most one sprite. A corpse still showing
   * frame 5 can take the shot too, which only raises its hitCount. A kill marks the slot dead,
   * lowers enemiesLeft, makes every dead sprite a corpse through explodeZombies and moves this one
   * right by 5/4 of its width: 100 px for an 80 px frame.
   */
  public void checkGunHit()
  {
    try
    {
      if (this.firing)
      {
        int i = 0;
        while (i < this.sprites.size())
        {
          if (!this.gunSprite.collidesWith((Sprite)this.sprites.elementAt(i), true))
          {
            i++;
            continue;
          }
          this.hitCount[i] += 1;
          // hitCount counts each slot's on-target shots and resets on a kill or respawn. A zombie
          // dies after hitThreshold hits: two up to day 3, one from day 4.
          if ((this.hitCount[i] >= this.hitThreshold) && (this.alive[i]))
          {
            // A zombie killed while attacking no longer counts toward attackers (or wallAttackers
            // for the day 7 wall attackers), which lowers the damage rate.
            if ((this.attacking[i]) && (this.day < 7)) {
              this.attackers -= 1;
            }
            if ((this.day == 7) && (((Sprite)this.sprites.elementAt(i)).getHeight() != this.spriteHeights[0]))
            {
              if (this.attacking[i]) {
                this.attackers -= 1;
              }
            }
            else if ((this.day == 7) && (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[0]) && (this.wallAttackers > 0) && (this.attacking[i]))
            {
              this.wallAttackers -= 1;
            }
            this.alive[i] = false;
            this.attacking[i] = false;
            if (((Sprite)this.sprites.elementAt(i)).getFrame() != 5) {
              this.enemiesLeft -= 1;
            }
            this.hitCount[i] = 0;
            explodeZombies(i);
            ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX() + 5 * ((Sprite)this.sprites.elementAt(i)).getWidth() / 4, ((Sprite)this.sprites.elementAt(i)).getY());
          }
          break;
        }
        // Cleared whether or not anything was hit, so a miss still costs the round spent in
        // keyPressed.
        this.firing = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void checkWallHit(int index)
  {
    // On day 7 a heights[0] zombie reaching the wall joins wallAttackers, which sets the wall's
    // damage per period.
    if ((this.wallSprite.collidesWith((Sprite)this.sprites.elementAt(index), true)) && (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[0]) && (this.alive[index]) && (!this.attacking[index]))
    {
      this.wallAttackers += 1;
      this.attacking[index] = true;
    }
  }
  
  /**
   * Points the hero toward the crosshair's region. The right two-thirds above the lower third use
   * frames 3 and 4, the lower third uses 0 and 1, and the left third uses 6 and 7. The second
   * frame of each pair needs a positive moveTicks and, outside the left third, a pending shot. At
   * health 1 or below nothing changes, which keeps the frame drawGame set.
   */
  private void updateHeroAnimation()
  {
    if ((this.gunSprite.getX() >= getWidth() / 3) && (this.gunSprite.getY() < 2 * getHeight() / 3) && (this.playerHealth > 1))
    {
      this.heroSprite.setFrame(3);
      if ((this.firing) && (this.moveTicks > 0) && (this.heroSprite.getFrame() < 6)) {
        this.heroSprite.nextFrame();
      }
    }
    else if ((this.gunSprite.getY() >= 2 * getHeight() / 3) && (this.gunSprite.getX() >= getWidth() / 3) && (this.playerHealth > 1))
    {
      this.heroSprite.setFrame(0);
      if ((this.firing) && (this.moveTicks > 0) && (this.heroSprite.getFrame() < 3)) {
        this.heroSprite.nextFrame();
      }
    }
    else if ((this.gunSprite.getX() < getWidth() / 3) && (this.playerHealth > 1))
    {
      this.heroSprite.setFrame(6);
      if ((this.moveTicks > 0) && (this.heroSprite.getFrame() < 7)) {
        this.heroSprite.nextFrame();
      }
    }
  }
  
  /**
   * Counts zombies reaching the can and, on day 7, the wall. An arrival is marked attacking,
   * starts the attack animation at frame 2, and lifts heights[2] and heights[4] zombies 20 px. On
   * day 6, a heights[3] or heights[2] zombie whose top is at or below the can's top is pinned to
   * that line when left of x 50, and otherwise lifted 30 px; this repeats every step while it
   * overlaps the can.
   */
  public void checkTrashHits()
  {
    try
    {
      for (int i = 0; i < this.sprites.size(); i++)
      {
        if (this.trashSprite.collidesWith((Sprite)this.sprites.elementAt(i), true))
        {
          // Counted only once per arrival. The attacking flag stops repeat increments while the zombie
          // overlaps the can.
          if ((this.alive[i]) && (!this.attacking[i]))
          {
            this.alive[i] = true;
            this.attacking[i] = true;
            this.attackers += 1;
            if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[2]) {
              ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), ((Sprite)this.sprites.elementAt(i)).getY() - 20);
            }
            if (((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[4]) {
              ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), ((Sprite)this.sprites.elementAt(i)).getY() - 20);
            }
            if ((this.day == 6) && ((((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[3]) && (((Sprite)this.sprites.elementAt(i)).getY() >= getHeight() - this.trashSprite.getHeight()) || ((((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[2]) && (((Sprite)this.sprites.elementAt(i)).getY() >= getHeight() - this.trashSprite.getHeight()))))
            {
              if (((Sprite)this.sprites.elementAt(i)).getX() < 50) {
                ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), getHeight() - this.trashSprite.getHeight());
              } else {
                ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), ((Sprite)this.sprites.elementAt(i)).getY() - 30);
              }
            }
            ((Sprite)this.sprites.elementAt(i)).setFrame(2);
          }
          if ((this.day == 6) && ((((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[3]) && (((Sprite)this.sprites.elementAt(i)).getY() >= getHeight() - this.trashSprite.getHeight()) || ((((Sprite)this.sprites.elementAt(i)).getHeight() == this.spriteHeights[2]) && (((Sprite)this.sprites.elementAt(i)).getY() >= getHeight() - this.trashSprite.getHeight()))))
          {
            if (((Sprite)this.sprites.elementAt(i)).getX() < 50) {
              ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), getHeight() - this.trashSprite.getHeight());
            } else {
              ((Sprite)this.sprites.elementAt(i)).setPosition(((Sprite)this.sprites.elementAt(i)).getX(), ((Sprite)this.sprites.elementAt(i)).getY() - 30);
            }
          }
        }
        // On day 7 the wall check runs for every slot, whether or not it touches the can.
        if (this.day == 7) {
          checkWallHit(i);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Draws the current state and also carries out some transitions, because picking a menu entry in
   * keyPressed only changes state. Entering the menu starts its music once per visit, the
   * instructions screen silences the gun, the sound screen keeps the menu music playing, continue
   * resumes or loads a game, and exit shuts the application down.
   */
  public void paint(Graphics g)
  {
    switch (this.state)
    {
    case stateLogo:
      drawLogo(g);
      break;
    case stateMenu:
      if (this.menuLoaded == 0)
      {
        playMenuMusic();
        this.menuLoaded = 1;
      }
      drawMenu(g);
      break;
    case stateSplash:
      drawSplash(g);
      break;
    case stateGame:
      if (!this.paused) {
        drawGame(g);
      }
      if ((this.pauseMenuShown) && (this.paused)) {
        drawPauseOverlay(g);
      }
      if (this.exitPrompt) {
        drawExitPrompt(g);
      }
      break;
    case stateInstructions:
      stopGunSound();
      drawInstructions(g);
      break;
    case stateHelp:
      drawHelpText(g);
      break;
    case stateAbout:
      drawAbout(g);
      break;
    case stateSound:
      playMenuMusic();
      drawSoundMenu(g);
      break;
    case stateHighScore:
      drawHighScores(g);
      break;
    // Continue has two meanings. With a paused game, it resumes that game after stopping every
    // sound and restarting both timers. Otherwise it loads the saved day and lives, if there are
    // any, and builds that level.
    case stateContinue:
      if ((this.paused) && (this.pauseMenuShown))
      {
        this.pauseMenuShown = false;
        this.paused = false;
        if (this.menuPlayer != null) {
          stopMenuMusic();
        }
        if (this.reloadPlayer != null) {
          stopReloadSound();
        }
        if (this.gunPlayer != null) {
          stopGunSound();
        }
        this.pauseMenuShown = false;
        this.paused = false;
        startGameTimer();
        startFastTimer();
        this.state = this.stateGame;
      }
      else
      {
        if (this.menuPlayer != null) {
          stopMenuMusic();
        }
        if (this.reloadPlayer != null) {
          stopReloadSound();
        }
        if (this.gunPlayer != null) {
          stopGunSound();
        }
        // restoreSavedGame must come before resetLevel, which builds the level for whatever day is
        // set.
        if (this.savedRecords.size() > 0) {
          restoreSavedGame();
        }
        resetLevel();
        this.state = this.stateGame;
      }
      break;
    case stateExit:
      quitGame(g);
      break;
    }
  }
  
  /**
   * Draws the background and, for days 1, 4, 6 and 7, that day's instruction image, loading the
   * images on every repaint. Other days show only the background.
   */
  public void drawInstructions(Graphics g)
  {
    try
    {
      g.drawImage(Image.createImage("/bg.png"), 0, 0, 0);
    }
    catch (Exception e) {}
    if (this.day == 1)
    {
      try
      {
        g.drawImage(Image.createImage("/ins1.png"), 5, getHeight() / 2 - 80, 0);
      }
      catch (Exception e) {}
    }
    else if (this.day == 4)
    {
      try
      {
        g.drawImage(Image.createImage("/Gun.png"), 5, getHeight() / 2 - 60, 0);
      }
      catch (Exception e) {}
    }
    else if (this.day == 6)
    {
      try
      {
        g.drawImage(Image.createImage("/ins2.png"), 5, getHeight() / 2 - 80, 0);
      }
      catch (Exception e) {}
    }
    else if (this.day == 7) {
      try
      {
        g.drawImage(Image.createImage("/ins3.png"), 10, getHeight() / 2 - 80, 0);
      }
      catch (Exception e) {}
    }
  }
  
  /**
   * Draws the game frame with the quit question on top, yes at the bottom-right and no at the
   * bottom-left. In keyPressed, # answers yes and * answers no.
   */
  public void drawExitPrompt(Graphics g)
  {
    try
    {
      drawGame(g);
      g.drawImage(Image.createImage("/exit.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      g.drawImage(this.yesImage, getWidth() - this.yesImage.getWidth(), getHeight() - this.yesImage.getHeight(), 0);
      g.drawImage(this.noImage, 0, getHeight() - this.noImage.getHeight(), 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Drawn over the last game frame while paused. The paused banner is left out while the exit
   * prompt is up, since the prompt draws its own image.
   */
  public void drawPauseOverlay(Graphics g)
  {
    drawGame(g);
    try
    {
      if (!this.exitPrompt) {
        g.drawImage(Image.createImage("/gamepaused.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Reads day from record 0 and lives from record 1, the order saveGame writes them in, then
   * deletes the store, so a save can be continued only once. A record that is not a number makes
   * parseInt throw.
   */
  public void restoreSavedGame()
  {
    this.day = Integer.parseInt(this.savedRecords.elementAt(0).toString());
    this.lives = Integer.parseInt(this.savedRecords.elementAt(1).toString());
    this.scores.deleteStore("SampleGame");
    this.savedRecords.removeAllElements();
  }
  
  /**
   * Replaces the save with the current day and lives. Any existing save is deleted first. A new
   * one is written only from day 2, when more than one life remains or, with one or fewer, when
   * the can still has more than 1 health. Example: day 3 with 1 life and health 0 deletes the save
   * and writes nothing; day 1 is never saved.
   */
  public void saveGame()
  {
    this.scores.openStore("SampleGame");
    this.savedRecords = this.scores.readRecords();
    this.scores.closeStore();
    if (this.savedRecords.size() > 0)
    {
      this.scores.deleteStore("SampleGame");
      this.savedRecords.removeAllElements();
    }
    if ((this.day > 1) && (this.playerHealth > 1) && (this.lives <= 1))
    {
      this.scores.openStore("SampleGame");
      this.scores.addRecord(String.valueOf(this.day));
      this.scores.addRecord(String.valueOf(this.lives));
      this.scores.closeStore();
    }
    else if ((this.day > 1) && (this.lives > 1))
    {
      this.scores.openStore("SampleGame");
      this.scores.addRecord(String.valueOf(this.day));
      this.scores.addRecord(String.valueOf(this.lives));
      this.scores.closeStore();
    }
  }
  
  /**
   * Reads the HighScore store on every paint and lists its strings numbered from 1, each 35 px
   * below the last, in the order readScores returns them. The vector is emptied afterwards.
   */
  public void drawHighScores(Graphics g)
  {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, getWidth(), getHeight());
    try
    {
      g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);
      Image image = Image.createImage("/highscore.png");
      g.drawImage(image, (getWidth() - image.getWidth()) / 2, 0, 0);
      
      this.scores.openStore("HighScore");
      this.highScores = this.scores.readScores();
      this.scores.closeStore();
      
      System.out.println(this.highScores.size());
      for (int i = 0; i < this.highScores.size(); i++)
      {
        int y = 35 * (i + 1);
        
        g.setColor(255, 0, 0);
        g.drawString(String.valueOf(i + 1) + ")" + this.highScores.elementAt(i).toString(), getWidth() / 2 - 10, y, Graphics.TOP | Graphics.HCENTER);
      }
      this.highScores.removeAllElements();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Moves one zombie a step by kind and day. It walks diagonally down-left; at the left edge it is
   * snapped to x 0 and drops straight down, and at the bottom it is snapped to the floor line and
   * walks left. Before day 6, heights[4] moves 3 px and others 4 px. On day 6, heights[1] moves 3
   * px and the rest 4 px. On day 7, heights[0] walks straight left at 4 px until x reaches 0.
   */
  public void moveZombie(int index)
  {
    if (this.day < 6)
    {
      if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[4])
      {
        if ((((Sprite)this.sprites.elementAt(index)).getX() > 0) && (((Sprite)this.sprites.elementAt(index)).getY() < getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
        {
          ((Sprite)this.sprites.elementAt(index)).move(-3, 3);
        }
        else if ((((Sprite)this.sprites.elementAt(index)).getX() <= 0) && (((Sprite)this.sprites.elementAt(index)).getY() <= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
        {
          ((Sprite)this.sprites.elementAt(index)).setPosition(0, ((Sprite)this.sprites.elementAt(index)).getY());
          ((Sprite)this.sprites.elementAt(index)).move(((Sprite)this.sprites.elementAt(index)).getX(), 3);
        }
        else if ((((Sprite)this.sprites.elementAt(index)).getY() >= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()) && (((Sprite)this.sprites.elementAt(index)).getX() >= 0))
        {
          ((Sprite)this.sprites.elementAt(index)).setPosition(((Sprite)this.sprites.elementAt(index)).getX(), getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight());
          
          ((Sprite)this.sprites.elementAt(index)).move(-3, 0);
        }
      }
      else if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[1])
      {
        if ((((Sprite)this.sprites.elementAt(index)).getX() > 0) && (((Sprite)this.sprites.elementAt(index)).getY() < getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
        {
          ((Sprite)this.sprites.elementAt(index)).move(-4, 4);
        }
        else if ((((Sprite)this.sprites.elementAt(index)).getX() <= 0) && (((Sprite)this.sprites.elementAt(index)).getY() <= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
        {
          ((Sprite)this.sprites.elementAt(index)).setPosition(0, ((Sprite)this.sprites.elementAt(index)).getY());
          ((Sprite)this.sprites.elementAt(index)).move(((Sprite)this.sprites.elementAt(index)).getX(), 4);
        }
        else if ((((Sprite)this.sprites.elementAt(index)).getY() >= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()) && (((Sprite)this.sprites.elementAt(index)).getX() >= 0))
        {
          ((Sprite)this.sprites.elementAt(index)).setPosition(((Sprite)this.sprites.elementAt(index)).getX(), getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight());
          
          ((Sprite)this.sprites.elementAt(index)).move(-4, 0);
        }
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getX() > 0) && (((Sprite)this.sprites.elementAt(index)).getY() < getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
      {
        ((Sprite)this.sprites.elementAt(index)).move(-4, 4);
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getX() <= 0) && (((Sprite)this.sprites.elementAt(index)).getY() <= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(0, ((Sprite)this.sprites.elementAt(index)).getY());
        ((Sprite)this.sprites.elementAt(index)).move(((Sprite)this.sprites.elementAt(index)).getX(), 4);
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getY() >= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()) && (((Sprite)this.sprites.elementAt(index)).getX() >= 0))
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(((Sprite)this.sprites.elementAt(index)).getX(), getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight());
        
        ((Sprite)this.sprites.elementAt(index)).move(-4, 0);
      }
    }
    else if (this.day == 6)
    {
      if ((((Sprite)this.sprites.elementAt(index)).getHeight() != this.spriteHeights[1]) && (((Sprite)this.sprites.elementAt(index)).getHeight() != this.spriteHeights[1]))
      {
        if ((((Sprite)this.sprites.elementAt(index)).getX() > 0) && (((Sprite)this.sprites.elementAt(index)).getY() < getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
        {
          ((Sprite)this.sprites.elementAt(index)).move(-4, 4);
        }
        else if ((((Sprite)this.sprites.elementAt(index)).getX() <= 0) && (((Sprite)this.sprites.elementAt(index)).getY() <= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
        {
          ((Sprite)this.sprites.elementAt(index)).setPosition(0, ((Sprite)this.sprites.elementAt(index)).getY());
          ((Sprite)this.sprites.elementAt(index)).move(((Sprite)this.sprites.elementAt(index)).getX(), 4);
        }
        else if ((((Sprite)this.sprites.elementAt(index)).getY() >= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()) && (((Sprite)this.sprites.elementAt(index)).getX() >= 0))
        {
          ((Sprite)this.sprites.elementAt(index)).setPosition(((Sprite)this.sprites.elementAt(index)).getX(), getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight());
          
          ((Sprite)this.sprites.elementAt(index)).move(-4, 0);
        }
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getX() > 0) && (((Sprite)this.sprites.elementAt(index)).getY() < getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
      {
        ((Sprite)this.sprites.elementAt(index)).move(-3, 3);
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getX() <= 0) && (((Sprite)this.sprites.elementAt(index)).getY() <= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(0, ((Sprite)this.sprites.elementAt(index)).getY());
        ((Sprite)this.sprites.elementAt(index)).move(((Sprite)this.sprites.elementAt(index)).getX(), 3);
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getY() >= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()) && (((Sprite)this.sprites.elementAt(index)).getX() >= 0))
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(((Sprite)this.sprites.elementAt(index)).getX(), getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight());
        
        ((Sprite)this.sprites.elementAt(index)).move(-3, 0);
      }
    }
    else if (this.day == 7) {
      if (((Sprite)this.sprites.elementAt(index)).getHeight() == this.spriteHeights[0])
      {
        if (((Sprite)this.sprites.elementAt(index)).getX() > 0) {
          ((Sprite)this.sprites.elementAt(index)).move(-4, 0);
        }
      }
      else if ((((Sprite)this.sprites.elementAt(index)).getX() > 0) && (((Sprite)this.sprites.elementAt(index)).getY() < getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight()))
      {
        ((Sprite)this.sprites.elementAt(index)).move(-4, 4);
      }
      else if (((Sprite)this.sprites.elementAt(index)).getX() <= 0)
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(0, ((Sprite)this.sprites.elementAt(index)).getY());
        ((Sprite)this.sprites.elementAt(index)).move(((Sprite)this.sprites.elementAt(index)).getX(), 4);
      }
      else if (((Sprite)this.sprites.elementAt(index)).getY() >= getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight())
      {
        ((Sprite)this.sprites.elementAt(index)).setPosition(((Sprite)this.sprites.elementAt(index)).getX(), getHeight() - ((Sprite)this.sprites.elementAt(index)).getHeight());
        
        ((Sprite)this.sprites.elementAt(index)).move(-4, 0);
      }
    }
  }
  
  /**
   * Walks every alive, non-attacking zombie one step and flips its frame between 0 and 1. The
   * three day ranges run the same loop, and attacking and dead zombies stay where they are.
   */
  private void moveAllZombies()
  {
    try
    {
      if ((this.day < 6) && (this.moveTicks > 0))
      {
        for (int i = 0; i < this.sprites.size(); i++) {
          if ((this.alive[i]) && (!this.attacking[i]))
          {
            cycleFrame(i);
            moveZombie(i);
          }
        }
        this.moveTicks = 0;
      }
      else if ((this.day == 6) && (this.moveTicks > 0))
      {
        for (int i = 0; i < this.sprites.size(); i++) {
          if ((this.alive[i]) && (!this.attacking[i]))
          {
            cycleFrame(i);
            moveZombie(i);
          }
        }
        this.moveTicks = 0;
      }
      else if ((this.day == 7) && (this.moveTicks > 0))
      {
        for (int i = 0; i < this.sprites.size(); i++) {
          if ((this.alive[i]) && (!this.attacking[i]))
          {
            cycleFrame(i);
            moveZombie(i);
          }
        }
        this.moveTicks = 0;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Draws a full game frame from back to front: the background (bg1 on days 3, 4 and 6, bg
   * otherwise), corpses, moving zombies from the last slot to the first, attackers, can, wall,
   * hero, crosshair, thunder, then the HUD and end-of-day banners. It also has side effects: it
   * steps and moves the thunder sprite, starts the reload loop when the clip runs dry, stops that
   * loop when the day ends and deletes any save once the last life is lost.
   */
  private void drawGame(Graphics g)
  {
    try
    {
      if ((this.day >= 3) && (this.day != 5) && (this.day != 7)) {
        g.drawImage(Image.createImage("/bg1.png"), 0, 0, 0);
      } else {
        g.drawImage(Image.createImage("/bg.png"), 0, 0, 0);
      }
      for (int i = 0; i < this.sprites.size(); i++) {
        if (((Sprite)this.sprites.elementAt(i)).getFrame() == 5) {
          ((Sprite)this.sprites.elementAt(i)).paint(g);
        }
      }
      for (int i = this.sprites.size() - 1; i >= 0; i--) {
        if ((((Sprite)this.sprites.elementAt(i)).getFrame() != 5) && (!this.attacking[i])) {
          ((Sprite)this.sprites.elementAt(i)).paint(g);
        }
      }
      for (int i = 0; i < this.sprites.size(); i++) {
        if ((((Sprite)this.sprites.elementAt(i)).getFrame() != 5) && (this.attacking[i])) {
          ((Sprite)this.sprites.elementAt(i)).paint(g);
        }
      }
      this.trashSprite.paint(g);
      this.wallSprite.paint(g);
      // Frame 8 is forced once downTicks passes 1, that is while an attempt is being lost.
      if (this.downTicks > 1)
      {
        this.heroSprite.setFrame(8);
        this.heroSprite.paint(g);
      }
      this.heroSprite.paint(g);
      this.gunSprite.paint(g);
      if ((this.day == 7) && (this.thunderTicks > 9)) {
        g.drawImage(this.helpImage, this.wallSprite.getX() + this.wallSprite.getWidth() / 2, this.wallSprite.getY(), 0);
      }
      // thunderTicks grows only on days 5 and 7, so day 6 shows no thunder although the sprite
      // exists. The thunder flashes after 11 ticks, about a second, and after 15 jumps to one of 9
      // preset spots and starts counting again.
      if ((this.day >= 5) && (!this.paused))
      {
        if (this.thunderTicks > 10)
        {
          this.thunderSprite.nextFrame();
          this.thunderSprite.paint(g);
        }
        if (this.thunderTicks > 14)
        {
          int[] thunderX = { 0, this.thunderSprite.getWidth(), getWidth() - this.thunderSprite.getWidth() };
          
          int[] thunderY = { 0, getHeight() / 10, getHeight() / 8 };
          
          this.thunderSprite.setPosition(thunderX[Math.abs(this.random.nextInt() % 3)], thunderY[Math.abs(this.random.nextInt() % 3)]);
          this.thunderTicks = 0;
        }
      }
      g.setFont(this.font);
      // The reload prompt shows while a reload is pending and neither the can nor the wall has
      // fallen.
      if ((this.reloadPending == true) && (!this.paused) && (this.playerHealth > 0) && (this.wallHealth > 0)) {
        g.drawImage(this.reloadImage, 5, getHeight() / 2 - 80, 0);
      }
      g.setColor(0, 0, 0);
      // Loss banners appear only once downTicks reaches 7, the same point at which updateGameState
      // acts. A broken wall shows retry.png, an empty can tryagain.png and the last life
      // gameover.png.
      if ((this.lives >= 1) && (this.downTicks >= 7) && (!this.pauseMenuShown))
      {
        if (this.wallHealth < 1)
        {
          g.setFont(this.font);
          g.setColor(255, 255, 0);
          this.heroSprite.setFrame(8);
          g.drawImage(Image.createImage("/retry.png"), getWidth() / 2 - 100, getHeight() / 2 - 60, 0);
        }
        else if (this.playerHealth < 1)
        {
          this.heroSprite.setFrame(8);
          drawTryAgain(g);
        }
      }
      else if ((this.lives <= 0) && (this.downTicks >= 7) && (!this.pauseMenuShown))
      {
        // Losing the last life deletes the save, so continue is no longer offered.
        if (this.savedRecords.size() > 0) {
          this.scores.deleteStore("SampleGame");
          this.savedRecords.removeAllElements();
        }
        this.heroSprite.setFrame(8);
        drawGameOver(g);
      }
      if (!this.exitPrompt)
      {
        g.drawImage(this.lifeIconImage, getWidth() - this.lifeIconImage.getWidth() - 20, 2, 0);
        g.drawImage(this.tankImage, getWidth() - this.tankImage.getWidth() - 30, getHeight() - this.tankImage.getHeight(), 0);
        
        g.drawImage(this.lifeImage, (getWidth() - this.lifeImage.getWidth()) / 2 - 10, 2, 0);
        g.setColor(255, 255, 0);
        g.setFont(this.font);
        if (this.playerHealth >= 0) {
          g.drawString(":" + this.lives, getWidth() - 20, 2, 0);
        }
        g.drawString("DAY:" + this.day, 0, 2, 0);
        if (this.playerHealth >= 0) {
          g.drawString(":" + this.playerHealth, getWidth() - 30, getHeight() - this.tankImage.getHeight() - 3, 0);
        } else {
          g.drawString(":0", getWidth() - 40, getHeight() - this.tankImage.getHeight(), 0);
        }
        g.drawString(":" + this.enemiesLeft, (getWidth() - this.lifeImage.getWidth()) / 2 + this.lifeImage.getWidth() - 10, 0, 0);
        if ((this.day == 7) && (this.wallHealth >= 0))
        {
          g.drawImage(Image.createImage("/life2.png"), 0, 30, 0);
          g.drawString(":" + this.wallHealth, 23, 25, 0);
        }
        g.setFont(this.font);
        g.setColor(255, 255, 0);
        g.drawImage(this.bulletImage, 0, getHeight() - this.bulletImage.getHeight() - 5, 0);
        if (this.ammo > 0) {
          g.drawString(":" + this.ammo, this.bulletImage.getWidth() - 2, getHeight() - 25, 0);
        } else {
          g.drawString(":0", this.bulletImage.getWidth() - 2, getHeight() - 25, 0);
        }
        // The reload sound starts once per empty clip, after the gun clip is stopped. soundStarted
        // holds it off until key 0, pause or resume clears the latch.
        if ((this.ammo <= 0) && (this.reloadPending == false) && (this.soundStarted == 0) && (!this.paused) && (this.playerHealth > 0) && (this.wallHealth > 0))
        {
          pauseGunSound();
          playReloadSound();
          this.soundStarted = 1;
        }
        if ((this.playerHealth <= 0) || (this.wallHealth <= 0) || (this.enemiesLeft <= 0)) {
          pauseReloadSound();
        }
      }
      // The level-complete image shows during the 2 second wait in updateGameState. On day 7 the
      // congratulations image is drawn even with the pause menu up.
      if ((this.day < 7) && (this.enemiesLeft <= 0) && (!this.pauseMenuShown)) {
        drawLevelComplete(g);
      } else if ((this.day == 7) && (this.enemiesLeft <= 0)) {
        drawCongrats(g);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void explodeZombies(int index)
  {
    try
    {
      for (int i = 0; i < this.sprites.size(); i++) {
        // Every shot-but-not-respawned zombie is turned a quarter and given the explosion frame 5.
        // Frame 5 is also the marker checked in checkGunHit and drawGame.
        if ((!this.alive[i]) && (!this.attacking[i]))
        {
          ((Sprite)this.sprites.elementAt(i)).setTransform(Sprite.TRANS_ROT90);
          ((Sprite)this.sprites.elementAt(i)).setFrame(5);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void drawSplash(Graphics g)
  {
    try
    {
      g.drawImage(Image.createImage("/splash.png"), 0, 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void drawLogo(Graphics g)
  {
    try
    {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.drawImage(Image.createImage("/logo.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The volume bar is the empty image with the full image drawn over it, clipped to 10 px per
   * volume step starting 25 px left of centre. Example: volume 3 shows 30 px of the full bar.
   */
  public void drawSoundMenu(Graphics g)
  {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, getWidth(), getHeight());
    try
    {
      g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);
      Image image = Image.createImage("/sound.png");
      g.drawImage(image, (getWidth() - image.getWidth()) / 2, 0, 0);
      
      g.drawImage(this.volumeOffImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      g.setClip(getWidth() / 2 - 25, getHeight() / 2 - 15, 10 * this.volumeLevel, 40);
      
      g.drawImage(this.volumeOnImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void drawGameOver(Graphics g)
  {
    try
    {
      if (!this.exitPrompt) {
        g.drawImage(Image.createImage("/gameover.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Overlays the day number from /numbers/<n>.png. When levelWon is set, day has already been
   * advanced, so n is day - 1.
   */
  private void drawLevelComplete(Graphics g)
  {
    try
    {
      if (!this.exitPrompt)
      {
        g.drawImage(Image.createImage("/levelcomp.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (this.levelWon == 0) {
          g.drawImage(Image.createImage("/numbers/" + this.day + ".png"), getWidth() / 2 - 120 + 89, getHeight() / 2 - 78 + 44, 0);
        } else {
          g.drawImage(Image.createImage("/numbers/" + (this.day - 1) + ".png"), getWidth() / 2 - 120 + 89, getHeight() / 2 - 78 + 44, 0);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void drawTryAgain(Graphics g)
  {
    try
    {
      if (!this.exitPrompt) {
        g.drawImage(Image.createImage("/tryagain.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void drawCongrats(Graphics g)
  {
    try
    {
      g.drawImage(Image.createImage("/congrats.png"), getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void drawHelpText(Graphics g)
  {
    try
    {
      g.drawImage(Image.createImage("/helptext.png"), 0, 0, 0);
    }
    catch (Exception e) {}
  }
  
  private void drawAbout(Graphics g)
  {
    try
    {
      g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);
      
      g.drawImage(Image.createImage("/about.png"), 0, 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Shuts down in order: silence every player, cancel both timers, clear running so the run loop
   * exits, then have the MIDlet destroy itself and notify the platform that it has ended.
   */
  private void quitGame(Graphics g)
  {
    try
    {
      stopMenuMusic();
      stopReloadSound();
      stopGunSound();
      stopFastTimer();
      stopGameTimer();
      
      this.running = false;
      
      this.midlet.destroyApp(false);
      this.midlet.notifyDestroyed();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected void hideNotify()
  {
    try
    {
      // Leaving the foreground mid-game pauses the game with the exit prompt up and saves
      // progress, except on a won day 7, which goes on to the menu as with #. All timers and
      // sounds stop regardless of state.
      if ((this.state == this.stateGame) && ((this.day != 7) || (this.enemiesLeft > 0)))
      {
        this.paused = true;
        this.pauseMenuShown = true;
        this.exitPrompt = true;
        saveGame();
      }
      stopFastTimer();
      stopGameTimer();
      // With menuLoaded at 0, the menu music starts again the next time the menu is painted.
      this.menuLoaded = 0;
      if (this.menuPlayer != null) {
        stopMenuMusic();
      }
      if (this.reloadPlayer != null) {
        stopReloadSound();
      }
      if (this.gunPlayer != null) {
        stopGunSound();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Draws item images 1 to 6, or 0 to 6 when a save exists or a game is paused, so continue
   * appears. Item i sits at menuY plus i times menuSpacing, and the highlight image img(cursor+6)
   * is drawn one row above the cursor value, so cursor c marks item c - 1. For example, cursor 2
   * highlights item 1, new game.
   */
  public void drawMenu(Graphics g)
  {
    try
    {
      g.drawImage(Image.createImage("/menubg.png"), 0, 0, 0);
      if ((!this.paused) && (this.savedRecords.size() <= 0)) {
        for (int i = 1; i < this.menuItems.length; i++) {
          g.drawImage(Image.createImage("/menu/img" + i + ".png"), this.menuX, this.menuY + this.menuSpacing * i, Graphics.HCENTER | Graphics.VCENTER);
        }
      } else {
        for (int i = 0; i < this.menuItems.length; i++) {
          g.drawImage(Image.createImage("/menu/img" + i + ".png"), this.menuX, this.menuY + this.menuSpacing * i, Graphics.HCENTER | Graphics.VCENTER);
        }
      }
      g.drawImage(Image.createImage("/menu/img" + (this.menuCursor + 6) + ".png"), this.menuX, this.menuY - this.menuSpacing + this.menuSpacing * this.menuCursor, Graphics.HCENTER | Graphics.VCENTER);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Handles a key on the UI thread in two passes: first the exit prompt, pause and # shortcuts for
   * the game, then per-state handling. The second pass sees any state the first pass set, so #
   * during play goes on into the menu case in the same call.
   */
  protected void keyPressed(int keyCode)
  {
    int gameAction = getGameAction(keyCode);
    try
    {
      // While the exit prompt is up, * dismisses it and # quits. Other keys fall through
      // to the state handling below.
      if (this.exitPrompt)
      {
        if ((this.state == this.stateGame) && (keyCode == KEY_STAR) && (this.paused))
        {
          this.exitPrompt = false;
          this.tickCounter = 0;
          this.soundStarted = 0;
          repaint();
        }
        else if (keyCode == KEY_POUND)
        {
          quitGame(this.graphics);
          repaint();
        }
      }
      else if (!this.exitPrompt)
      {
        // * toggles pause in game, stopping or restarting both timers. Clearing tickCounter
        // on resume keeps a stale tick from running a step immediately.
        if ((!this.paused) && (!this.pauseMenuShown) && (this.state == this.stateGame) && (keyCode == KEY_STAR))
        {
          this.pauseMenuShown = true;
          this.paused = true;
          this.soundStarted = 0;
          stopGameTimer();
          stopFastTimer();
          stopMenuMusic();
          stopReloadSound();
          stopGunSound();
          repaint();
        }
        else if ((this.pauseMenuShown) && (keyCode == KEY_STAR) && (this.state == this.stateGame))
        {
          this.pauseMenuShown = false;
          this.paused = false;
          this.tickCounter = 0;
          this.soundStarted = 0;
          startGameTimer();
          startFastTimer();
          this.state = this.stateGame;
          repaint();
        }
        else if ((keyCode == KEY_POUND) && (this.state == this.stateGame))
        {
          try
          {
            if (this.state == this.stateGame)
            {
              if ((this.day != 7) && (this.downTicks < 7) && (this.lives >= 0))
              {
                this.pauseMenuShown = true;
                this.paused = true;
              }
              else if ((this.day == 7) && (this.enemiesLeft > 0))
              {
                this.pauseMenuShown = true;
                this.paused = true;
              }
              stopGameTimer();
              stopFastTimer();
              if (this.day != 7) {
                saveGame();
              } else if ((this.day == 7) && (this.enemiesLeft > 0)) {
                saveGame();
              }
              stopReloadSound();
              stopMenuMusic();
              stopGunSound();
            }
            this.menuLoaded = 0;
            this.state = this.stateMenu;
            repaint();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    switch (this.state)
    {
    case stateMenu:
      // Keys 8, 2 and 5 are accepted as well as DOWN, UP and FIRE.
      if ((gameAction == DOWN) || (keyCode == KEY_NUM8)) {
        // With a save or a paused game the cursor cycles through 1 to 7, otherwise through 2 to 7,
        // skipping continue. Example: down at 7 goes to 1 or to 2, and up at 2 without a save goes
        // to 7.
        if ((this.paused) || (this.savedRecords.size() > 0)) {
          if (this.menuCursor > 6) {
            this.menuCursor = 1;
          } else {
            this.menuCursor += 1;
          }
        } else if (this.menuCursor > 6) {
          this.menuCursor = 2;
        } else {
          this.menuCursor += 1;
        }
      }
      if ((gameAction == UP) || (keyCode == KEY_NUM2))
      {
        this.menuCursor -= 1;
        if ((this.paused) || (this.savedRecords.size() > 0))
        {
          if (this.menuCursor < 1) {
            this.menuCursor = 7;
          }
        }
        else if (this.menuCursor < 2) {
          this.menuCursor = 7;
        }
      }
      if ((gameAction == FIRE) || (keyCode == KEY_NUM5))
      {
        // Menu cursor values double as state codes, so picking an entry switches straight to that
        // state: 1 continue (stateContinue), 2 new game (stateInstructions), 3 help, 4 sound, 5
        // about, 6 high score, 7 exit. Renumbering any state constant or reordering menuItems
        // breaks this mapping.
        this.state = this.menuCursor;
        // A new game restarts at day 1 with 3 lives. The level itself is built when fire is
        // pressed on the instructions screen.
        if (this.state == this.stateInstructions)
        {
          this.day = 1;
          this.lives = 3;
        }
      }
      repaint();
      break;
    case stateGame:
      if (!this.paused)
      {
        // Key 0 asks for a reload only when the clip is empty and the can stands. It also silences
        // the reload loop and clears the soundStarted latch.
        if (keyCode == KEY_NUM0)
        {
          if ((this.ammo <= 0) && (this.playerHealth > 1)) {
            this.reloadPending = true;
          }
          this.soundStarted = 0;
          pauseReloadSound();
          this.keyTicks = 0;
        }
        // Fire needs health, ammo, no shot still pending and downTicks at 0. The round is spent
        // here and resolved by checkGunHit in the next step.
        if (((gameAction == FIRE) || (keyCode == KEY_NUM5)) && (this.playerHealth >= 1) && (this.ammo >= 1) && (!this.firing) && (this.downTicks < 1))
        {
          this.firing = true;
          playGunSound();
          this.ammo -= 1;
        }
      }
      repaint();
      break;
    case stateInstructions:
      if ((gameAction == FIRE) || (keyCode == KEY_NUM5))
      {
        // Starting day 1 resets the play-time counter, stops the menu music and runs resetLevel
        // without clearSprites. Later days clear the sprites first and then reset.
        if (this.day == 1)
        {
          this.state = this.stateGame;
          this.seconds = 0;
          this.day = 1;
          stopMenuMusic();
          if (this.paused) {
            this.paused = false;
          }
          resetLevel();
        }
        if (this.day > 1)
        {
          this.spawnDelay = 15;
          this.playerHealth = 50;
          clearSprites();
          resetLevel();
        }
        this.state = this.stateGame;
        
        repaint();
      }
      break;
    case stateHelp:
      if ((gameAction == FIRE) || (keyCode == KEY_NUM5) || (keyCode == KEY_POUND))
      {
        this.menuLoaded = 0;
        this.state = this.stateMenu;
        repaint();
      }
      break;
    case stateAbout:
      if ((gameAction == FIRE) || (keyCode == KEY_NUM5) || (keyCode == KEY_POUND))
      {
        this.menuLoaded = 0;
        this.state = this.stateMenu;
        repaint();
      }
      break;
    case stateHighScore:
      if ((gameAction == FIRE) || (keyCode == KEY_NUM5) || (keyCode == KEY_POUND))
      {
        this.menuLoaded = 0;
        this.state = this.stateMenu;
        repaint();
      }
      break;
    case stateSound:
      if ((gameAction == FIRE) || (keyCode == KEY_POUND))
      {
        this.menuLoaded = 0;
        this.state = this.stateMenu;
        repaint();
      }
      // Left and right move the volume step between 0 and 5 and apply it to every loaded player.
      // Reaching 0 turns sound off, and any raise turns it back on.
      if (gameAction == LEFT)
      {
        if (this.volumeLevel > 0)
        {
          this.volumeLevel -= 1;
          if (this.menuPlayer != null) {
            this.menuVolume.setLevel(this.volumeLevel * 20);
          }
          if (this.reloadPlayer != null) {
            this.reloadVolume.setLevel(this.volumeLevel * 20);
          }
          if (this.gunPlayer != null) {
            this.gunVolume.setLevel(this.volumeLevel * 20);
          }
        }
        if (this.volumeLevel == 0) {
          this.soundOn = false;
        }
        this.state = this.stateSound;
        repaint();
      }
      else if (gameAction == RIGHT)
      {
        if (this.volumeLevel < 5)
        {
          this.soundOn = true;
          this.volumeLevel += 1;
          if (this.menuPlayer != null) {
            this.menuVolume.setLevel(this.volumeLevel * 20);
          }
          if (this.reloadPlayer != null) {
            this.reloadVolume.setLevel(this.volumeLevel * 20);
          }
          if (this.gunPlayer != null) {
            this.gunVolume.setLevel(this.volumeLevel * 20);
          }
        }
        this.state = this.stateSound;
        repaint();
      }
      break;
    }
  }
  
  /**
   * Writes the finishing time to HighScore as h:m:s, adding a leading 0 to each part below 10. The
   * branches cover each mix of one- and two-digit parts. Example: 1 hour, 2 minutes and 45 seconds
   * is stored as 01:02:45. The SampleGame save is deleted first.
   */
  public void saveScore()
  {
    if (this.savedRecords.size() > 0) {
      this.scores.deleteStore("SampleGame");
      this.savedRecords.removeAllElements();
    }
    this.scores.openStore("HighScore");
    if ((this.seconds < 10) && (this.minutes < 10) && (this.hours < 10)) {
      this.scores.addRecord("0" + String.valueOf(this.hours) + ":0" + String.valueOf(this.minutes) + ":0" + String.valueOf(this.seconds));
    } else if ((this.seconds < 10) && (this.minutes < 10) && (this.hours >= 10)) {
      this.scores.addRecord(String.valueOf(this.hours) + ":0" + String.valueOf(this.minutes) + ":0" + String.valueOf(this.seconds));
    }
    else if ((this.seconds >= 10) && (this.minutes < 10) && (this.hours < 10)) {
      this.scores.addRecord("0" + String.valueOf(this.hours) + ":0" + String.valueOf(this.minutes) + ":" + String.valueOf(this.seconds));
    }
    else if ((this.seconds < 10) && (this.minutes >= 10) && (this.hours < 10)) {
      this.scores.addRecord("0" + String.valueOf(this.hours) + ":" + String.valueOf(this.minutes) + ":0" + String.valueOf(this.seconds));
    }
    else if ((this.seconds >= 10) && (this.minutes >= 10) && (this.hours >= 10)) {
      this.scores.addRecord(String.valueOf(this.hours) + ":" + String.valueOf(this.minutes) + ":" + String.valueOf(this.seconds));
    }
    else if ((this.seconds >= 10) && (this.minutes >= 10) && (this.hours < 10)) {
      this.scores.addRecord("0" + String.valueOf(this.hours) + ":" + String.valueOf(this.minutes) + ":" + String.valueOf(this.seconds));
    }
    else if ((this.seconds < 10) && (this.minutes >= 10) && (this.hours >= 10)) {
      this.scores.addRecord(String.valueOf(this.hours) + ":" + String.valueOf(this.minutes) + ":0" + String.valueOf(this.seconds));
    }
    else if ((this.seconds >= 10) && (this.minutes < 10) && (this.hours >= 10)) {
      this.scores.addRecord(String.valueOf(this.hours) + ":0" + String.valueOf(this.minutes) + ":" + String.valueOf(this.seconds));
    } else {
      this.scores.addRecord(String.valueOf(this.hours) + ":" + String.valueOf(this.minutes) + ":" + String.valueOf(this.seconds));
    }
    this.scores.closeStore();
    System.out.println("--------score--------" + this.minutes + "-----" + this.hours + "-----" + this.seconds);
  }
  
  /**
   * Starts the one-second timer unless one is running. Its task runs on the Timer thread and only
   * during unpaused play. Each second it adds one to seconds and damageTicks, to reloadTicks while
   * a reload is pending, to phaseTicks on day 6 and to levelSevenTicks on day 7, and adds one per
   * sprite to downTicks while the can or wall is at 0.
   */
  private void startGameTimer()
  {
    if (this.gameTimer == null)
    {
      System.out.println("--------timer---------");
      this.gameTimer = new Timer();
      this.gameTask = new TimerTask()
      {
        public void run()
        {
          if ((GameScreen.this.state == GameScreen.this.stateGame) && (!GameScreen.this.paused))
          {
            if (GameScreen.this.reloadPending) {
              GameScreen.this.reloadTicks += 1;
            }
            if (GameScreen.this.day == 6) {
              GameScreen.this.phaseTicks += 1;
            }
            GameScreen.this.seconds += 1;
            
            GameScreen.this.damageTicks += 1;
            if (GameScreen.this.day > 6) {
              GameScreen.this.levelSevenTicks += 1;
            }
            for (int i = 0; i < GameScreen.this.sprites.size(); i++) {
              if ((GameScreen.this.playerHealth <= 0) || (GameScreen.this.wallHealth <= 0)) {
                GameScreen.this.downTicks += 1;
              }
            }
          }
        }
      };
      // The first run is immediate, then every 1000 ms.
      this.gameTimer.schedule(this.gameTask, 0L, 1000L);
    }
  }
  
  /**
   * Starts the 100 ms timer unless one is running. On each tick during unpaused play it raises
   * moveTicks, tickCounter and animTicks, raises thunderTicks on days 5 and 7, and lowers
   * spawnDelay by one for each dead slot until it reaches 0.
   */
  private void startFastTimer()
  {
    if (this.fastTimer == null)
    {
      System.out.println("--------timer1---------");
      this.fastTimer = new Timer();
      this.fastTask = new TimerTask()
      {
        public void run()
        {
          if ((GameScreen.this.state == GameScreen.this.stateGame) && (!GameScreen.this.paused))
          {
            GameScreen.this.moveTicks += 1;
            GameScreen.this.tickCounter += 1;
            if ((GameScreen.this.day == 5) || (GameScreen.this.day == 7)) {
              GameScreen.this.thunderTicks += 1;
            }
            GameScreen.this.animTicks += 1;
            for (int i = 0; i < GameScreen.this.sprites.size(); i++) {
              if ((!GameScreen.this.alive[i]) && (GameScreen.this.spawnDelay > 0))
              {
                GameScreen.this.spawnDelay -= 1;
                System.out.println(GameScreen.this.spawnDelay + "-------limit");
              }
            }
          }
        }
      };
      this.fastTimer.schedule(this.fastTask, 0L, 100L);
    }
  }
  
  /**
   * Cancels the timer and nulls it so that startGameTimer creates a fresh one; a cancelled
   * java.util.Timer cannot schedule tasks again.
   */
  public void stopGameTimer()
  {
    if (this.gameTimer != null)
    {
      System.out.println("--------timer cancel---------");
      
      this.gameTimer.cancel();
      this.gameTimer = null;
    }
  }
  
  public void stopFastTimer()
  {
    if (this.fastTimer != null)
    {
      System.out.println("--------timer 1 cancel---------");
      this.fastTimer.cancel();
      this.fastTimer = null;
    }
  }
}
