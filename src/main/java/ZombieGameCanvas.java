/*
 * Runs a touch-driven zombie shooter on a mobile game canvas. A background thread loops over a
 * state value, a one-second timer and a 100 ms timer raise shared counters, and paint draws
 * whichever screen that state selects. During play each loop pass updates the hero pose, zombie
 * visibility, movement, trashcan contact, attack frames, game state, gun hits and respawns, in
 * that order, then draws and flushes. Zombie kinds are told apart by comparing sprite frame height
 * with frameHeights. Day and lives are saved through ScoreStore, finish times go to a HighScore
 * store, and touches move the sight, pause, save or switch screens.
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

/**
 * Game canvas driving a J2ME zombie shooter. It runs a state machine on its own thread, with touch
 * input, two timers and the MIDI players. Every per-zombie array (alive, attacking, spawnX,
 * laneOrder) is indexed by the zombie's position in the zombies Vector, so the lengths must stay in
 * step with how many zombies resetLevel spawns.
 */
public class ZombieGameCanvas extends GameCanvas implements Runnable {

	/**
	 * State codes held in currentState. The values 1 to 7 double as menu row numbers in
	 * pointerPressed. The values 8, 9, 10 and 15 are reached only from code, because no row tap
	 * can produce them.
	 */
	public final int stateContinue = 1;
	public final int statePlaying = 15;
	public final int stateOptions = 4;
	public final int stateHighScore = 6;
	public final int stateHelpText = 3;
	public final int stateAbout = 5;
	public final int stateExit = 7;
	public final int stateLogo = 8;
	public final int stateMenu = 9;
	public final int stateSplash = 10;
	public final int stateInstructions = 2;

	/**
	 * Read by the game thread, both timer tasks and paint, and written from touch handlers and
	 * checkGameState, all without locking.
	 */
	public int currentState;
	EMidlet midlet;
	Player menuPlayer = null;
	Player altPlayer = null;
	ScoreStore saveStore;
	/**
	 * Records read from the SampleGame store at start-up and in saveGame. loadGame parses elements
	 * 0 and 1 as day and lives. A non-empty vector makes drawMenu show the continue row and lets
	 * that row be selected.
	 */
	Vector savedData;
	Vector highScores;
	Timer gameTimer;
	TimerTask gameTimerTask;
	/**
	 * Only the length, 7, is used. drawMenu loads /menu/img0.png to img6.png by index and skips
	 * index 0 when there is nothing to continue.
	 */
	String[] menuItems = {
			"continue",
			"newgame",
			"help",
			"sound",
			"about",
			"highscore",
			"exit"
	};
	/**
	 * Menu layout: row image n, counted from 0, is centred at menuTop + menuSpacing*n. With 280
	 * and 38, image 1 is centred at y=318.
	 */
	int menuTop;
	int menuCenterX;
	/**
	 * Current level, 1 to 7. It selects zombie types, damage factors, kill targets, backgrounds,
	 * sounds and the special rules for day 6 hiding and the day 7 wall.
	 */
	int day;
	int selectedMenu;
	Image yesImage = null;
	Image noImage = null;
	Image volumeOffImage;
	Image volumeOnImage;
	Image thunderImage = null;
	Sprite thunderSprite;
	int menuSpacing;
	int seconds;
	/**
	 * Volume step from 0 to 5. Players get volumeLevel*20, so 5 gives VolumeControl's full 100,
	 * and stepping down to 0 also clears soundOn.
	 */
	int volumeLevel = 5;
	int hitsNeeded;
	/**
	 * resumeMusic and resumeSfx start their players only while this is true, and stop them
	 * otherwise.
	 */
	boolean soundOn = true;
	/**
	 * pausedFlag freezes the play branch of the game loop and both timer tasks. inPauseMenu is set
	 * with it when the pause or menu button is tapped. hiddenFlag marks the exit prompt set by
	 * hideNotify; it hides the HUD and routes taps to the yes and no buttons.
	 */
	boolean inPauseMenu;
	boolean pausedFlag;
	boolean hiddenFlag;
	/**
	 * Cleared by exitGame, which ends the run loop.
	 */
	boolean running = true;
	VolumeControl musicVolume;
	VolumeControl altVolume;
	VolumeControl sfxVolume;
	Image zombieImage;
	Image trashcanImage;
	Image wallImage;
	Image gunpointImage;
	Image spareImage = null;
	Image tankImage = null;
	Image lifeImage;
	Image life1Image;
	Image helpImage;
	Image menuButtonImage;
	Image pauseButtonImage = null;
	Image leftArrowImage;
	Image rightArrowImage;
	Image downArrowImage;
	Image upArrowImage;
	Sprite pauseButtonSprite;
	Image heroImage = null;
	Sprite zombieSprite = null;
	Sprite trashcanSprite = null;
	Sprite wallSprite = null;
	Sprite gunpointSprite = null;
	Sprite heroAnimSprite;
	/**
	 * Random picks use Math.abs(nextInt() % n), which yields 0 to n-1.
	 */
	Random random;
	Timer tickTimer;
	TimerTask tickTimerTask;
	Graphics screenGraphics;
	Player sfxPlayer;
	/**
	 * Frames in which the sight overlapped a zombie since the last kill. The count is shared by
	 * all zombies, not kept per zombie, and a kill sets it back to 0.
	 */
	int hitCount;
	/**
	 * Kills still needed to finish the day. resetLevel sets it per day, and checkGameState ends
	 * the day when it reaches 0.
	 */
	int killsRemaining = 20;
	/**
	 * Trashcan and hero health. resetLevel sets it to 50, attacks lower it, and while it is 0 the
	 * tick timer raises failCounter.
	 */
	int health = 100;
	/**
	 * Respawn cooldown. The tick timer lowers it once per dead zombie per tick, respawns happen
	 * only at 0, and each respawn sets it back to 5.
	 */
	int spawnCooldown = 15;
	/**
	 * Only resetLevel sets this back to 0.
	 */
	int failCounter;
	int lives = 3;
	/**
	 * Wall health, which matters on day 7. resetLevel sets it to 30.
	 */
	int wallHealth = 20;
	/**
	 * Count of zombies released so far this day. resetLevel leaves it at 4 on days 1 and 2 and at
	 * 7 on later days. respawnZombie reuses dead slots while it is at most spawnLimit.
	 */
	int spawnIndex;
	int spawnType;
	int spawnLimit;
	int minutes;
	int hours;
	/**
	 * Counters raised by the timers and reset by the code that uses them. attackTicks and
	 * specialTicks count seconds and pace damage. animTicks, moveTicks and effectTicks count 100
	 * ms ticks and pace hero frames, attack frames and the thunder effect.
	 */
	int attackTicks;
	int specialTicks;
	int animTicks;
	int moveTicks;
	int effectTicks;
	/**
	 * Zombies now attacking the trashcan or hero. updateZombieVisibility and
	 * checkTrashcanCollision raise it, kills lower it, and applyDamage uses it as the damage
	 * multiplier.
	 */
	int attackers;
	/**
	 * Day 7 wall attackers. checkWallHit raises it, kills lower it, and applyDamage scales wall
	 * damage by it.
	 */
	int wallAttackers;
	int bonusCount;
	/**
	 * checkGameState sets this to 1 after day++, so drawLevelComplete then shows day-1, the day
	 * just finished. resetLevel sets it back to 0.
	 */
	int levelCompleteFlag;
	int tapCount;
	/**
	 * Zombie sprites in slot order. Slot i matches alive[i], attacking[i], spawnX[i] and
	 * laneOrder[i].
	 */
	Vector zombies = null;
	Vector spareList = null;
	/**
	 * Per-zombie flag arrays. alive false means killed by the player and waiting to respawn.
	 * attacking true means the zombie is at the trashcan, wall or hero. The arrays hold 19
	 * slots, so no more than 19 zombies may be spawned.
	 */
	boolean[] alive = { true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true,
			true, true };
	boolean[] attacking = { false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false,
			false, false, false };
	/**
	 * Becomes false once health or wall health drops to 1 or below. checkGunHit and two of the
	 * hero pose branches then stop.
	 */
	boolean roundActive;
	boolean allSpawned;
	/**
	 * Respawn x for each slot. resetLevel replaces this with a 7-entry array, and respawnZombie
	 * indexes it by slot number 0 to 6.
	 */
	int[] spawnX = { getWidth(), 3 * getWidth() / 4, getWidth() / 2,
			getWidth() / 2 + 100, getWidth() / 2 + 200, getWidth() / 2 + 300,
			getWidth() / 2 + 400 };
	/**
	 * Respawn height is half a screen above the top edge, so respawned zombies walk into view.
	 */
	int spawnY = -getHeight() / 2;
	/**
	 * Multipliers for the first layout. Slot n starts 90*laneOrder[n] pixels right of its base
	 * point and the same distance above the top edge. For slot 1, laneOrder is 7, which gives 630
	 * right and 630 up, so arrivals are staggered.
	 */
	int[] laneOrder = { 0, 7, 2, 6, 8, 3, 5, 1, 4 };
	/**
	 * Day 7 positions used for slots 0 to 2. One x value is picked at random, and the y value is a
	 * third of the screen height.
	 */
	int[] randomSpawnX = { getWidth(), 5 * getWidth() / 4,
			3 * getWidth() / 2, 2 * getWidth() };
	int[] randomSpawnY = { getHeight() / 3, getHeight() / 3 };
	/**
	 * Frame heights of the zombie sheets. Each sprite's getHeight() is compared with these to
	 * choose its collision box, speed, damage and day 6 hiding. Two sheets with the same frame
	 * height would be handled as the same kind.
	 */
	int[] frameHeights = { 92, 93, 97, 94, 96 };
	protected Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	/**
	 * Day 6 hide-and-show clock, raised once per second. updateZombieVisibility sets it back to 1
	 * once it passes 6 or while it is 0.
	 */
	int phaseTicks;
	int menuItemWidth;
	boolean flagB;
	/**
	 * Direction from the last press in the play area, cleared on release. moveGun applies one per
	 * frame, checking left, right, up and down in that order.
	 */
	boolean moveUp;
	boolean moveDown;
	boolean moveLeft;
	boolean moveRight;
	/**
	 * While 0, the next menu paint calls resumeMusic once and then sets this to 1.
	 */
	int menuInitialized;
	Sprite leftArrowSprite;
	Sprite rightArrowSprite;
	Sprite downArrowSprite;
	Sprite upArrowSprite;
	/**
	 * Counts 100 ms ticks on day 1, up to 35. drawGame blinks the arrow hints while it is below 30
	 * and a multiple of 3.
	 */
	int arrowTicks;

	/**
	 * Reads saved progress, then loads images and sounds, builds day 1 and starts the game thread,
	 * in that order. resetLevel closes sfxPlayer on day 1 and builds sprites from the loaded
	 * images, so loadSounds and loadImages must run before it. The thread starts last, so its
	 * first pass finds a built level.
	 */
	protected ZombieGameCanvas(EMidlet midlet) {
		super(false);
		this.midlet = midlet;
		this.setFullScreenMode(true);
		random = new Random();
		// get the graphics of the game.
		screenGraphics = getGraphics();
		currentState = stateLogo;
		// level to start
		day = 1;
		// initialize the save storage
		saveStore = new ScoreStore();
		highScores = new Vector();
		// The save is read once at start-up, and the store is closed right after.
		saveStore.openStore("SampleGame");
		savedData = saveStore.readRecords();
		saveStore.closeStore();
		System.out.println(" rms value is " + savedData.size());
		menuTop = 280;
		menuCenterX = getWidth() / 2;
		menuSpacing = 38;
		menuItemWidth = 134;
		selectedMenu = 2;
		// loading image resources
		loadImages();
		// load the music and sound effects
		loadSounds();
		// initialize the game
		resetLevel();
		// start the main loop.
		startGameThread();
	}

	/**
	 * Loads the images used on every day. One missing resource ends the try block, so fields
	 * assigned after it stay null. The arrow hint sprites sit at the screen edges: left and right
	 * at mid height, up at top centre and down at bottom centre.
	 */
	public void loadImages() {
		try {
			yesImage = Image.createImage("/yes.png");
			noImage = Image.createImage("/no.png");
			volumeOffImage = Image.createImage("/vol0.png");
			volumeOnImage = Image.createImage("/vol1.png");
			helpImage = Image.createImage("/help2.png");
			trashcanImage = Image.createImage("/trashcan.png");
			wallImage = Image.createImage("/wall.png");
			tankImage = Image.createImage("/tank.png");
			lifeImage = Image.createImage("/life.png");
			life1Image = Image.createImage("/life1.png");
			thunderImage = Image.createImage("/thunder.png");
			menuButtonImage = Image.createImage("/menu1.png");
			pauseButtonImage = Image.createImage("/p1.png");
			leftArrowImage = Image.createImage("/left.png");
			rightArrowImage = Image.createImage("/right.png");
			upArrowImage = Image.createImage("/up.png");
			downArrowImage = Image.createImage("/down.png");
			// Separate image loads back the hint sprites. They are positioned once here and
			// painted on day 1.
			Image arrowImage = Image.createImage("/left.png");
			leftArrowSprite = new Sprite(arrowImage);
			arrowImage = Image.createImage("/right.png");
			rightArrowSprite = new Sprite(arrowImage);
			arrowImage = Image.createImage("/down.png");
			downArrowSprite = new Sprite(arrowImage);
			arrowImage = Image.createImage("/up.png");
			upArrowSprite = new Sprite(arrowImage);
			// Both side arrows use the left arrow's width for their offsets.
			leftArrowSprite.setPosition(0, getHeight() / 2
					- leftArrowSprite.getWidth() / 2);
			rightArrowSprite.setPosition(
					getWidth() - leftArrowSprite.getWidth(), getHeight() / 2
							- leftArrowSprite.getWidth() / 2);
			upArrowSprite.setPosition(
					(getWidth() / 2 - upArrowSprite.getWidth() / 2), 0);
			downArrowSprite.setPosition(getWidth() / 2
					- upArrowSprite.getWidth() / 2, getHeight()
					- downArrowSprite.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On days after 3 the shot sound is hit.mid, and before that it is shoot1.mid. loadSfx does
	 * nothing while a player already exists.
	 */
	private void loadSounds() {
		loadMusic("menu.mid");
		if (day > 3)
			loadSfx("hit.mid");
		else
			loadSfx("shoot1.mid");
	}

	/**
	 * Creates the menu player only when none exists, so repeated calls reuse it, and stopMusic
	 * sets it to null so the next call rebuilds it. setLoopCount(-1) loops the music without end,
	 * and its level follows volumeLevel. A failure is printed and the game continues.
	 */
	public void loadMusic(String fileName) {
		if (menuPlayer == null) {

			System.out.println(fileName);
			InputStream is = this.getClass().getResourceAsStream(
					"/sound/" + fileName);
			try {
				menuPlayer = Manager.createPlayer(is, "audio/midi");
				menuPlayer.realize();
				menuPlayer.setLoopCount(-1);
				musicVolume = (VolumeControl) menuPlayer
						.getControl("VolumeControl");
				musicVolume.setLevel(volumeLevel * 20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works like loadMusic, but the player plays once per start. resetLevel forces a reload by
	 * closing and nulling the player first.
	 */
	public void loadSfx(String fileName) {
		if (sfxPlayer == null) {
			System.out.println(fileName);
			System.out.println(fileName);
			InputStream is = this.getClass().getResourceAsStream(
					"/sound/" + fileName);
			try {
				sfxPlayer = Manager.createPlayer(is, "audio/midi");
				sfxPlayer.realize();
				sfxVolume = (VolumeControl) sfxPlayer
						.getControl("VolumeControl");
				sfxVolume.setLevel(volumeLevel * 20);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the menu player if needed, then starts or stops it according to soundOn.
	 */
	public void resumeMusic() {
		loadMusic("menu.mid");
		try {
			if (soundOn) {
				if (menuPlayer != null)
					menuPlayer.start();
			} else if (menuPlayer != null)
				menuPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * checkGunHit calls this on each frame the sight is over a zombie that is not in frame 5. With
	 * sound off it stops the player instead.
	 */
	public void resumeSfx() {
		try {
			if (soundOn) {
				if (sfxPlayer != null)
					sfxPlayer.start();
			} else if (sfxPlayer != null)
				sfxPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops, closes and drops the player, so the next loadMusic starts the music from the
	 * beginning.
	 */
	public void stopMusic() {
		try {
			if (menuPlayer != null) {
				menuPlayer.stop();
				menuPlayer.close();
				menuPlayer = null;
			}
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only stops the player and keeps it realized for the next hit.
	 */
	public void stopSfx() {
		try {
			if (sfxPlayer != null) {
				sfxPlayer.stop();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the sprites for the current day, and the hero and sight images switch at day 4. The
	 * hero sheet is cut into a 3x3 grid, giving frames 0 to 8. The trashcan has 3 stacked damage
	 * frames, the wall 3 side-by-side frames and the pause button 2 frames. The wall starts hidden
	 * until the day 7 branch of resetLevel shows it. Exceptions here are ignored without a
	 * message.
	 */
	public void loadHeroSprites() {
		try {
			if (day < 4) {
				heroImage = Image.createImage("/hero1.png");
				gunpointImage = Image.createImage("/gunpoint.png");
			} else {
				heroImage = Image.createImage("/hero3.png");
				gunpointImage = Image.createImage("/gunpoint1.png");
			}
			heroAnimSprite = new Sprite(heroImage, heroImage.getWidth() / 3,
					heroImage.getHeight() / 3);
			gunpointSprite = new Sprite(gunpointImage);
			trashcanSprite = new Sprite(trashcanImage,
					trashcanImage.getWidth(), trashcanImage.getHeight() / 3);
			wallSprite = new Sprite(wallImage, wallImage.getWidth() / 3,
					wallImage.getHeight());
			pauseButtonSprite = new Sprite(pauseButtonImage,
					pauseButtonImage.getWidth() / 2, pauseButtonImage.getHeight());
			pauseButtonSprite.setPosition(0, getHeight()
					- pauseButtonSprite.getHeight());
			pauseButtonSprite.setFrame(0);
			gunpointSprite.setPosition(getWidth() / 2,
					(getHeight() - gunpointImage.getHeight()) / 2);
			trashcanSprite.setPosition(0, getHeight()
					- trashcanSprite.getHeight());
			heroAnimSprite.setPosition(0, getHeight()
					- heroImage.getHeight() / 3);
			wallSprite.setPosition(0,
					(getHeight() - wallSprite.getHeight() / 2) / 3);
			wallSprite.setVisible(false);
			// The thunder sprite exists from day 5 on, which is the same day test drawGame uses
			// before touching it.
			if (day >= 5) {
				thunderSprite = new Sprite(thunderImage,
						thunderImage.getWidth() / 2,
						thunderImage.getHeight() / 2);
				thunderSprite.setPosition(getWidth() / 2, 0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Loads /zombies<spawnType>.png, cut into 3 columns and 2 rows for frames 0 to 5. The sprite
	 * starts half a screen right of the left edge, or three quarters on day 7, plus
	 * 90*laneOrder[n] to the right and the same distance above the top. For example, on a 360-wide
	 * screen slot 2 starts at x=180+180=360 and y=-180. The sprite is appended to zombies, so
	 * calls must come in slot order 0, 1, 2 and so on to match the flag arrays.
	 */
	public void spawnZombie(int zombieNum) {
		try {
			zombieImage = Image.createImage("/zombies" + spawnType + ".png");
			zombieSprite = new Sprite(zombieImage, zombieImage.getWidth() / 3,
					zombieImage.getHeight() / 2);
			// The collision rectangle is chosen by frame height. A height not listed here, such as
			// frameHeights[1], keeps the whole frame as its hit area.
			if (zombieSprite.getHeight() == frameHeights[4])
				zombieSprite.defineCollisionRectangle(25, 0, 78, 49);
			else if (zombieSprite.getHeight() == frameHeights[3])
				zombieSprite.defineCollisionRectangle(30, 67, 64,
						frameHeights[3]);
			else if (zombieSprite.getHeight() == frameHeights[2])
				zombieSprite.defineCollisionRectangle(52, 25, 65, 38);
			else if (zombieSprite.getHeight() == frameHeights[0])
				zombieSprite.defineCollisionRectangle(0, 32, 35, 60);
			// On day 7, type 0 zombies start at a random randomSpawnX/randomSpawnY point instead
			// of the staggered layout.
			if (day == 7) {
				if (spawnType == 0)
					zombieSprite.setPosition(randomSpawnX[Math
							.abs(random.nextInt() % 4)],
							randomSpawnY[Math.abs(random.nextInt() % 2)]);
				else
					zombieSprite.setPosition(
							getWidth() - getWidth() / 4 + (90 * laneOrder[zombieNum]),
							-(90 * laneOrder[zombieNum]));
			} else
				zombieSprite.setPosition(getWidth() - getWidth() / 2
						+ (90 * laneOrder[zombieNum]),
						-(90 * laneOrder[zombieNum]));
			// Each zombie gets its own Image and Sprite, so a slot keeps its kind for the whole
			// day, through respawns.
			zombieSprite.setVisible(true);
			zombies.addElement(zombieSprite);
			System.out.println(zombies.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds all per-day state. Days 1 and 2 spawn 4 zombies of a fixed type; days 3 to 7 spawn
	 * 7 using fixed and random type mixes. It must run after loadImages, because it builds sprites
	 * from the loaded images, and sfxPlayer must exist before day 1 or 4 reaches the close
	 * call.
	 */
	public void resetLevel() {
		// On days 1 and 4 the shot sound is closed and reloaded, so it follows the day 4 switch
		// from shoot1.mid to hit.mid. On other days the existing player is kept.
		if (day == 4 || day == 1) {
			sfxPlayer.close();
			sfxPlayer = null;
			if (day > 3)
				loadSfx("hit.mid");
			else
				loadSfx("shoot1.mid");
		}
		// The arrow hints come back only when day 1 is rebuilt.
		if (day == 1)
			arrowTicks = 0;
		roundActive = true;
		hiddenFlag = false;
		flagB = false;
		pausedFlag = false;
		inPauseMenu = false;
		// A new Vector empties the slots before the spawn loops below append to it.
		zombies = new Vector();
		loadHeroSprites();
		menuInitialized = 0;
		// The sight's hit area is a 23x23 square whose corner is 13 pixels in from the sprite's
		// top-left.
		gunpointSprite.defineCollisionRectangle(13, 13, 23, 23);
		// Respawn x per slot for days 1 to 6. On day 7, respawnZombie uses this array for slots 3
		// and up.
		if (day < 7)
			spawnX = new int[] { getWidth(),
					(getWidth() / 2) + 360, (3 * getWidth() / 4),
					(getWidth() / 2) + 180, (getWidth() / 2), (getWidth() / 2) + 90,
					(getWidth() / 2) + 270 };
		else {
			spawnX = new int[] { getWidth() / 2,
					(getWidth() / 2) + 280, (3 * getWidth() / 4), (getWidth()) + 90,
					(getWidth() / 2) + 180, (getWidth() / 2) + 270,
					(getWidth() / 2) + 90 };
		}
		randomSpawnX = new int[] { getWidth(),
				5 * getWidth() / 4, 3 * getWidth() / 2,
				2 * getWidth() };
		randomSpawnY = new int[] { getHeight() / 3, getHeight() / 3 };
		laneOrder = new int[] { 0, 7, 2, 6, 8, 5, 3, 1, 4 };
		frameHeights = new int[] { 92, 93, 97, 94, 96 };
		// Flags are cleared in all 19 slots, not only the ones about to be spawned.
		for (int lcv = 0; lcv < alive.length; lcv++) {
			alive[lcv] = true;
			attacking[lcv] = false;
		}
		allSpawned = false;
		spawnCooldown = 15;
		// The kill target equals the number of zombies the day releases. For example, day 1 spawns
		// 4 and then respawns while spawnIndex goes from 4 to 24, which is 21 more, for 25 in all.
		if (day < 3) {
			killsRemaining = 25;
			spawnLimit = 24;
		} else if (day >= 3 && day < 5) {
			killsRemaining = 30;
			spawnLimit = 29;
		} else if (day == 5) {
			killsRemaining = 40;
			spawnLimit = 39;
		} else if (day == 6) {
			killsRemaining = 45;
			spawnLimit = 44;
		} else {
			killsRemaining = 50;
			spawnLimit = 49;
		}
		levelCompleteFlag = 0;
		attackers = 0;
		bonusCount = 0;
		wallAttackers = 0;
		phaseTicks = 0;
		tapCount = 0;
		failCounter = 0;
		wallHealth = 30;
		health = 50;
		hitCount = 0;
		animTicks = 0;
		effectTicks = 0;
		moveTicks = 0;
		phaseTicks = 0;
		attackTicks = 0;
		specialTicks = 0;
		// The timers start only if they are null, which releaseSprites ensures. If resetLevel runs
		// without releaseSprites first, the running timers stay in place.
		startGameTimer();
		startTickTimer();
		try {
			// Days 1 and 2 spawn slots 0 to 3 here and set spawnIndex to 4. The second loop spawns
			// nothing on those days.
			for (int lcv = 0; lcv < 4; lcv++) {
				spawnIndex = 4;
				if (day == 1) {
					// zombies of type 1 will spawn
					spawnType = 1;
					spawnZombie(lcv);
				} else if (day == 2) {
					// type 2 of zombie will spawn
					spawnType = 2;
					spawnZombie(lcv);
				}

			}
			// Days 3 to 7 spawn slots 0 to 6, each with a fixed opening mix and then random picks,
			// and set spawnIndex to 7.
			for (int lcv = 0; lcv < 7; lcv++) {
				if (day == 3) {
					// randomly choose from zombie type1 and type 3
					if (lcv < 4)
						spawnType = 3;
					else if (lcv >= 4) {
						// On day 3, slots 4 to 6 pick type 3 or type 1 with equal odds.
						int[] limited = new int[] { 3, 1 };
						spawnType = limited[Math.abs(random.nextInt() % 2)];
					}
				} else if (day == 4) {
					// randomly choose from zombie type0 and type 2
					if (lcv < 4)
						spawnType = 0;
					else if (lcv >= 4) {
						int[] limited = new int[] { 0, 2 };
						spawnType = limited[Math.abs(random.nextInt() % 2)];
					}
				} else if (day == 5) {
					spawnType = 4;
				} else if (day == 6) {
					if (lcv < 1)
						spawnType = 0;
					else if (lcv == 1)
						spawnType = 3;
					else if (lcv == 2)
						spawnType = 2;
					else {
						int[] limited = new int[] { 0, 2, 3, 1 };
						spawnType = limited[Math.abs(random.nextInt() % 4)];
					}
				} else if (day == 7) {
					// On day 7 the wall is shown and the effect counters are cleared. This runs on
					// every pass of the loop, so repeating it has no further effect.
					specialTicks = 0;
					effectTicks = 0;
					wallSprite.setVisible(true);
					if (lcv < 3)
						spawnType = 0;
					else if (lcv == 3)
						spawnType = 2;
					else if (lcv == 4)
						spawnType = 3;
					else if (lcv == 5)
						spawnType = 4;
					else {
						int[] limited = new int[] { 4, 2, 3, 1 };
						spawnType = limited[Math.abs(random.nextInt() % 4)];
					}
				}
				if (day > 2) {
					spawnIndex = 7;
					spawnZombie(lcv);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startGameThread() {
		Thread t = new Thread(this);
		t.start();
	}

	private void sleepFor(int len) {
		try {
			Thread.sleep(len);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops both timers and drops the zombie list and the per-day sprites, so the next resetLevel
	 * rebuilds them and starts fresh timers. The zombie Vector is cleared and set to null only
	 * when it holds elements.
	 */
	public void releaseSprites() {
		stopGameTimer();
		stopTickTimer();
		if (zombies != null && zombies.size() > 0) {
			zombies.removeAllElements();
			zombies = null;
		}
		if (gunpointImage != null) {
			gunpointImage = null;
		}
		if (pauseButtonSprite != null) {
			pauseButtonSprite = null;
		}
		if (thunderSprite != null)
			thunderSprite = null;
		if (trashcanSprite != null)
			trashcanSprite = null;
		if (wallSprite != null)
			wallSprite = null;
		if (heroImage != null)
			heroImage = null;
		if (heroAnimSprite != null)
			heroAnimSprite = null;
		if (gunpointSprite != null)
			gunpointSprite = null;
	}

	/**
	 * The loop has no sleep during play. Each pass does one full update and draw, so walking speed
	 * follows the device frame rate, while the timers pace damage and animation. Logo and splash
	 * each wait 1 s and then advance. Other states, and any paused pass, just spin until a touch
	 * or paint changes the state.
	 */
	public void run() {
		// Drawing target of the GameCanvas, shown on screen by flushGraphics.
		Graphics g = getGraphics();
		while (running) {
			if (!pausedFlag) {
				switch (currentState) {
				case stateLogo:
					sleepFor(1000);
					currentState = stateSplash;
					repaint();
					break;
				case stateSplash:
					sleepFor(1000);
					menuInitialized = 0;
					currentState = stateMenu;
					repaint();
					break;
				case statePlaying:
					try {
						if (!pausedFlag) {
							updateHeroFrame();
							updateZombieVisibility();
							updateZombies();
							checkTrashcanCollision();
							updateAnimations();
							updateZombieAttacks();
							checkGameState();
							// A round ends when health or wallHealth is at 1 or below. After that
							// checkGunHit is skipped, so shooting stops counting.
							if (health <= 1 || wallHealth <= 1)
								roundActive = false;
							else
								checkGunHit();
							// Dead slots refill one at a time. respawnZombie sets spawnCooldown
							// back to 5, so any later dead slot in the same pass waits. Because
							// the tick timer lowers the cooldown once per dead zombie, more dead
							// zombies make the wait shorter.
							for (int lcv = 0; lcv < zombies.size(); lcv++) {
								if (alive[lcv] == false && attacking[lcv] == false) {
									if (spawnCooldown <= 0) {
										respawnZombie(lcv);
									}
								}
							}
							drawGame(g);
							flushGraphics();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// On day 4 the instructions screen ends by itself after 1.2 s and the level is
				// rebuilt. On other days play starts from a tap in pointerPressed.
				case stateInstructions:
					if (day == 4) {
						sleepFor(1200);
						releaseSprites();
						resetLevel();
						currentState = statePlaying;
					}
					repaint();
					break;
				}
			}
		}
	}

	/**
	 * Moves the sight 15 pixels per frame in the held direction and keeps it on screen. Above the
	 * hero's height band it can move left to x=0. Inside that band it stops 50 pixels right of the
	 * hero's x. Moving down into the band needs x of at least 45, and it stops when the sight's
	 * bottom meets the screen edge.
	 */
	public void moveGun() {
		if (moveLeft) {
			if (gunpointSprite.getX() > 0
					&& (gunpointSprite.getY() + gunpointSprite.getHeight()) < (getHeight() - heroAnimSprite
							.getHeight()))
				gunpointSprite.move(-15, 0);
			else if (gunpointSprite.getX() > (heroAnimSprite.getX() + 50))
				gunpointSprite.move(-15, 0);

		} else if (moveRight) {
			if (gunpointSprite.getX() < getWidth()
					- gunpointSprite.getWidth())
				gunpointSprite.move(15, 0);
		} else if (moveUp) {
			if (gunpointSprite.getY() > 0)
				gunpointSprite.move(0, -15);
		} else if (moveDown) {
			if ((gunpointSprite.getY() + gunpointSprite.getHeight()) < (getHeight() - heroAnimSprite
					.getHeight()))
				gunpointSprite.move(0, 15);
			else if (gunpointSprite.getX() >= 45
					&& gunpointSprite.getY() < (getHeight() - gunpointSprite
							.getHeight()))
				gunpointSprite.move(0, 15);
		}
	}

	/**
	 * Changes only day 6 while health is at least 6 and at least 3 kills remain; otherwise every
	 * zombie is shown. On day 6, phaseTicks drives a cycle. At 1, zombies of height
	 * frameHeights[3] and [2] that are still high up, or already attacking, are hidden. At 2 and 3
	 * the frameHeights[3] kind reappear and, once at the trashcan line with x below 80, become
	 * attackers. At 4 to 6 the frameHeights[2] kind show while the frameHeights[3] kind hide. At
	 * any other value all are shown and the clock is set to 1.
	 */
	public void updateZombieVisibility() {
		for (int lcv = 0; lcv < zombies.size(); lcv++) {
			if (health >= 6 && killsRemaining >= 3) {
				// day 6: zombies hide and reappear in timed phases
				if (day == 6 && health > 5 && killsRemaining > 2) {
					// Dead slots stay visible in the frame 5 pose during the hiding phases.
					if (alive[lcv] == false)
						((Sprite) zombies.elementAt(lcv)).setVisible(true);
					if (phaseTicks > 0 && phaseTicks < 2) {
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[3]
								&& alive[lcv] == true) {
							if (((Sprite) zombies.elementAt(lcv)).getY()
									+ frameHeights[3] < getHeight() - 3
									* trashcanSprite.getHeight() / 2
									&& attacking[lcv] != true) {
								((Sprite) zombies.elementAt(lcv))
										.setVisible(false);
							} else if (attacking[lcv] && alive[lcv] == true) {
								((Sprite) zombies.elementAt(lcv)).setPosition(
										((Sprite) zombies.elementAt(lcv)).getX(),
										getHeight() - trashcanSprite.getHeight()
												- frameHeights[3]);
								((Sprite) zombies.elementAt(lcv))
										.setVisible(false);
							}
						}
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[2]
								&& alive[lcv] == true) {
							if (((Sprite) zombies.elementAt(lcv)).getY()
									+ frameHeights[2] < getHeight() - 3
									* trashcanSprite.getHeight() / 2
									&& attacking[lcv] != true
									&& alive[lcv] == true) {
								((Sprite) zombies.elementAt(lcv))
										.setVisible(false);
							} else if (attacking[lcv] && alive[lcv] == true) {
								((Sprite) zombies.elementAt(lcv))
										.setVisible(false);
							}

						}
					} else if (phaseTicks >= 2 && phaseTicks <= 3) {
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[3]
								&& alive[lcv] == true) {
							if (((Sprite) zombies.elementAt(lcv)).getY()
									+ frameHeights[3] <= getHeight()
									- trashcanSprite.getHeight()) {
								((Sprite) zombies.elementAt(lcv))
										.setVisible(true);
							} else if (((Sprite) zombies.elementAt(lcv)).getY()
									+ frameHeights[3] >= getHeight()
									- trashcanSprite.getHeight()
									&& ((Sprite) zombies.elementAt(lcv))
											.getX() < 80) {
								// attacking is checked first, so each zombie adds to attackers
								// once. It is then pinned just above the trashcan.
								if (attacking[lcv] != true) {
									attacking[lcv] = true;
									attackers++;
								}
								if (attacking[lcv] == true)
									((Sprite) zombies.elementAt(lcv))
											.setPosition(
													((Sprite) zombies
															.elementAt(lcv))
															.getX(),
													getHeight()
															- trashcanSprite
																	.getHeight()
															- frameHeights[3]);
								((Sprite) zombies.elementAt(lcv))
										.setVisible(true);
							} else
								((Sprite) zombies.elementAt(lcv))
										.setVisible(true);

						}
					} else if (phaseTicks >= 4 && phaseTicks <= 6) {
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[2]
								&& alive[lcv] == true) {
							((Sprite) zombies.elementAt(lcv)).setVisible(true);
						}
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[3]
								&& alive[lcv] == true)
							((Sprite) zombies.elementAt(lcv)).setVisible(false);
					} else {
						((Sprite) zombies.elementAt(lcv)).setVisible(true);
						phaseTicks = 1;
					}

				}
			} else
				((Sprite) zombies.elementAt(lcv)).setVisible(true);
		}
	}

	/**
	 * Sets the trashcan frame from health: above 35 gives frame 0, 21 to 35 gives frame 1, and 0
	 * to 20 gives frame 2. The wall uses the same scheme with limits of 25 and 10. A negative
	 * value leaves the frame unchanged until checkGameState clamps it to 0 later in the pass.
	 */
	public void updateAnimations() {
		if (health > 35)
			trashcanSprite.setFrame(0);
		else if (health > 20 && health <= 35)
			trashcanSprite.setFrame(1);
		else if (health >= 0 && health <= 20)
			trashcanSprite.setFrame(2);
		if (wallHealth > 25)
			wallSprite.setFrame(0);
		else if (wallHealth > 10 && wallHealth <= 25)
			wallSprite.setFrame(1);
		else if (wallHealth >= 0 && wallHealth <= 10)
			wallSprite.setFrame(2);
	}

	/**
	 * Runs once per play frame, after movement and attacks. Once the wall or trashcan falls, it
	 * keeps zombies in their attack frames. As failCounter rises it spends a life or ends the
	 * game, then it clamps counters at 0 and moves to the next day or the menu when no kills
	 * remain. Each message sleeps the game thread for 2 s, so nothing updates while it shows.
	 */
	public void checkGameState() {
		// On day 7 with the wall broken, wall-kind zombies touching it switch to attack frame 2.
		// failCounter is set to 10 in both branches, so the life-loss branch below fires in this
		// same pass.
		if (wallHealth < 1) {
			for (int lcv = 0; lcv < zombies.size(); lcv++) {
				if (day == 7
						&& ((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[0]) {
					boolean hit = wallSprite.collidesWith(
							(Sprite) zombies.elementAt(lcv), true);
					if (hit) {
						if (alive[lcv] == true && attacking[lcv] != true) {
							alive[lcv] = true;
							attacking[lcv] = true;
							((Sprite) zombies.elementAt(lcv)).setFrame(2);
						}
						failCounter = 10;
					} else if (alive[lcv] == true && attacking[lcv] == true) {
						alive[lcv] = true;
						attacking[lcv] = false;
						failCounter = 10;
					}
				}
			}
		}
		// With the trashcan gone it is hidden. Zombies touching the hero switch to attack frame 2
		// and the sight disappears. Attackers that lose contact go back to walking, except day 7
		// wall-kind zombies.
		if (health <= 0) {
			trashcanSprite.setVisible(false);
			for (int lcv = 0; lcv < zombies.size(); lcv++) {
				// hero touched by a zombie
				boolean hit = heroAnimSprite.collidesWith(
						(Sprite) zombies.elementAt(lcv), true);
				if (hit) {
					gunpointSprite.setVisible(false);
					if (alive[lcv] == true && attacking[lcv] != true) {
						alive[lcv] = true;
						attacking[lcv] = true;
						((Sprite) zombies.elementAt(lcv)).setFrame(2);
					}
				} else if (alive[lcv] == true && attacking[lcv] == true) {
					if (day < 7) {
						alive[lcv] = true;
						attacking[lcv] = false;
					} else if (day == 7
							&& ((Sprite) zombies.elementAt(lcv)).getHeight() != frameHeights[0]) {
						alive[lcv] = true;
						attacking[lcv] = false;
					}
				}
				// zombies that reached the bottom-left corner are stopped
				if (health <= 0
						&& ((Sprite) zombies.elementAt(lcv)).getX() <= 0
						&& (((Sprite) zombies.elementAt(lcv)).getY() + ((Sprite) zombies
								.elementAt(lcv)).getHeight()) >= (getHeight() - 70)) {
					alive[lcv] = true;
					attacking[lcv] = true;
				}
			}
		}
		// failCounter grows every 100 ms while health or wallHealth is 0. About 1 s of failure
		// costs a life and restarts the day. With no lives left, game over waits until the count
		// reaches 15 and then resets to the menu with 3 lives.
		if (lives >= 1 && failCounter >= 10) {
			// drawGame shows the retry or try-again banner, because failCounter is at least 10.
			// The 2 s sleep keeps the banner up before the day is rebuilt.
			drawGame(screenGraphics);
			sleepFor(2000);
			// lives can reach 0 here, and the next failure then needs failCounter to reach 15.
			// Starting from 3 lives, the fourth failure ends the game.
			lives--;
			releaseSprites();
			resetLevel();
			spawnCooldown = 15;
		} else if (lives <= 0 && failCounter >= 15) {
			drawGame(screenGraphics);
			sleepFor(2000);
			selectedMenu = 2;
			releaseSprites();
			resetLevel();
			lives = 3;
			spawnCooldown = 15;
			menuInitialized = 0;
			currentState = stateMenu;
			repaint();
		}
		// Clamping here lets the HUD and the frame choice in updateAnimations treat anything below
		// zero as 0.
		if (health <= 0)
			health = 0;
		if (killsRemaining <= 0)
			killsRemaining = 0;
		if (wallHealth <= 0)
			wallHealth = 0;
		if (spawnCooldown <= 0)
			spawnCooldown = 0;
		// A win on days 1 to 6 shows the banner for the day just finished, then advances day. Days
		// 4, 6 and 7 open on the instructions screen, with their level already rebuilt here.
		if (day < 7 && killsRemaining <= 0) {
			drawLevelComplete(screenGraphics);
			repaint();
			sleepFor(2000);
			levelCompleteFlag = 1;
			day++;
			if (day == 6 || day == 7 || day == 4) {
				spawnCooldown = 15;
				health = 50;
				releaseSprites();
				resetLevel();
				currentState = stateInstructions;
				repaint();
			} else {
				spawnCooldown = 15;
				health = 50;
				releaseSprites();
				resetLevel();
			}
		}
		// A win on day 7 splits the elapsed seconds into hours, minutes and seconds and saves them
		// as a high score. For example, 3725 s gives 62 minutes and 5 seconds, then 1 hour and 2
		// minutes. The game then returns to the menu with 3 lives.
		if (day == 7 && killsRemaining <= 0) {
			stopGameTimer();
			stopTickTimer();
			minutes = 0;
			hours = 0;
			if (seconds >= 60) {
				minutes = seconds / 60;
				seconds %= 60;
			}
			if (minutes >= 60) {
				hours = minutes / 60;
				minutes %= 60;
			}
			saveHighScore();
			drawGame(screenGraphics);
			sleepFor(2000);
			selectedMenu = 2;
			releaseSprites();
			resetLevel();
			lives = 3;
			menuInitialized = 0;
			health = 50;
			spawnCooldown = 15;
			currentState = stateMenu;
			repaint();
		}
	}

	/**
	 * Cycles attack frames 2, 3 and 4 and then back to 2. A sprite on frame 0 or 1 steps forward
	 * one frame at a time until it reaches that cycle.
	 */
	public void animateZombie(int lcv) {
		if (((Sprite) zombies.elementAt(lcv)).getFrame() < 4)
			((Sprite) zombies.elementAt(lcv)).nextFrame();
		else
			((Sprite) zombies.elementAt(lcv)).setFrame(2);
	}

	/**
	 * Alternates walking frames 0 and 1, and any higher frame goes back to 0.
	 */
	public void toggleZombieFrame(int lcv) {
		if (((Sprite) zombies.elementAt(lcv)).getFrame() < 1)
			((Sprite) zombies.elementAt(lcv)).nextFrame();
		else
			((Sprite) zombies.elementAt(lcv)).setFrame(0);
	}

	/**
	 * Acts once moveTicks passes 1, about every 200 ms. It advances the attack frames, offers
	 * damage for every slot and then resets moveTicks. applyDamage gates the damage itself on
	 * attackTicks.
	 */
	private void updateZombieAttacks() {
		if (moveTicks > 1) {
			for (int lcv = 0; lcv < zombies.size(); lcv++) {
				if (attacking[lcv] == true && alive[lcv] == true) {
					// if trashcan is hit by the zombie
					animateZombie(lcv);
				}
				// This runs for every slot, attacking or not, because the zombie is only used to
				// choose the damage kind.
				applyDamage(lcv);
			}
			moveTicks = 0;
		}
	}

	/**
	 * Chooses the damage by day, and on days 3 and 7 by the kind of the zombie passed in. The
	 * first slot whose branch fires resets attackTicks, so slot order decides which kind sets the
	 * rate for that period. On day 6 it waits until attackTicks passes 3, about 4 s, and skips
	 * when no zombie attacks.
	 */
	private void applyDamage(int lcv) {
		if (attackTicks > 1 && (day == 1)) {
			// Damage is per attacking zombie: health drops by attackers times a per-day factor. For
			// example, 3 attackers on day 1 drain 6 health each time attackTicks passes 1 (about
			// every 2 s). Although this runs once per zombie, attackTicks is reset after the first
			// hit, so damage lands once per period.
			health -= attackers * 2;
			attackTicks = 0;
		} else if (attackTicks > 1 && (day == 2 || day == 4)) {
			health -= attackers * 1;
			attackTicks = 0;
		} else if (attackTicks > 1 && day == 5) {
			// Example: on day 5 with 2 attackers, health drops by 10 about every 2 s, so 50 health
			// lasts about 10 s.
			health -= attackers * 5;
			attackTicks = 0;
		} else if (attackTicks > 1 && day == 3) {
			if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[1]) {
				health -= attackers * 2;
				attackTicks = 0;
			} else {
				health -= attackers * 1;
				attackTicks = 0;
			}
		} else if (attackTicks > 3 && day == 6) {
			if (attackers > 0) {
				health -= attackers * 1;
				attackTicks = 0;
			}
		} else if (day == 7) {
			if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[1]) {
				if (attackTicks > 1) {
					health -= attackers * 2;
					attackTicks = 0;
				}
			} else if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[4]) {
				if (attackTicks > 1) {
					health -= attackers * 5;
					attackTicks = 0;
				}
			} else if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[0]) {
				// On day 7, type frameHeights[0] zombies drain wallHealth instead of health,
				// scaled by wallAttackers.
				if (specialTicks > 1) {
					// Example: with 3 wall attackers, 3 of the wall's 30 points go each time
					// specialTicks passes 1.
					wallHealth -= wallAttackers * 1;
					specialTicks = 0;
				}
			} else {
				if (attackTicks > 1) {
					health -= attackers * 1;
					attackTicks = 0;
				}
			}
		}
	}

	/**
	 * Reuses a dead slot rather than making a new sprite. It moves the sprite back above the
	 * screen, clears the rotation and frame set by showDeadZombies and marks it alive. Once
	 * spawnIndex passes spawnLimit nothing respawns, and the dead sprites stay where they fell.
	 */
	private void respawnZombie(int lcv) {
		// resetting zombie position to top row
		if (spawnIndex <= spawnLimit) {
			if (day < 7) {
				((Sprite) zombies.elementAt(lcv)).setPosition(spawnX[lcv],
						spawnY);
				((Sprite) zombies.elementAt(lcv)).setTransform(Sprite.TRANS_NONE);
				((Sprite) zombies.elementAt(lcv)).setFrame(0);
				((Sprite) zombies.elementAt(lcv)).setVisible(true);
			} else if (day == 7) {
				// On day 7, slots 0 to 2 come back at a random randomSpawnX at a third of the
				// screen height, and the other slots use spawnX.
				if (lcv >= 3)
					((Sprite) zombies.elementAt(lcv)).setPosition(
							spawnX[lcv], spawnY);
				else
					((Sprite) zombies.elementAt(lcv)).setPosition(
							randomSpawnX[Math.abs(random.nextInt() % 4)],
							getHeight() / 3);
				((Sprite) zombies.elementAt(lcv)).setTransform(Sprite.TRANS_NONE);
				((Sprite) zombies.elementAt(lcv)).setFrame(0);
				((Sprite) zombies.elementAt(lcv)).setVisible(true);
			}

			// making the zombie alive
			alive[lcv] = true;
			// clearing the attacking flag
			attacking[lcv] = false;
			// making the spawn index to next position
			spawnIndex++;
			// short cooldown before the next respawn
			spawnCooldown = 5;
		}
	}

	/**
	 * Checks zombies in slot order and stops at the first one under the sight, so each frame
	 * counts one overlap. A kill needs hitCount above 1, which means the sight stays on a live
	 * zombie for at least two frames. Zombies in frame 5 still raise hitCount, but they play no
	 * sound and do not lower killsRemaining.
	 */
	public void checkGunHit() {
		try {
			if (!roundActive)
				return;
			else {
				for (int lcv = 0; lcv < zombies.size(); lcv++) {
					boolean hit = gunpointSprite.collidesWith(
							(Sprite) zombies.elementAt(lcv), true);
					if (hit) {
						hitCount++;
						if (((Sprite) zombies.elementAt(lcv)).getFrame() != 5) {
							resumeSfx();
						}
						if (hitCount >= hitsNeeded && alive[lcv] == true
								&& hitCount > 1) {
							// A zombie that was attacking adds to attackers, which scales the
							// damage rate, so killing it lowers that count. On day 7 the wall
							// attackers of height frameHeights[0] count in wallAttackers instead.
							if (attacking[lcv] == true) {
								if (attackers > 0 && day < 7)
									attackers--;
							}
							// On day 7 the kind decides which count drops: wall-kind zombies lower
							// wallAttackers, and the others lower attackers.
							if (day == 7
									&& ((Sprite) zombies.elementAt(lcv))
											.getHeight() != frameHeights[0]) {
								if (attacking[lcv] == true) {
									if (attackers > 0)
										attackers--;
								}
							} else if (day == 7
									&& ((Sprite) zombies.elementAt(lcv))
											.getHeight() == frameHeights[0]) {
								if (wallAttackers > 0 && attacking[lcv] == true)
									wallAttackers--;
							}
							alive[lcv] = false;
							attacking[lcv] = false;
							if (((Sprite) zombies.elementAt(lcv)).getFrame() != 5)
								killsRemaining--;
							hitCount = 0;
							// showDeadZombies restyles every dead slot, including this one now
							// that its flags are cleared. The sprite is then shifted right by 5/4
							// of its frame width.
							showDeadZombies(lcv);
							((Sprite) zombies.elementAt(lcv)).setPosition(
									((Sprite) zombies.elementAt(lcv)).getX()
											+ (5 * ((Sprite) zombies
													.elementAt(lcv)).getWidth()) / 4,
									((Sprite) zombies.elementAt(lcv)).getY());
						}
						// Returns after the first overlapping zombie, whether or not it died.
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used on day 7 from checkTrashcanCollision. A live, walking wall-kind zombie touching the
	 * wall becomes a wall attacker, and attacking is checked first so it is counted once.
	 */
	public void checkWallHit(int lcv) {
		boolean hit = wallSprite.collidesWith(
				(Sprite) zombies.elementAt(lcv), true);
		if (hit) {
			if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[0]
					&& alive[lcv] == true && attacking[lcv] != true) {
				wallAttackers++;
				attacking[lcv] = true;
			}
		}
	}

	/**
	 * Picks the hero's pose from where the sight is. In the upper right area it cycles frames 3 to
	 * 5, low and right of the hero it cycles 0 to 2, and left of and above the hero it steps from
	 * 6 to 7 and holds. A frame step needs animTicks above 0, and updateZombies resets animTicks
	 * later in the pass, so each step waits for a new 100 ms tick. Nothing changes once health is
	 * 1 or lower.
	 */
	private void updateHeroFrame() {
		if (gunpointSprite.getX() >= getWidth() / 3
				&& gunpointSprite.getY() < 2 * getHeight() / 3
				&& health > 1) {
			if (heroAnimSprite.getFrame() != 4)
				heroAnimSprite.setFrame(3);
			if (roundActive && animTicks > 0 && heroAnimSprite.getFrame() < 6)
				heroAnimSprite.nextFrame();
		} else if (gunpointSprite.getY() >= 2 * getHeight() / 3
				&& gunpointSprite.getX() >= heroAnimSprite.getWidth()
				&& health > 1) {
			if (heroAnimSprite.getFrame() != 1)
				heroAnimSprite.setFrame(0);
			if (roundActive && animTicks > 0 && heroAnimSprite.getFrame() < 3)
				heroAnimSprite.nextFrame();
		} else if (gunpointSprite.getX() < heroAnimSprite.getWidth()
				&& gunpointSprite.getY() < heroAnimSprite
						.getY() && health > 1) {
			if (heroAnimSprite.getFrame() != 7)
				heroAnimSprite.setFrame(6);
			if (animTicks > 0
					&& heroAnimSprite.getFrame() < 7)
				heroAnimSprite.nextFrame();
		}
	}

	/**
	 * Turns a live, walking zombie that touches the trashcan into an attacker: attackers goes up
	 * by one and the sprite moves to frame 2. Zombies of height frameHeights[2] and [4] are lifted
	 * 20 pixels as they start.
	 */
	public void checkTrashcanCollision() {
		try {
			for (int lcv = 0; lcv < zombies.size(); lcv++) {
				boolean hit = trashcanSprite.collidesWith(
						(Sprite) zombies.elementAt(lcv), true);
				// The visibility test accepts visible and hidden sprites alike, so hidden day 6
				// zombies can still start attacking.
				if (hit
						&& (((Sprite) zombies.elementAt(lcv)).isVisible() || !((Sprite) zombies
								.elementAt(lcv)).isVisible())) {
					if (alive[lcv] == true && attacking[lcv] != true) {
						alive[lcv] = true;
						attacking[lcv] = true;
						attackers++;
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[2])
							((Sprite) zombies.elementAt(lcv))
									.setPosition(
											((Sprite) zombies.elementAt(lcv))
													.getX(),
											((Sprite) zombies.elementAt(lcv))
													.getY() - 20);
						if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[4])
							((Sprite) zombies.elementAt(lcv))
									.setPosition(
											((Sprite) zombies.elementAt(lcv))
													.getX(),
											((Sprite) zombies.elementAt(lcv))
													.getY() - 20);
						// On day 6, the frameHeights[3] and [2] kinds at or below the trashcan
						// line are pinned. With x below 50 they go to the line itself; otherwise
						// they are lifted 30 pixels. The second copy of this check repeats it on
						// every pass while they touch.
						if (day == 6
								&& (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[3]
										&& ((Sprite) zombies.elementAt(lcv))
												.getY() >= getHeight()
												- trashcanSprite.getHeight() || ((Sprite) zombies
										.elementAt(lcv)).getHeight() == frameHeights[2]
										&& ((Sprite) zombies.elementAt(lcv))
												.getY() >= getHeight()
												- trashcanSprite.getHeight())) {
							if (((Sprite) zombies.elementAt(lcv)).getX() < 50)
								((Sprite) zombies.elementAt(lcv))
										.setPosition(
												((Sprite) zombies
														.elementAt(lcv))
														.getX(),
												getHeight()
														- trashcanSprite
																.getHeight());
							else
								((Sprite) zombies.elementAt(lcv))
										.setPosition(
												((Sprite) zombies
														.elementAt(lcv))
														.getX(),
												((Sprite) zombies
														.elementAt(lcv))
														.getY() - 30);
						}
						((Sprite) zombies.elementAt(lcv)).setFrame(2);
					}
					if (day == 6
							&& (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[3]
									&& ((Sprite) zombies.elementAt(lcv))
											.getY() >= getHeight()
											- trashcanSprite.getHeight() || ((Sprite) zombies
									.elementAt(lcv)).getHeight() == frameHeights[2]
									&& ((Sprite) zombies.elementAt(lcv))
											.getY() >= getHeight()
											- trashcanSprite.getHeight())) {
						if (((Sprite) zombies.elementAt(lcv)).getX() < 50)
							((Sprite) zombies.elementAt(lcv))
									.setPosition(
											((Sprite) zombies.elementAt(lcv))
													.getX(),
											getHeight()
													- trashcanSprite
															.getHeight());
						else
							((Sprite) zombies.elementAt(lcv))
									.setPosition(
											((Sprite) zombies.elementAt(lcv))
													.getX(),
											((Sprite) zombies.elementAt(lcv))
													.getY() - 30);
					}
				}
				// Day 7 also tests every zombie against the wall, whether or not it touched the
				// trashcan.
				if (day == 7)
					checkWallHit(lcv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by the platform after repaint. Besides drawing, the continue case changes state and
	 * restarts the game.
	 */
	public void paint(Graphics g) {
		switch (currentState) {
		// Continue from the pause menu restarts the timers and resumes play in place. Otherwise it
		// loads the saved day and lives, which deletes the save, and rebuilds that day. Sound is
		// stopped in both cases.
		case stateContinue:
			if (pausedFlag && inPauseMenu) {
				inPauseMenu = false;
				pausedFlag = false;
				if (menuPlayer != null) {
					stopMusic();
				}
				if (sfxPlayer != null) {
					stopSfx();
				}
				inPauseMenu = false;
				pausedFlag = false;
				startGameTimer();
				startTickTimer();
				currentState = statePlaying;
			} else {

				if (menuPlayer != null) {
					stopMusic();
				}
				if (sfxPlayer != null) {
					stopSfx();
				}
				if (savedData.size() > 0)
					loadGame();
				resetLevel();
				currentState = statePlaying;
			}
			break;
		case stateLogo:
			drawLogo(g);
			break;
		case stateSplash:
			drawSplash(g);
			break;
		case stateMenu:
			// Menu music starts once per visit to the menu, on its first paint.
			if (menuInitialized == 0) {
				resumeMusic();
				menuInitialized = 1;
			}
			drawMenu(g);
			break;
		case stateInstructions:
			stopSfx();
			drawInstructions(g);
			break;
		// While paused, the pause menu draws the game plus the paused image. After hideNotify,
		// hiddenFlag selects the exit prompt instead.
		case statePlaying:
			if (!pausedFlag) {
				drawGame(g);
			} else if (inPauseMenu && pausedFlag && !hiddenFlag) {
				drawPaused(g);

			} else if (hiddenFlag)
				drawPauseMenu(g);
			break;
		case stateHelpText:
			drawHelp(g);
			break;
		case stateOptions:
			drawOptions(g);
			break;
		case stateAbout:
			drawAbout(g);
			break;
		case stateHighScore:
			drawHighScores(g);
			break;
		case stateExit:
			exitGame(g);
			break;
		}
	}

	/**
	 * Days 1, 4, 6 and 7 have an instruction image; other days show the bare background. Images
	 * are loaded again on each paint.
	 */
	public void drawInstructions(Graphics g) {
		try {
			Image backImage = Image.createImage("/bg.png");
			g.drawImage(backImage, 0, 0, 0);
		} catch (Exception e) {
		}
		if (day == 1) {
			try {
				Image insImage = Image.createImage("/ins1.png");
				g.drawImage(insImage, getWidth() / 2 - 115, getHeight() / 2
						- 80, 0);
			} catch (Exception e) {
			}
		} else if (day == 4) {
			try {
				Image gunImage = Image.createImage("/Gun.png");
				g.drawImage(gunImage, getWidth() / 2 - 147, getHeight() / 2
						- 80, 0);
			} catch (Exception e) {
			}
		} else if (day == 6) {
			try {
				Image ins2Image = Image.createImage("/ins2.png");
				g.drawImage(ins2Image, getWidth() / 2 - 115, getHeight() / 2
						- 80, 0);
			} catch (Exception e) {
			}
		} else if (day == 7) {
			try {
				Image ins3Image = Image.createImage("/ins3.png");
				g.drawImage(ins3Image, getWidth() / 2 - 115, getHeight() / 2
						- 80, 0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Exit prompt with yes at bottom right and no at bottom left, matching the tap boxes in the
	 * hiddenFlag branch of pointerPressed.
	 */
	public void drawPauseMenu(Graphics g) {
		try {
			drawGame(g);
			Image exitImage = Image.createImage("/exit.png");
			g.drawImage(exitImage, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(yesImage, getWidth() - yesImage.getWidth(), getHeight()
					- yesImage.getHeight(), 0);
			g.drawImage(noImage, 0, getHeight() - noImage.getHeight(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The paused image is skipped while hiddenFlag is set, so only the game frame is drawn then.
	 */
	public void drawPaused(Graphics g) {
		drawGame(g);
		try {
			if (!hiddenFlag) {
				Image pausedImage = Image.createImage("/gamepaused.png");
				g.drawImage(pausedImage, getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Restores day and lives from the two saved records, then deletes the store so the save is
	 * used once. A record that is not a number makes parseInt throw NumberFormatException.
	 */
	public void loadGame() {
		day = Integer.parseInt(savedData.elementAt(0).toString());
		lives = Integer.parseInt(savedData.elementAt(1).toString());
		saveStore.deleteStore("SampleGame");
		savedData.removeAllElements();
	}

	/**
	 * Replaces any earlier save with two records, day then lives, in the order loadGame reads
	 * them. Day 1 is never saved. With one life or fewer, a save also needs health above 1.
	 */
	public void saveGame() {
		saveStore.openStore("SampleGame");
		savedData = saveStore.readRecords();
		saveStore.closeStore();
		if (savedData.size() > 0) {
			saveStore.deleteStore("SampleGame");
			savedData.removeAllElements();
		}
		if (day > 1 && health > 1 && lives <= 1) {
			saveStore.openStore("SampleGame");
			saveStore.addRecord(String.valueOf(day));
			saveStore.addRecord(String.valueOf(lives));
			saveStore.closeStore();
		} else if (day > 1 && lives > 1) {
			saveStore.openStore("SampleGame");
			saveStore.addRecord(String.valueOf(day));
			saveStore.addRecord(String.valueOf(lives));
			saveStore.closeStore();
		}

	}

	/**
	 * Reads every HighScore record on each paint and lists them numbered from 1, 35 pixels apart
	 * starting at y=35, then clears the list.
	 */
	public void drawHighScores(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			Image screen = Image.createImage("/helpscreen.png");
			g.drawImage(screen, 0, 0, 0);
			screen = Image.createImage("/highscore.png");
			g.drawImage(screen, (getWidth() - screen.getWidth()) / 2, 0, 0);
			saveStore.openStore("HighScore");
			highScores = saveStore.readScores();
			saveStore.closeStore();
			System.out.println(highScores.size());
			for (int c = 0; c < highScores.size(); c++) {
				int y = 35;
				g.setColor(255, 0, 0);
				g.drawString(((c + 1) + ")" + highScores.elementAt(c)
						.toString()), getWidth() / 2 - 10, (c + 1) * y,
						Graphics.HCENTER | Graphics.TOP);
			}
			highScores.removeAllElements();
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.drawImage(menuButtonImage, getWidth()
				- menuButtonImage.getWidth(), getHeight()
				- menuButtonImage.getHeight(), 0);
	}

	/**
	 * Walks a zombie diagonally down and left until it reaches the left edge or the bottom, then
	 * along that edge. On days 1 to 5 the frameHeights[4] kind moves 6 pixels per step and the
	 * others move 7. On day 7 the wall kind walks straight left at 6 pixels while the others move
	 * diagonally at 6. Example: a 7-pixel walker at x=300 passes x=0 after 43 steps and is clamped
	 * back to 0.
	 */
	public void moveZombie(int lcv) {
		if (day < 6) {
			if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[4]) {
				if (((Sprite) zombies.elementAt(lcv)).getX() > 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() < getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight())
					((Sprite) zombies.elementAt(lcv)).move(-6, 6);
				else if (((Sprite) zombies.elementAt(lcv)).getX() <= 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() <= getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight()) {
					((Sprite) zombies.elementAt(lcv)).setPosition(0,
							((Sprite) zombies.elementAt(lcv)).getY());
					((Sprite) zombies.elementAt(lcv)).move(
							((Sprite) zombies.elementAt(lcv)).getX(), 6);
				} else if (((Sprite) zombies.elementAt(lcv)).getY() >= getHeight()
						- ((Sprite) zombies.elementAt(lcv)).getHeight()
						&& ((Sprite) zombies.elementAt(lcv)).getX() >= 0) {
					((Sprite) zombies.elementAt(lcv)).setPosition(
							((Sprite) zombies.elementAt(lcv)).getX(),
							getHeight()
									- ((Sprite) zombies.elementAt(lcv))
											.getHeight());
					((Sprite) zombies.elementAt(lcv)).move(-6, 0);
				}
			} else if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[1]) {
				if (((Sprite) zombies.elementAt(lcv)).getX() > 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() < getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight())
					((Sprite) zombies.elementAt(lcv)).move(-7, 7);
				else if (((Sprite) zombies.elementAt(lcv)).getX() <= 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() <= getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight()) {
					((Sprite) zombies.elementAt(lcv)).setPosition(0,
							((Sprite) zombies.elementAt(lcv)).getY());
					((Sprite) zombies.elementAt(lcv)).move(
							((Sprite) zombies.elementAt(lcv)).getX(), 7);
				} else if (((Sprite) zombies.elementAt(lcv)).getY() >= getHeight()
						- ((Sprite) zombies.elementAt(lcv)).getHeight()
						&& ((Sprite) zombies.elementAt(lcv)).getX() >= 0) {
					((Sprite) zombies.elementAt(lcv)).setPosition(
							((Sprite) zombies.elementAt(lcv)).getX(),
							getHeight()
									- ((Sprite) zombies.elementAt(lcv))
											.getHeight());
					((Sprite) zombies.elementAt(lcv)).move(-7, 0);
				}
			} else {
				if (((Sprite) zombies.elementAt(lcv)).getX() > 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() < getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight())
					((Sprite) zombies.elementAt(lcv)).move(-7, 7);
				else if (((Sprite) zombies.elementAt(lcv)).getX() <= 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() <= getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight()) {
					((Sprite) zombies.elementAt(lcv)).setPosition(0,
							((Sprite) zombies.elementAt(lcv)).getY());
					((Sprite) zombies.elementAt(lcv)).move(
							((Sprite) zombies.elementAt(lcv)).getX(), 7);
				} else if (((Sprite) zombies.elementAt(lcv)).getY() >= getHeight()
						- ((Sprite) zombies.elementAt(lcv)).getHeight()
						&& ((Sprite) zombies.elementAt(lcv)).getX() >= 0) {
					((Sprite) zombies.elementAt(lcv)).setPosition(
							((Sprite) zombies.elementAt(lcv)).getX(),
							getHeight()
									- ((Sprite) zombies.elementAt(lcv))
											.getHeight());
					((Sprite) zombies.elementAt(lcv)).move(-7, 0);
				}
			}
		} else if (day == 6) {
			if (((Sprite) zombies.elementAt(lcv)).getHeight() != frameHeights[1]
					&& ((Sprite) zombies.elementAt(lcv)).getHeight() != frameHeights[2]) {
				if (((Sprite) zombies.elementAt(lcv)).getX() > 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() < getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight())
					((Sprite) zombies.elementAt(lcv)).move(-7, 7);
				else if (((Sprite) zombies.elementAt(lcv)).getX() <= 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() <= getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight()) {
					((Sprite) zombies.elementAt(lcv)).setPosition(0,
							((Sprite) zombies.elementAt(lcv)).getY());
					((Sprite) zombies.elementAt(lcv)).move(
							((Sprite) zombies.elementAt(lcv)).getX(), 7);
				} else if (((Sprite) zombies.elementAt(lcv)).getY() >= getHeight()
						- ((Sprite) zombies.elementAt(lcv)).getHeight()
						&& ((Sprite) zombies.elementAt(lcv)).getX() >= 0) {
					((Sprite) zombies.elementAt(lcv)).setPosition(
							((Sprite) zombies.elementAt(lcv)).getX(),
							getHeight()
									- ((Sprite) zombies.elementAt(lcv))
											.getHeight());
					((Sprite) zombies.elementAt(lcv)).move(-7, 0);
				}
			} else {
				if (((Sprite) zombies.elementAt(lcv)).getX() > 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() < getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight())
					((Sprite) zombies.elementAt(lcv)).move(-7, 7);
				else if (((Sprite) zombies.elementAt(lcv)).getX() <= 0
						&& ((Sprite) zombies.elementAt(lcv)).getY() <= getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight()) {
					((Sprite) zombies.elementAt(lcv)).setPosition(0,
							((Sprite) zombies.elementAt(lcv)).getY());
					((Sprite) zombies.elementAt(lcv)).move(
							((Sprite) zombies.elementAt(lcv)).getX(), 7);
				} else if (((Sprite) zombies.elementAt(lcv)).getY() >= getHeight()
						- ((Sprite) zombies.elementAt(lcv)).getHeight()
						&& ((Sprite) zombies.elementAt(lcv)).getX() >= 0) {
					((Sprite) zombies.elementAt(lcv)).setPosition(
							((Sprite) zombies.elementAt(lcv)).getX(),
							getHeight()
									- ((Sprite) zombies.elementAt(lcv))
											.getHeight());
					((Sprite) zombies.elementAt(lcv)).move(-7, 0);
				}
			}
		} else if (day == 7) {
			// On day 7 the wall kind keeps its height and stops at x=0.
			if (((Sprite) zombies.elementAt(lcv)).getHeight() == frameHeights[0]) {
				if (((Sprite) zombies.elementAt(lcv)).getX() > 0)
					((Sprite) zombies.elementAt(lcv)).move(-6, 0);
			} else if (((Sprite) zombies.elementAt(lcv)).getX() > 0
					&& ((Sprite) zombies.elementAt(lcv)).getY() < getHeight()
							- ((Sprite) zombies.elementAt(lcv)).getHeight())
				((Sprite) zombies.elementAt(lcv)).move(-6, 6);
			else if (((Sprite) zombies.elementAt(lcv)).getX() <= 0) {
				((Sprite) zombies.elementAt(lcv)).setPosition(0,
						((Sprite) zombies.elementAt(lcv)).getY());
				((Sprite) zombies.elementAt(lcv)).move(
						((Sprite) zombies.elementAt(lcv)).getX(), 6);
			} else if (((Sprite) zombies.elementAt(lcv)).getY() >= getHeight()
					- ((Sprite) zombies.elementAt(lcv)).getHeight()) {
				((Sprite) zombies.elementAt(lcv)).setPosition(
						((Sprite) zombies.elementAt(lcv)).getX(), getHeight()
								- ((Sprite) zombies.elementAt(lcv)).getHeight());
				((Sprite) zombies.elementAt(lcv)).move(-6, 0);
			}
		}

	}

	/**
	 * Steps walking frames and positions for live zombies that are not attacking, once per loop
	 * pass, then sets animTicks to 0 after updateHeroFrame has read it. Because movement happens
	 * each pass rather than each timer tick, walking speed follows the frame rate.
	 */
	private void updateZombies() {
		try {
			if (day < 6) {
				for (int lcv = 0; lcv < zombies.size(); lcv++) {
					if (alive[lcv] == true && attacking[lcv] != true) {
						toggleZombieFrame(lcv);
						moveZombie(lcv);
					}
				}
				animTicks = 0;
			} else if (day == 6) {
				for (int lcv = 0; lcv < zombies.size(); lcv++) {
					if (alive[lcv] == true && attacking[lcv] != true) {
						toggleZombieFrame(lcv);
						moveZombie(lcv);
					}
				}
				animTicks = 0;
			} else if (day == 7) {
				for (int lcv = 0; lcv < zombies.size(); lcv++) {
					if (alive[lcv] == true && attacking[lcv] != true) {
						toggleZombieFrame(lcv);
						moveZombie(lcv);
					}
				}
				animTicks = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Draw the game play */
	private void drawGame(Graphics g) {
		// Draws only during play. checkGameState and the pause screens also call it to draw into
		// screenGraphics.
		if (currentState == statePlaying) {
			// The sight moves as part of drawing, so it moves once per rendered frame, not once
			// per timer tick.
			moveGun();
			try {
				// generates Background image
				if (day >= 3 && day != 5 && day != 7) {
					Image backImage = Image.createImage("/bg1.png");
					g.drawImage(backImage, 0, 0, 0);
				} else {
					Image backImage = Image.createImage("/bg.png");
					g.drawImage(backImage, 0, 0, 0);
				}
				// Paint order is frame 5 sprites first, then walking zombies, then attackers on
				// top. The trashcan, wall, hero and sight follow.
				for (int lcv = 0; lcv < zombies.size(); lcv++) {
					if (((Sprite) zombies.elementAt(lcv)).getFrame() == 5)
						((Sprite) zombies.elementAt(lcv)).paint(g);
				}
				for (int lcv = 0; lcv < zombies.size(); lcv++) {
					// paint method for the zombie
					if (((Sprite) zombies.elementAt(lcv)).getFrame() != 5
							&& (attacking[lcv] != true))
						((Sprite) zombies.elementAt(lcv)).paint(g);
				}
				for (int l = 0; l < zombies.size(); l++) {
					if (((Sprite) zombies.elementAt(l)).getFrame() != 5
							&& (attacking[l] == true))
						((Sprite) zombies.elementAt(l)).paint(g);
				}
				trashcanSprite.paint(g);
				wallSprite.paint(g);
				// Once failCounter passes 1, the hero shows frame 8, the last cell of the 3x3
				// sheet.
				if (failCounter > 1) {
					heroAnimSprite.setFrame(8);
					heroAnimSprite.paint(g);
				}
				heroAnimSprite.paint(g);
				gunpointSprite.paint(g);
				// On day 7 the help image appears next to the wall once effectTicks passes 9,
				// about 1 s.
				if (day == 7 && effectTicks > 9) {
					g.drawImage(helpImage,
							wallSprite.getX() + wallSprite.getWidth() / 2,
							wallSprite.getY(), 0);
				}
				// From day 5 the thunder sprite flashes while effectTicks is above 10. After 14 it
				// jumps to one of 3 random x positions and 3 random heights, and the clock
				// restarts.
				if (day >= 5 && !pausedFlag) {
					if (effectTicks > 10) {
						thunderSprite.nextFrame();
						thunderSprite.paint(g);
					}
					if (effectTicks > 14) {
						int[] xPos = new int[] { 0,
								thunderSprite.getWidth(),
								getWidth() - thunderSprite.getWidth() };
						int[] yPos = { getHeight() / 4, getHeight() / 6,
								getHeight() / 8 };
						thunderSprite.setPosition(
								xPos[Math.abs(random.nextInt() % 3)],
								yPos[Math.abs(random.nextInt() % 3)]);
						effectTicks = 0;
					}
				}
				g.setFont(boldFont);
				g.setColor(0, 0, 0);
				// The banner shows while failCounter is at least 10 and a life remains: retry.png
				// if the wall fell, otherwise tryagain.png. Game over deletes any save, so the
				// continue row disappears.
				if (lives >= 1 && failCounter >= 10 && !inPauseMenu) {
					if (wallHealth < 1) {
						g.setFont(boldFont);
						g.setColor(255, 255, 0);
						// show retry
						heroAnimSprite.setFrame(8);
						Image retryImage = Image.createImage("/retry.png");
						g.drawImage(retryImage, getWidth() / 2 - 157,
								getHeight() / 2 - 78, 0);
						flushGraphics();
					} else {
						heroAnimSprite.setFrame(8);
						drawTryAgain(g);
					}
				} else if (lives <= 0 && failCounter >= 15 && !inPauseMenu) {
					// Game over shows once failCounter reaches 15 with no lives left.
					if (savedData.size() > 0) {
						saveStore.deleteStore("SampleGame");
						savedData.removeAllElements();
					}
					heroAnimSprite.setFrame(8);
					drawGameOver(g);
				}
				// The HUD shows lives, day, health clamped at 0, kills remaining and, on day 7,
				// wall health. The pause overlay hides it.
				if (!hiddenFlag) {
					g.drawImage(life1Image, getWidth()
							- life1Image.getWidth() - 70, 2, 0);
					g.drawImage(tankImage, 0, 50, 0);
					g.drawImage(lifeImage, (getWidth() - lifeImage.getWidth())
							/ 2 - 10, (2), 0);
					g.setColor(255, 255, 0);
					g.setFont(boldFont);
					// displays lives on the screen
					if (health >= 0)
						g.drawString(":" + lives, getWidth() - 70, (2), 0);
					// displays day on the screen
					g.drawString("DAY:" + day, 0, 2, 0);
					// displays health on the screen
					if (health >= 0)
						g.drawString(":" + (health), tankImage.getWidth(), 50,
								0);
					else
						g.drawString(":" + 0, tankImage.getWidth(), 50, 0);
					// displays number of killsRemaining on the screen
					g.drawString(":" + killsRemaining, (getWidth() - lifeImage
							.getWidth()) / 2 + lifeImage.getWidth(), 0, 0);
					// for day 7 displays health of wall
					if (day == 7 && wallHealth >= 0) {
						g.drawImage(Image.createImage("/life2.png"), getWidth()
								/ 2 - 17, 50, 0);
						g.drawString(":" + wallHealth, getWidth() / 2 + 17, 25, 0);
					}
					g.setFont(boldFont);
					g.setColor(255, 255, 0);
					if (day < 7) {
						if (killsRemaining <= 0 && !pausedFlag)
							drawLevelComplete(g);
					} else if (day == 7 && !inPauseMenu && killsRemaining <= 0) {
						drawCongrats(g);
					}
				}
				if (!hiddenFlag)
					g.drawImage(menuButtonImage, getWidth()
							- menuButtonImage.getWidth(), getHeight()
							- menuButtonImage.getHeight(), 0);

				if (inPauseMenu)
					pauseButtonSprite.setFrame(1);
				else
					pauseButtonSprite.setFrame(0);
				if (!hiddenFlag)
					pauseButtonSprite.paint(g);
				// Example of the blink: arrowTicks of 0, 3, 6 and so on up to 27 draw the arrows,
				// giving 10 flashes over about 3 s.
				if (!hiddenFlag && day == 1) {
					if (arrowTicks < 30 && arrowTicks % 3 == 0) {
						leftArrowSprite.paint(g);
						rightArrowSprite.paint(g);
						downArrowSprite.paint(g);
						upArrowSprite.paint(g);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restyles every slot that is dead and not attacking, not only lcv, with a 90-degree rotation
	 * and frame 5. respawnZombie undoes both.
	 */
	public void showDeadZombies(int lcv) {
		try {
			for (int l = 0; l < zombies.size(); l++) {
				if (alive[l] == false && attacking[l] == false) {
					((Sprite) zombies.elementAt(l)).setTransform(Sprite.TRANS_ROT90);
					((Sprite) zombies.elementAt(l)).setFrame(5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawSplash(Graphics g) {
		try {
			Image splashImage = Image.createImage("/splash.png");
			g.drawImage(splashImage, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the screen white, then centres the logo.
	 */
	private void drawLogo(Graphics g) {
		try {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, getWidth(), getHeight());
			Image logoImage = Image.createImage("/logo.png");
			g.drawImage(logoImage, getWidth() / 2, getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draw the sound options screen.
	 * 
	 * @param g
	 *            Graphics context.
	 */
	public void drawOptions(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			Image screen = Image.createImage("/helpscreen.png");
			g.drawImage(screen, 0, 0, 0);
			screen = Image.createImage("/sound.png");
			g.drawImage(leftArrowImage, leftArrowImage.getWidth() / 2,
					(getHeight() - leftArrowImage.getWidth()) / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(rightArrowImage, getWidth() - rightArrowImage.getWidth(),
					(getHeight() - leftArrowImage.getWidth()) / 2,
					Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(menuButtonImage, getWidth()
					- menuButtonImage.getWidth(), getHeight()
					- menuButtonImage.getHeight(), 0);
			g.drawImage(screen, (getWidth() - screen.getWidth()) / 2, 0, 0);
			g.drawImage(volumeOffImage, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.setClip(getWidth() / 2 - 25, getHeight() / 2 - 15,
					(10 * volumeLevel), 40);
			g.drawImage(volumeOnImage, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draw the game over screen.
	 * 
	 * @param g
	 *            Graphics context.
	 */
	public void drawGameOver(Graphics g) {
		try {
			stopGameTimer();
			stopTickTimer();
			if (!hiddenFlag) {
				Image gameOverImage = Image.createImage("/gameover.png");
				g.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Draw the level complete screen.
	 * 
	 * @param g
	 *            Graphics context.
	 */
	private void drawLevelComplete(Graphics g) {
		try {
			if (!hiddenFlag) {
				Image levelCompleteImage = Image.createImage("/levelcomp.png");
				g.drawImage(levelCompleteImage, getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);

				if (levelCompleteFlag == 0)
					g.drawImage(Image.createImage("/numbers/" + day + ".png"),
							getWidth() / 2 - 176 + 130, getHeight() / 2 - 106
									+ 70, 0);
				else {
					g.drawImage(
							Image.createImage("/numbers/" + (day - 1) + ".png"),
							getWidth() / 2 - 176 + 130,
							getHeight() / 2 - 106 + 70, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Draw the TryAgain screen.
	 * 
	 * @param g
	 *            Graphics context.
	 */
	private void drawTryAgain(Graphics g) {
		try {
			if (!hiddenFlag) {
				Image tryAgainImage = Image.createImage("/tryagain.png");
				g.drawImage(tryAgainImage, getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also cancels both timers, so seconds stops counting once day 7 is won.
	 */
	private void drawCongrats(Graphics g) {
		try {
			Image congratsImage = Image.createImage("/congrats.png");
			g.drawImage(congratsImage, getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			if (gameTimer != null) {
				gameTimer.cancel();
			}
			if (tickTimer != null) {
				tickTimer.cancel();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Draw the help text. */
	private void drawHelp(Graphics g) {
		try {
			Image screen = Image.createImage("/helpscreen.png");
			g.drawImage(screen, 0, 0, 0);
			screen = Image.createImage("/helptext.png");
			g.drawImage(screen, 0, 0, 0);
			g.drawImage(menuButtonImage, getWidth()
					- menuButtonImage.getWidth(), getHeight()
					- menuButtonImage.getHeight(), 0);
		} catch (Exception e) {
		}
	}

	/** Draw the About. */
	private void drawAbout(Graphics g) {
		try {
			Image screen = Image.createImage("/helpscreen.png");
			g.drawImage(screen, 0, 0, 0);
			screen = Image.createImage("/about.png");
			g.drawImage(screen, 0, 0, 0);
			g.drawImage(menuButtonImage, getWidth()
					- menuButtonImage.getWidth(), getHeight()
					- menuButtonImage.getHeight(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Called when the shut down from the menu screen is called */
	private void exitGame(Graphics g) {
		try {
			stopMusic();
			stopSfx();
			stopGameTimer();
			stopTickTimer();
			running = false;
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the app is hidden mid-game, it pauses into the hidden exit prompt and saves day and
	 * lives, unless day 7 is won. Timers and sounds are stopped in every state.
	 */
	protected void hideNotify() {
		try {
			if (currentState == statePlaying && (day != 7 || killsRemaining > 0)) {
				pausedFlag = true;
				hiddenFlag = true;
				inPauseMenu = true;
				saveGame();
				stopGameTimer();
				stopTickTimer();
			}
			// These stops also run for every state other than play. Each stop method returns at
			// once if its timer is already null.
			stopGameTimer();
			stopTickTimer();
			menuInitialized = 0;
			if (menuPlayer != null) {
				stopMusic();
			}
			if (sfxPlayer != null) {
				stopSfx();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Draw the menu screen */
	public void drawMenu(Graphics g) {
		try {
			Image menuBg = Image.createImage("/menubg.png");
			g.drawImage(menuBg, 0, 0, 0);
			if (!pausedFlag && savedData.size() <= 0) {
				for (int lcv = 1; lcv < menuItems.length; lcv++) {
					Image menuImage = Image.createImage("/menu/img" + lcv
							+ ".png");
					g.drawImage(menuImage, menuCenterX, menuTop + menuSpacing
							* lcv, Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {
				for (int lcv = 0; lcv < menuItems.length; lcv++) {
					Image menuImage = Image.createImage("/menu/img" + lcv
							+ ".png");
					g.drawImage(menuImage, menuCenterX, menuTop + menuSpacing
							* lcv, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes any leftover save first, since a finished game cannot be continued. Hours, minutes
	 * and seconds below 10 are padded to two digits: 1 h 2 min 5 s is written as 01:02:05, and
	 * values of 10 or more are written as they are.
	 */
	public void saveHighScore() {
		if (savedData.size() > 0) {

			saveStore.deleteStore("SampleGame");
			savedData.removeAllElements();
		}
		saveStore.openStore("HighScore");
		if (seconds < 10 && minutes < 10 && hours < 10) {
			saveStore.addRecord(("0" + String.valueOf(hours) + ":" + "0"
					+ String.valueOf(minutes) + ":" + "0" + String
					.valueOf(seconds)));
		} else if (seconds < 10 && minutes < 10 && hours >= 10) {
			saveStore.addRecord((String.valueOf(hours) + ":" + "0" + String
					.valueOf(minutes) + ":" + "0" + String.valueOf(seconds)));
		} else if (seconds >= 10 && minutes < 10 && hours < 10) {
			saveStore.addRecord(("0" + String.valueOf(hours) + ":" + "0"
					+ String.valueOf(minutes) + ":" + String.valueOf(seconds)));
		} else if (seconds < 10 && minutes >= 10 && hours < 10) {
			saveStore.addRecord(("0" + String.valueOf(hours) + ":"
					+ String.valueOf(minutes) + ":" + "0" + String
					.valueOf(seconds)));
		} else if (seconds >= 10 && minutes >= 10 && hours >= 10) {
			saveStore.addRecord((String.valueOf(hours) + ":" + String.valueOf(minutes)
					+ ":" + String.valueOf(seconds)));
		} else if (seconds >= 10 && minutes >= 10 && hours < 10) {
			saveStore.addRecord(("0" + String.valueOf(hours) + ":"
					+ String.valueOf(minutes) + ":" + String.valueOf(seconds)));
		} else if (seconds < 10 && minutes >= 10 && hours >= 10) {
			saveStore.addRecord((String.valueOf(hours) + ":" + String.valueOf(minutes)
					+ ":" + "0" + String.valueOf(seconds)));
		} else if (seconds >= 10 && minutes < 10 && hours >= 10) {
			saveStore.addRecord((String.valueOf(hours) + ":" + "0" + String
					.valueOf(minutes) + ":" + String.valueOf(seconds)));
		} else {
			saveStore.addRecord((String.valueOf(hours) + ":" + String.valueOf(minutes)
					+ ":" + String.valueOf(seconds)));

		}
		saveStore.closeStore();
	}

	/**
	 * Creates the 1 s timer if none exists. Each tick during unpaused play adds one to seconds and
	 * attackTicks, to phaseTicks on day 6 and to specialTicks on day 7. The task runs on the Timer
	 * thread and shares these fields with the game thread without locks.
	 */
	private void startGameTimer() {
		if (gameTimer == null) {
			System.out.println("--------timer---------");
			gameTimer = new Timer();
			gameTimerTask = new TimerTask() {
				public void run() {
					if (currentState == statePlaying) {
						if (pausedFlag) {

						} else {
							if (day == 6) {
								phaseTicks++;
							}
							seconds++;
							attackTicks++;
							if (day > 6)
								specialTicks++;
						}
					}
				}
			};
			// The first run is immediate, then one every 1000 ms.
			gameTimer.schedule(gameTimerTask, 0, 1000);
		}
	}

	/**
	 * Creates the 100 ms timer, which raises the hero and attack frame counters, the day 1 arrow
	 * clock up to 35 and, from day 5, the thunder clock. It also raises failCounter while health
	 * or the wall is at 0 and lowers spawnCooldown once per dead zombie. Example: with 3 dead
	 * zombies, a cooldown of 5 reaches 0 in 2 ticks.
	 */
	private void startTickTimer() {
		if (tickTimer == null) {
			System.out.println("--------timer1---------");
			tickTimer = new Timer();
			tickTimerTask = new TimerTask() {
				public void run() {
					if (currentState == statePlaying) {
						if (pausedFlag) {

						} else {
							animTicks++;
							if (arrowTicks < 35) {
								if (day == 1)
									arrowTicks++;
							}
							if (day >= 5)
								effectTicks++;
							moveTicks++;
							// At one step per 100 ms, failCounter reaches the life-loss threshold
							// of 10 about 1 s after a failure.
							if (health <= 0 || wallHealth <= 0)
								failCounter++;
							for (int l = 0; l < zombies.size(); l++) {
								if (alive[l] == false
										&& spawnCooldown > 0)
									spawnCooldown--;
							}
						}
					}
				}
			};
			tickTimer.schedule(tickTimerTask, 0, 100);
		}
	}

	/** Stops the game timer. */
	public void stopGameTimer() {
		if (gameTimer != null) {
			System.out.println("--------timer cancel---------");
			gameTimer.cancel();
			gameTimer = null;
		}
	}

	/**
	 * Same as stopGameTimer, for the 100 ms timer.
	 */
	public void stopTickTimer() {
		if (tickTimer != null) {
			System.out.println("--------timer 1 cancel---------");
			tickTimer.cancel();
			tickTimer = null;
		}
	}

	/**
	 * Called when the pointer is released.
	 * 
	 * @param x
	 *            The x coordinate of the pointer.
	 * @param y
	 *            The y coordinate of the pointer.
	 */
	protected void pointerReleased(int x, int y) {
		if (currentState == statePlaying) {
			moveDown = false;
			moveUp = false;
			moveLeft = false;
			moveRight = false;
			if (x >= (getWidth()) - menuButtonImage.getWidth() * 2
					&& x <= getWidth()
					&& y >= (getHeight()) - menuButtonImage.getHeight() * 3
					&& y <= getHeight() && currentState == statePlaying) {
				currentState = stateMenu;
				repaint();
			}
		}
	}

	/**
	 * Called when the pointer is pressed.
	 * 
	 * @param x
	 *            The x coordinate of the pointer.
	 * @param y
	 *            The y coordinate of the pointer.
	 */
	public void pointerPressed(int x, int y) {
		// screenGraphics is refreshed because the handlers below draw into it directly.
		screenGraphics = getGraphics();
		// On the exit prompt, no (bottom left, three times the image size) goes back to the pause
		// menu and yes (bottom right) exits.
		if (hiddenFlag) {
			if (currentState == statePlaying
					&& (x >= 0 && x <= noImage.getWidth() * 3)
					&& (y >= getHeight() - noImage.getHeight() * 3 && y <= getHeight())
					&& pausedFlag) {
				tapCount = 0;
				pausedFlag = true;
				inPauseMenu = true;
				hiddenFlag = false;
				repaint();
			} else if (x >= getWidth() - yesImage.getWidth() * 3
					&& x <= getWidth()
					&& y >= getHeight() - yesImage.getHeight() * 3
					&& y <= getHeight()) {
				exitGame(screenGraphics);
				repaint();
			}
		} else if (!pausedFlag && !inPauseMenu && currentState == statePlaying
				&& x >= 0
				&& x <= pauseButtonSprite.getWidth()
				&& y >= getHeight() - pauseButtonImage.getHeight()
				&& y <= getHeight()) {
			// Pause stops music and timers and draws the paused screen immediately, without
			// waiting for paint.
			tapCount = 0;
			inPauseMenu = true;
			pausedFlag = true;
			stopMusic();
			stopGameTimer();
			stopTickTimer();
			drawPaused(screenGraphics);
			flushGraphics();
		} else if (inPauseMenu
				&& (x >= 0
						&& x <= 60
						&& y >= getHeight() - pauseButtonImage.getHeight() * 3 && y <= getHeight())
				&& currentState == statePlaying) {
			// While paused, a tap in the bottom-left 60-pixel strip resumes play and restarts the
			// timers.
			tapCount = 0;
			startGameTimer();
			startTickTimer();
			inPauseMenu = false;
			pausedFlag = false;
			drawPaused(screenGraphics);
			flushGraphics();
		} else if ((x >= (getWidth()) - menuButtonImage.getWidth() * 2
				&& x <= getWidth()
				&& y >= (getHeight()) - (menuButtonImage.getHeight() * 3) && y <= getHeight())
				&& currentState == statePlaying) {
			try {
				// The menu button marks the game paused, so the menu offers continue. The pause
				// flags are not set on days 1 to 6 once failCounter is 10 or more, or on day 7
				// once it is won. Progress is saved in the same cases as the pause flags are set.
				if (currentState == statePlaying) {
					if (day != 7 && failCounter < 10 && lives >= 0) {
						inPauseMenu = true;
						pausedFlag = true;
					} else if (day == 7 && killsRemaining > 0) {
						inPauseMenu = true;
						pausedFlag = true;
					}
					stopGameTimer();
					stopTickTimer();
					// save progress unless the final day is already won
					if (day != 7)
						saveGame();
					else if (day == 7 && killsRemaining > 0)
						saveGame();
					stopMusic();
					stopSfx();
				}
				menuInitialized = 0;
				currentState = stateMenu;
				drawMenu(screenGraphics);
				repaint();
			} catch (Exception e) {

			}
		}

		switch (currentState) {
		case stateInstructions:
			// Any tap starts play. On day 1 the tap also resets the clock and builds the level. On
			// days 4, 6 and 7, checkGameState built the level before showing this screen.
			if ((x >= 0 && x <= getWidth())
					&& (y >= 0 && y <= getHeight())) {
				if (day == 1) {
					currentState = statePlaying;
					seconds = 0;
					day = 1;
					arrowTicks = 0;
					stopMusic();
					if (pausedFlag)
						pausedFlag = false;
					resetLevel();
				}
				currentState = statePlaying;
				repaint();
			}
			break;
		// handle the Options menu screen
		case stateOptions:
			// sound decrease
			if (x >= 0 && x <= getWidth() / 2 - 15
					&& y >= getHeight() / 4 && y <= 3 * getHeight() / 4) {
				if (volumeLevel > 0) {
					volumeLevel--;
					if (menuPlayer != null) {
						musicVolume.setLevel(volumeLevel * 20);
					}
					if (altPlayer != null) {
						altVolume.setLevel(volumeLevel * 20);
					}
					if (sfxPlayer != null) {
						sfxVolume.setLevel(volumeLevel * 20);
					}
				}
				if (volumeLevel == 0)
					soundOn = false;
				currentState = stateOptions;
				repaint();
			}
			// sound increase
			else if (x >= getWidth() / 2 + 15 && x <= getWidth()
					&& y >= getHeight() / 4 && y <= 3 * getHeight() / 4) {
				// A tap on the right half raises the volume one step, up to 5, and turns sound
				// back on.
				if (volumeLevel < 5) {
					soundOn = true;
					volumeLevel++;
					if (menuPlayer != null) {
						musicVolume.setLevel(volumeLevel * 20);
					}
					if (altPlayer != null) {
						altVolume.setLevel(volumeLevel * 20);
					}
					if (sfxPlayer != null) {
						sfxVolume.setLevel(volumeLevel * 20);
					}
				}
				currentState = stateOptions;
				repaint();
			}
			if (x > (getWidth()) - menuButtonImage.getWidth() * 3
					&& x < getWidth()
					&& y > (getHeight()) - (menuButtonImage.getHeight() * 3)
					&& y < getHeight()) {
				// go back to the menu
				menuInitialized = 0;
				currentState = stateMenu;
				repaint();
			}
			break;
		case stateAbout:
			if (x > (getWidth()) - menuButtonImage.getWidth() * 3
					&& x < getWidth()
					&& y > (getHeight()) - (menuButtonImage.getHeight() * 3)
					&& y < getHeight()) {
				// go back to the menu
				menuInitialized = 0;
				currentState = stateMenu;
				repaint();
			}
			break;
		case stateHelpText:
			if (x > (getWidth()) - menuButtonImage.getWidth() * 3
					&& x < getWidth()
					&& y > (getHeight()) - (menuButtonImage.getHeight() * 3)
					&& y < getHeight()) {
				// go back to the menu
				menuInitialized = 0;
				currentState = stateMenu;
				repaint();
			}
			break;
		case stateHighScore:
			if (x > (getWidth()) - menuButtonImage.getWidth() * 3
					&& x < getWidth()
					&& y > (getHeight()) - (menuButtonImage.getHeight() * 3)
					&& y < getHeight()) {
				// go back to the menu
				menuInitialized = 0;
				currentState = stateMenu;
				repaint();
			}
			break;
		case stateMenu:
			// selects menu
			if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop - (15)
					&& y < menuTop + menuSpacing) {
				selectedMenu = 1;
			} else if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop + menuSpacing
					&& y < menuTop + menuSpacing * 2) {
				selectedMenu = 2;
			} else if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop + menuSpacing * 2
					&& y < menuTop + menuSpacing * 3) {
				selectedMenu = 3;
			} else if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop + menuSpacing * 3
					&& y < menuTop + menuSpacing * 4) {
				selectedMenu = 4;
			} else if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop + menuSpacing * 4
					&& y < menuTop + menuSpacing * 5) {
				selectedMenu = 5;
			} else if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop + menuSpacing * 5
					&& y < menuTop + menuSpacing * 6) {
				selectedMenu = 6;
			} else if (x >= menuCenterX - 70
					&& x < menuCenterX - 70 + menuItemWidth
					&& y >= menuTop + menuSpacing * 6
					&& y < menuTop + menuSpacing * 7) {
				selectedMenu = 7;
			} else
				selectedMenu = 0;
			if (selectedMenu > 1
					|| (selectedMenu == 1 && (pausedFlag || savedData.size() > 0))) {
				// The menu row number is written straight into currentState. Row 1 becomes
				// stateContinue, row 2 stateInstructions (new game), 3 stateHelpText, 4
				// stateOptions, 5 stateAbout, 6 stateHighScore and 7 stateExit. Renumbering any
				// state constant, or reordering the menu images, changes what each row opens.
				currentState = selectedMenu;
			}
			// Without a pause or save, continue does nothing. With one, a tap in the right half of
			// row 0's band also selects continue and, when not paused, rebuilds the level.
			if (!pausedFlag && savedData.size() <= 0) {
				selectedMenu = 0;
			} else if (x >= menuCenterX
					&& x < menuCenterX + menuItemWidth && y >= menuTop
					&& y < (menuTop + menuSpacing)) {
				// continue the saved or paused game
				currentState = stateContinue;
				if (!pausedFlag)
					resetLevel();
			}
			// start level1
			if (currentState == stateInstructions) {
				seconds = 0;
				day = 1;
				arrowTicks = 0;
				currentState = stateInstructions;
			}
			repaint();
			break;
		// Taps pick one move direction by zone: the left or right half of the middle band, or for
		// taps outside that band the top or bottom half of the centre column. moveGun applies it
		// each frame until release.
		case statePlaying:
			if (!pausedFlag) {
				if ((x >= 0 && x < getWidth() / 2)
						&& (y > getHeight() / 4 && y <= 3 * getHeight() / 4)) {
					moveLeft = true;
					moveRight = false;
					moveUp = false;
					moveDown = false;
				} else if ((x > getWidth() / 2 && x <= getWidth())
						&& (y > getHeight() / 4 && y < 3 * getHeight() / 4)) {
					moveRight = true;
					moveLeft = false;
					moveUp = false;
					moveDown = false;
				} else if ((x >= getWidth() / 4
						&& x <= 3 * getWidth() / 4 && (y >= 0 && y < getHeight() / 2))) {
					moveUp = true;
					moveLeft = false;
					moveRight = false;
					moveDown = false;
				} else if ((x >= getWidth() / 4
						&& x <= 3 * getWidth() / 4 && (y >= getHeight() / 2 && y <= getHeight()))) {
					moveUp = false;
					moveLeft = false;
					moveRight = false;
					moveDown = true;
				}
			}
			break;
		}
	}

}
