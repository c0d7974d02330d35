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

// This class represents the main canvas of the game.
public class ZombieDefenseCanvas extends GameCanvas implements Runnable {

    // Constant integer variables.
    public final int continueState = 1;
    public final int gameState = 15;   // Gameplay screen state
    public final int soundState = 4;
    public final int highScoreState = 6;
    public final int helpState = 3;
    public final int aboutState = 5;
    public final int bossWaveDay = 7; // Final day
    public final int logoState = 8;
    public final int menuState = 9;
    public final int splashState = 10;
    public final int introState = 2;

    // Game state management
    // Current screen: 1=continue, 2=day intro, 3=help, 4=sound, 5=about, 6=high scores, 7=exit,
    // 8=logo, 9=menu, 10=splash, 15=gameplay
    public int screenState;
    EMidlet midlet; // Parent MIDlet instance
    Player menuMusic = null;
    Player reloadMusic = null;
    Player spareMusic = null; // Never used
    ScoreStore saveStore; // Persistent storage handler
    Vector savedData; // Loaded game save data
    Vector highScores; // High score list
    Timer gameTimer; // One-second game timer
    TimerTask gameTimerTask; // Timer task for the one-second timer

    String[] menuItems = {"continue", "newgame", "help", "sound", "about", "highscore", "exit"};

    Image yesImage;
    Image noImage;
    Image volumeOffImage; // Volume bar (empty)
    Image volumeOnImage; // Volume bar (filled)
    Image thunderImage;
    Sprite thunderSprite;
    int menuCenterY;
    int menuCenterX;
    int day; // Current day (level)
    int menuSelection;
    int menuItemSpacing;
    int elapsedSeconds; // Seconds played; after the final day only the seconds part
    int volumeLevel = 5; // Volume level (0-5)
    int hitDamage; // Hits needed to kill a zombie
    boolean soundEnabled = true; // Sound enabled flag
    boolean pauseRequested;
    boolean suspended; // Game suspension flag
    boolean exitPrompt;
    boolean running = true; // Game thread running flag
    VolumeControl musicVolumeControl;
    VolumeControl reloadVolumeControl;
    VolumeControl shootVolumeControl;

    Image zombieImage = null;
    Image trashCanImage = null;
    Image wallImage = null;
    Image gunPointImage = null;
    Image spareImage = null;
    Image tankImage = null;
    Image lifeImage;
    Image life1Image;
    Image reloadImage;
    Image helpImage;
    Image heroImage = null;

    Sprite zombieSprite = null;
    Sprite trashCanSprite = null;
    Sprite wallSprite = null;
    Sprite gunPointSprite = null;
    Sprite heroSprite;

    Random random;
    Timer moveTimer; // 100 ms movement timer
    TimerTask moveTimerTask; // Timer task for the movement timer
    Graphics cachedGraphics;
    Player shootMusic;

    int[] hitCount;
    int zombiesLeft = 20; // Zombies left to kill on this day
    int health = 100; // Trash can health
    int respawnDelay = 15; // Respawn delay counter
    int levelEndTicks;
    int lives = 3; // Remaining lives
    int wallHealth = 20; // Wall health
    int spawnCount;
    int spawnType;
    int spawnLimit;
    int minutes;
    int hours;
    int damageTicks;
    int wallDamageTicks;
    int moveTicks;
    int animTicks;
    int thunderTicks;
    int zombieDamageCount; // Zombies attacking the trash can
    int zombieDefenseFlag;
    int wallAttackers; // Zombies attacking the wall
    int levelDone;
    int reloadSoundStarted;
    int keyTicks;

    // Game-related Fields
    Vector zombies = null;
    Vector unusedList = null;
    /**
     * Per-slot state for the sprite at the same index in zombies. Alive and not hit means walking.
     * Alive and hit means attacking the trash can or the wall. Neither means a corpse waiting for
     * respawn. The arrays hold 19 slots, while resetLevel fills only 4 or 7.
     */
    boolean[] aliveFlags = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true}; // Alive state flags
    /**
     * A slot's flag going from false to true is the one place where the zombie is added to
     * zombieDamageCount or wallAttackers. Every such place tests !attackingFlags[i] first, so each
     * zombie is counted once.
     */
    boolean[] attackingFlags = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false}; // Attacking state flags
    boolean firing;
    boolean spareFlag;
    boolean reloading;

    // Zombie spawn management
    int[] spawnXPositions = {getWidth(), 3 * getWidth() / 4, getWidth() / 2, getWidth() / 2 + 30,
            getWidth() / 2 + 70, getWidth() / 2 + 110, getWidth() / 2 + 150}; // X positions for spawning zombies
    /**
     * resetLevel sets -40 before day 7 and -20 on it.
     */
    int spawnY = 0; // Y position for spawning zombies
    int[] zombieIndices = {0, 5, 2, 8, 6, 1, 3, 7, 4}; // Order of zombie spawns

    // Row and Column Spawn Points
    int[] rowPositions = {getWidth(), 5 * getWidth() / 4, 3 * getWidth() / 2, 2 * getWidth()};
    /**
     * Both entries are a third of the height, so the random row pick on day 7 always gives the
     * same y.
     */
    int[] rowY = {getHeight() / 3, getHeight() / 3};

    // Zombie Heights
    int[] zombieHeights = {34, 35, 36, 37, 38};

    protected Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int ammo;
    int reloadSeconds;
    int phase;
    Image bulletImage;
    int frameTicks;
    int menuStarted = 0;

    protected ZombieDefenseCanvas(EMidlet midlet) {
        super(false);
        this.midlet = midlet;
        this.setFullScreenMode(true);
        random = new Random();
        this.cachedGraphics = this.getGraphics();
        screenState = logoState;
        day = 1; // Set level to 1
        this.saveStore = new ScoreStore();
        highScores = new Vector();
        // The save is read once here, so savedData tells the menu whether to offer Continue.
        this.saveStore.openStore("SampleGame");
        savedData = this.saveStore.readRecords();
        this.saveStore.closeStore();
        System.out.println(" rms value is " + savedData.size());
        menuCenterY = getHeight() / 2 - 8;
        menuCenterX = getWidth() / 2;
        menuItemSpacing = 12;
        // 2 is New game, the first item shown when there is nothing to continue.
        menuSelection = 2;
        // Images load before resetLevel builds sprites from them. Sound players are created before
        // resetLevel, which replaces the shoot player. The thread starts last, once all state
        // exists.
        loadImages(); // Load images for rendering
        loadSounds(); // Load the menu music and sound effects
        resetLevel(); // Reset the level state
        startGameThread(); // Start the game thread
    }

    // Load images for various game elements
    public void loadImages() {
        try {
            yesImage = Image.createImage("/yes.png");
            noImage = Image.createImage("/no.png");
            volumeOffImage = Image.createImage("/vol0.png");
            volumeOnImage = Image.createImage("/vol1.png");
            reloadImage = Image.createImage("/reloadgun.png");
            helpImage = Image.createImage("/help2.png");
            trashCanImage = Image.createImage("/trashcan.png");
            wallImage = Image.createImage("/wall.png");
            tankImage = Image.createImage("/tank.png");
            lifeImage = Image.createImage("/life.png");
            life1Image = Image.createImage("/life1.png");
            bulletImage = Image.createImage("/bullet.png");
            thunderImage = Image.createImage("/thunder.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Load the menu music and the sound effects for the current level
    private void loadSounds() {
        loadMenuMusic("menu.mid");
        loadReloadSound("reload.mid");
        if (day > 3) {
            loadShootSound("hit.mid");
        } else {
            loadShootSound("shoot1.mid");
        }
    }

    // Load menu music
    public void loadMenuMusic(String musicFile) {
        if (menuMusic == null) {
            System.out.println(musicFile);
            String filePath = "/sound/" + musicFile;
            InputStream inputStream = this.getClass().getResourceAsStream(filePath);
            try {
                menuMusic = Manager.createPlayer(inputStream, "audio/midi");
                menuMusic.realize();
                // A loop count of -1 repeats until the player is stopped.
                menuMusic.setLoopCount(-1); // Set music to loop indefinitely
                musicVolumeControl = (VolumeControl) menuMusic.getControl("VolumeControl");
                // Volume 0–5 maps onto the 0–100 VolumeControl scale in steps of 20.
                musicVolumeControl.setLevel(volumeLevel * 20); // Set volume
            } catch (MediaException me) {
                me.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Load shooting sound
    public void loadShootSound(String shootMusicFile) {
        if (shootMusic == null) {
            System.out.println(shootMusicFile);
            String shootFilePath = "/sound/" + shootMusicFile;
            InputStream shootInputStream = this.getClass().getResourceAsStream(shootFilePath);
            try {
                shootMusic = Manager.createPlayer(shootInputStream, "audio/midi");
                shootMusic.realize();
                shootVolumeControl = (VolumeControl) shootMusic.getControl("VolumeControl");
                shootVolumeControl.setLevel(volumeLevel * 20);
            } catch (MediaException me) {
                me.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Load reload sound
    public void loadReloadSound(String reloadMusicFile) {
        if (reloadMusic == null) {
            System.out.println(reloadMusicFile);
            String reloadFilePath = "/sound/" + reloadMusicFile;
            InputStream reloadInputStream = this.getClass().getResourceAsStream(reloadFilePath);
            try {
                reloadMusic = Manager.createPlayer(reloadInputStream, "audio/midi");
                reloadMusic.realize();
                reloadMusic.setLoopCount(-1); // Set reload music to loop
                reloadVolumeControl = (VolumeControl) reloadMusic.getControl("VolumeControl");
                reloadVolumeControl.setLevel(volumeLevel * 20);
            } catch (MediaException me) {
                me.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Resume menu music
    public void resumeMenuMusic() {
        loadMenuMusic("menu.mid");
        try {
            if (soundEnabled) {
                if (menuMusic != null) {
                    menuMusic.start(); // Start the menu music
                }
            } else {
                if (menuMusic != null) {
                    menuMusic.stop(); // Stop the music if sound is disabled
                }
            }
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    // Resume shooting sound
    public void resumeShootSound() {
        try {
            if (soundEnabled) {
                if (shootMusic != null) {
                    shootMusic.start();
                }
            } else {
                if (shootMusic != null) {
                    shootMusic.stop();
                }
            }
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    // Resume reload sound
    public void resumeReloadSound() {
        try {
            if (soundEnabled) {
                if (reloadMusic != null) {
                    reloadMusic.start();
                }
            } else {
                if (reloadMusic != null) {
                    reloadMusic.stop();
                }
            }
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    // Stop menu music
    public void stopMenuMusic() {
        try {
            if (menuMusic != null) {
                menuMusic.stop();
                menuMusic.close(); // Release resources
                menuMusic = null;
            }
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stop reload sound
    public void stopReloadSound() {
        try {
            if (reloadMusic != null) {
                reloadMusic.stop();
            }
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stop shooting sound
    public void stopShootSound() {
        try {
            if (shootMusic != null) {
                shootMusic.stop();
            }
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Load all sprites for the current level
    public void loadLevelSprites() {
        try {
            // Load the hero image based on the current level
            if (day < 4) {
                heroImage = Image.createImage("/hero1.png");
                gunPointImage = Image.createImage("/gunpoint.png");
            } else {
                heroImage = Image.createImage("/hero3.png");
                gunPointImage = Image.createImage("/gunpoint1.png");
            }

            // Create sprites from loaded images
            heroSprite = new Sprite(heroImage, heroImage.getWidth() / 3, heroImage.getHeight() / 2);
            gunPointSprite = new Sprite(gunPointImage);
            trashCanSprite = new Sprite(trashCanImage, trashCanImage.getWidth(), trashCanImage.getHeight() / 3);
            wallSprite = new Sprite(wallImage, wallImage.getWidth() / 3, wallImage.getHeight());

            // Set initial positions and visibility of sprites
            this.gunPointSprite.setPosition(this.getWidth() / 2, (this.getHeight() - gunPointImage.getHeight()) / 2);
            trashCanSprite.setPosition(0, this.getHeight() - trashCanSprite.getHeight());
            heroSprite.setPosition(0, this.getHeight() - heroImage.getHeight() / 2);
            wallSprite.setPosition(0, (this.getHeight() - wallSprite.getHeight() / 2) / 3);
            wallSprite.setVisible(false); // Hide the wall sprite initially

            // From day 5 on, load the thunder effect sprite
            if (this.day >= 5) {
                thunderSprite = new Sprite(thunderImage, thunderImage.getWidth() / 2, thunderImage.getHeight() / 2);
                thunderSprite.setPosition(this.getWidth() / 2, 0);
            }
        } catch (Exception ex) {
        }
    }

    // Spawn a zombie sprite at the specified index
    public void spawnZombie(int index) {
        try {
            // Load the zombie image based on the current spawn type
            zombieImage = Image.createImage("/zombies" + spawnType + ".png");
            // Zombie sheets are 3 columns by 2 rows. Frames 0–1 are walking, 2–4 attacking and 5
            // dead. The rest of the class compares frame height with zombieHeights to tell zombie
            // kinds apart.
            zombieSprite = new Sprite(zombieImage, zombieImage.getWidth() / 3, zombieImage.getHeight() / 2);

            // Define collision rectangles for different zombie types
            if (zombieSprite.getHeight() == zombieHeights[4]) {
                // Collision tests use these rectangles. Height 35 has no branch and keeps the
                // whole frame.
                zombieSprite.defineCollisionRectangle(10, 0, 26, 15);
            } else if (zombieSprite.getHeight() == zombieHeights[3]) {
                zombieSprite.defineCollisionRectangle(0, 28, 22, zombieHeights[3]);
            } else if (zombieSprite.getHeight() == zombieHeights[2]) {
                zombieSprite.defineCollisionRectangle(18, 8, 25, 14);
            } else if (zombieSprite.getHeight() == zombieHeights[0]) {
                zombieSprite.defineCollisionRectangle(0, 12, 13, 21);
            }

            // If on day 7, set specific positions for zombies
            if (day == bossWaveDay) {
                if (spawnType == 0) {
                    // Day-7 type-0 slots start on a row a third of the way down, between one and
                    // two screen widths to the right.
                    zombieSprite.setPosition(rowPositions[Math.abs(random.nextInt() % 4)], rowY[Math.abs(random.nextInt() % 2)]);
                } else {
                    zombieSprite.setPosition((this.getWidth() - this.getWidth() / 4) + 20 * zombieIndices[index], -(20 * zombieIndices[index]));
                }
            } else {
                // Zombies enter staggered on a diagonal. With width 240 and index 1,
                // zombieIndices[1] is 7, so the sprite starts at x 120 + 140 = 260, y −140, off
                // screen.
                zombieSprite.setPosition((this.getWidth() - this.getWidth() / 2) + 20 * zombieIndices[index], -(20 * zombieIndices[index]));
            }

            zombieSprite.setVisible(true); // Make the zombie sprite visible
            zombies.addElement(zombieSprite); // Add to the vector of zombies
            System.out.println(zombies.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Reset the level state, initializing sprites, variables, and timers
    public void resetLevel() {
        // Days 1 and 4 are where the shoot sound changes (shoot1.mid up to day 3, hit.mid from day
        // 4). loadShootSound does nothing while shootMusic is set, so the player is dropped first.
        // loadSounds must run before the first resetLevel, because this branch closes the
        // existing player.
        if (day == 4 || day == 1) {
            shootMusic.close();
            shootMusic = null;

            // Play the appropriate shooting sound based on the current level
            if (day > 3) {
                loadShootSound("hit.mid");
            } else {
                loadShootSound("shoot1.mid");
            }
        }

        menuStarted = 0;
        exitPrompt = false;
        pauseRequested = false;
        suspended = false;
        // Assigned before the timers start, because the 100 ms task iterates zombies.
        zombies = new Vector(); // Initialize a new vector for zombies
        // Load the sprites for the current level
        loadLevelSprites();
        // Set collision rectangle for the gun sprite
        gunPointSprite.defineCollisionRectangle(5, 5, 10, 10);

        // Set spawn positions and spawning Y coordinate based on the current level
        if (day < bossWaveDay) {
            // Field initializers ran before full-screen mode was set, so the positions are
            // recomputed from the current size. Before day 7, respawnZombie indexes this array by
            // slot, so it needs an entry for each of up to 7 slots.
            spawnXPositions = new int[]{this.getWidth() / 2 + 200, this.getWidth(), this.getWidth() / 2 + 40, this.getWidth() / 2 + 250, this.getWidth() / 2 + 150, this.getWidth() / 2, this.getWidth() / 2 + 100};
            spawnY = -40;
        } else {
            spawnXPositions = new int[]{this.getWidth() / 2 + 200, this.getWidth(), this.getWidth(), this.getWidth() / 2 + 50, this.getWidth() / 2 + 150, this.getWidth() / 2, this.getWidth() / 2 + 100};
            spawnY = -20;
        }

        // Define row positions for the zombies
        rowPositions = new int[]{this.getWidth(), (5 * this.getWidth()) / 4, (3 * this.getWidth()) / 2, this.getWidth() * 2};
        rowY = new int[]{this.getHeight() / 3, this.getHeight() / 3};
        // spawnZombie reads this by slot index 0–6, so it replaces the order set in the field
        // initializer.
        zombieIndices = new int[]{0, 7, 2, 6, 8, 5, 3, 1, 4};
        zombieHeights = new int[]{34, 35, 36, 37, 38};

        // Reset state for all zombies
        for (int i = 0; i < aliveFlags.length; i++) {
            aliveFlags[i] = true; // Set all zombies to alive
            attackingFlags[i] = false; // Reset attacking flags
        }

        // Set hit damage and ammo based on the current level
        if (day >= 4) {
            ammo = 25;
            hitDamage = 1;
        } else {
            ammo = 15;
            hitDamage = 2;
        }

        spareFlag = false;
        respawnDelay = 15;

        // Zombies to kill and respawn limit for the current day
        if (day < 3) {
            // spawnLimit is always zombiesLeft − 1. Since spawnCount counts the zombies already
            // sent out, respawns stop exactly when the day's total has been spawned.
            zombiesLeft = 25;
            spawnLimit = 24;
        } else if (day >= 3 && day < 5) {
            zombiesLeft = 30;
            spawnLimit = 29;
        } else if (day == 5) {
            zombiesLeft = 40;
            spawnLimit = 39;
        } else if (day == 6) {
            zombiesLeft = 45;
            spawnLimit = 44;
        } else {
            zombiesLeft = 50;
            spawnLimit = 49;
        }

        // Initialize game state variables for the current level
        levelDone = 0;
        zombieDamageCount = 0;
        zombieDefenseFlag = 0;
        wallAttackers = 0;
        phase = 0;
        reloadSoundStarted = 0;
        firing = false;
        reloading = false;
        levelEndTicks = 0;
        wallHealth = 30;
        health = 50; // Reset trash can health
        hitCount = new int[aliveFlags.length];
        moveTicks = 0;
        thunderTicks = 0;
        animTicks = 0;
        reloadSeconds = 0;
        phase = 0;
        damageTicks = 0;
        wallDamageTicks = 0;
        reloading = false;
        keyTicks = 0;
        // The timer tasks only count while screenState is gameState and the game is not
        // suspended, so they can start here even when an intro screen comes first.
        this.startGameTimer();
        this.startMoveTimer();

        try {
            // Spawn zombies for days 1 and 2
            for (int i = 0; i < 4; i++) {
                // Days 1 and 2 fill four slots, so respawn counting continues from 4.
                spawnCount = 4;
                if (day == 1) {
                    spawnType = 1; // Set spawn type for level 1
                    spawnZombie(i); // Spawn a zombie at the current index
                } else if (day == 2) {
                    spawnType = 2; // Set spawn type for level 2
                    spawnZombie(i); // Spawn a zombie
                }
            }

            // Spawn zombies for day 3 onwards
            for (int spawnIdx = 0; spawnIdx < 7; spawnIdx++) {
                if (day == 3) {
                    if (spawnIdx < 4) {
                        spawnType = 3; // Set spawn type for level 3
                    } else if (spawnIdx >= 4) {
                        // Spawn random type among 3 and 1
                        spawnType = (new int[]{3, 1})[Math.abs(random.nextInt() % 2)];
                    }
                } else if (day == 4) {
                    if (spawnIdx < 4) {
                        spawnType = 0; // Set spawn type for level 4
                    } else if (spawnIdx >= 4) {
                        // Spawn random type among 0 and 2
                        spawnType = (new int[]{0, 2})[Math.abs(random.nextInt() % 2)];
                    }
                } else if (day == 5) {
                    spawnType = 4; // Set spawn type for level 5
                } else if (day == 6) {
                    if (spawnIdx < 1) {
                        spawnType = 0;
                    } else if (spawnIdx == 1) {
                        spawnType = 3;
                    } else if (spawnIdx == 2) {
                        spawnType = 2;
                    } else {
                        // Spawn random type among 0, 2, 3, and 1
                        spawnType = (new int[]{0, 2, 3, 1})[Math.abs(random.nextInt() % 4)];
                    }
                } else if (day == 7) {
                    wallDamageTicks = 0;
                    thunderTicks = 0; // Reset thunder effect timer
                    // The wall shows only on day 7. loadLevelSprites hides it on every day.
                    wallSprite.setVisible(true); // Show the wall sprite

                    // Slots 0–2 are type 0 on day 7. respawnZombie returns slots below 3 to the
                    // row positions, so these slots stay row walkers.
                    if (spawnIdx < 3) {
                        spawnType = 0;
                    } else if (spawnIdx == 3) {
                        spawnType = 2;
                    } else if (spawnIdx == 4) {
                        spawnType = 3;
                    } else if (spawnIdx == 5) {
                        spawnType = 4;
                    } else {
                        // Spawn random type among 4, 2, 3, and 1
                        spawnType = (new int[]{4, 2, 3, 1})[Math.abs(random.nextInt() % 4)];
                    }
                }

                // Spawn the zombie if the level is above 2
                if (day > 2) {
                    // From day 3 on, seven slots are filled and respawn counting continues from 7.
                    spawnCount = 7;
                    spawnZombie(spawnIdx); // Spawn zombie at the current index
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Create a new game thread
    private void startGameThread() {
        new Thread(this).start();
    }

    // Thread sleep method
    private void sleepFor(int duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    // Clear level sprites from the screen
    public void clearLevelSprites() {
        // Timers stop before zombies is dropped, so no later 100 ms tick iterates a vector that is
        // about to be replaced.
        stopGameTimer();
        stopMoveTimer();

        if (zombies != null && zombies.size() > 0) {
            zombies.removeAllElements();
            zombies = null;
        }
        if (gunPointImage != null) {
            gunPointImage = null;
        }
        if (thunderSprite != null) {
            thunderSprite = null;
        }
        if (trashCanSprite != null) {
            trashCanSprite = null;
        }
        if (wallSprite != null) {
            wallSprite = null;
        }
        if (heroImage != null) {
            heroImage = null;
        }
        if (heroSprite != null) {
            heroSprite = null;
        }
        if (gunPointSprite != null) {
            gunPointSprite = null;
        }
    }

    public void run() {
        getGraphics();
        while (running) {
            // Skip processing if the game is suspended
            if (suspended) {
                continue;
            }

            // Handle updates based on the current screen state
            switch (screenState) {
                case logoState:
                    sleepFor(1000); // Pause for 1 second
                    screenState = splashState;
                    repaint(); // Redraw the screen
                    break;

                case splashState:
                    sleepFor(1000); // Pause for another second
                    screenState = menuState;
                    repaint(); // Redraw the screen
                    break;

                case introState:
                    // Day 4's intro moves on by itself after 1.2 s. The other intro days wait for
                    // the select key in keyPressed.
                    if (this.day == 4) { // Special case for level 4
                        sleepFor(1200); // Pause before resetting the level
                        // A pause during the wait leaves the intro up, and this case runs again
                        // after resuming.
                        if (!this.suspended) {
                            clearLevelSprites(); // Remove level sprites
                            resetLevel(); // Reset level state
                            screenState = gameState; // Set the state to game state
                        }
                    }
                    repaint(); // Redraw the screen
                    break;

                case gameState:
                    try {
                        // Update game logic if not suspended and frame ticks are available
                        if (!this.suspended && frameTicks > 0) {
                            // This body runs once per 100 ms move-timer tick. That timer raises
                            // frameTicks, and the end of the pass clears it.
                            updateHeroFrame(); // Update hero's image frame

                            // Check if reloading is complete
                            if (reloading && reloadSeconds > 1) {
                                // reloadSeconds counts one-second ticks, so a reload completes on
                                // the second tick, about 2 seconds after the key press.
                                if (day >= 4) {
                                    ammo = 25; // Ammo from day 4 on
                                } else {
                                    ammo = 15; // Default ammo
                                }
                                reloading = false; // Stop reloading
                                reloadSeconds = 0; // Reset reload timer
                            }

                            handleInput(); // Handle user input
                            updateZombies(); // Update zombie visibility and states

                            // Move zombies periodically
                            if (moveTicks > 0) {
                                moveZombies();
                                moveTicks = 0;
                            }

                            checkTrashCollisions(); // Check for collisions with trash cans
                            updateBars(); // Update UI health bars
                            animateZombies(); // Animate attackers and apply their damage
                            checkLevelState(); // Check for level completion or game over
                            handleGunHit(); // Check if a hit is registered

                            // Respawn zombies if they are dead
                            for (int i = 0; i < zombies.size(); i++) {
                                // respawnZombie sets respawnDelay back to 5, so the remaining dead
                                // slots fail this test and at most one zombie returns per pass.
                                // The sprite is reused, so a slot keeps its zombie type all day.
                                // Respawns stop once spawnCount passes spawnLimit. Day 1 starts at
                                // 4 with limit 24, which gives 4 + 21 = 25 zombies, equal to
                                // zombiesLeft. Day 3 gives 7 + 23 = 30.
                                if (!aliveFlags[i] && !attackingFlags[i] && respawnDelay <= 0) {
                                    respawnZombie(i);
                                }
                            }

                            repaint(); // Redraw the screen
                            frameTicks = 0; // Reset frame ticks
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;

                default:
                    continue;
            }
        }
    }

    public void updateZombies() {
        // Update the visibility states of zombies based on the current day
        for (int i = 0; i < zombies.size(); i++) {
            // When the trash can is nearly gone (health below 6), every zombie is shown and the
            // day-6 hiding below no longer applies.
            if (this.health < 6) { // Health threshold to make zombies visible
                ((Sprite) this.zombies.elementAt(i)).setVisible(true);
            } else if (day == 6 && this.health > 5) { // Special case for level 6
                // On day 6, corpses always stay visible. Live zombies follow a one-second phase
                // cycle. Phase 1 hides height-37 and height-36 zombies above can level. Phases 2–3
                // show height-37 zombies. Phases 4–6 show height-36 and hide height-37.
                if (!aliveFlags[i]) {
                    ((Sprite) this.zombies.elementAt(i)).setVisible(true);
                }

                // Handle specific phases of zombies
                if (phase > 0 && phase < 2) {
                    // Handle specific height conditions for zombies
                    if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[3] && aliveFlags[i]) {
                        // Adjust visibility based on position and alive state
                        if (((Sprite) this.zombies.elementAt(i)).getY() + zombieHeights[3] < this.getHeight() - trashCanSprite.getHeight() * 3 / 2 && !attackingFlags[i]) {
                            ((Sprite) this.zombies.elementAt(i)).setVisible(false);
                        } else if (attackingFlags[i] && aliveFlags[i]) {
                            // Adjust position of zombies on the Y-axis based on their current X position
                            if (((Sprite) this.zombies.elementAt(i)).getX() < trashCanSprite.getWidth() / 2) {
                                ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), this.getHeight() - trashCanSprite.getHeight() - zombieHeights[3]);
                            } else {
                                ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), this.getHeight() - trashCanSprite.getHeight() / 2 - zombieHeights[3]);
                            }
                            ((Sprite) this.zombies.elementAt(i)).setVisible(false);
                        }
                    }

                    // Repeat similar logic for another specific height condition
                    if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[2] && aliveFlags[i]) {
                        if (((Sprite) this.zombies.elementAt(i)).getY() + zombieHeights[2] < this.getHeight() - trashCanSprite.getHeight() * 3 / 2 && !attackingFlags[i] && aliveFlags[i]) {
                            ((Sprite) this.zombies.elementAt(i)).setVisible(false);
                        } else if (attackingFlags[i] && aliveFlags[i]) {
                            ((Sprite) this.zombies.elementAt(i)).setVisible(false);
                        }
                    }
                } else if (phase >= 2 && phase <= 3) {
                    // Logic for zombies in different phases
                    if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[3] && aliveFlags[i]) {
                        if (((Sprite) this.zombies.elementAt(i)).getY() + zombieHeights[3] <= this.getHeight() - trashCanSprite.getHeight()) {
                            ((Sprite) this.zombies.elementAt(i)).setVisible(true);
                        } else if (((Sprite) this.zombies.elementAt(i)).getY() + zombieHeights[3] >= this.getHeight() - trashCanSprite.getHeight() && ((Sprite) this.zombies.elementAt(i)).getX() < 80) {
                            // A height-37 zombie reaching can level with x below 80 becomes an
                            // attacker here. The attackingFlags guard keeps checkTrashCollisions
                            // from counting it again.
                            if (!attackingFlags[i]) {
                                attackingFlags[i] = true;
                                zombieDamageCount++; // One more zombie attacking the trash can
                            }

                            if (attackingFlags[i]) {
                                ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), this.getHeight() - trashCanSprite.getHeight() - zombieHeights[3]);
                            }
                            ((Sprite) this.zombies.elementAt(i)).setVisible(true);
                        } else {
                            ((Sprite) this.zombies.elementAt(i)).setVisible(true);
                        }
                    }
                } else if (phase >= 4 && phase <= 6) {
                    // Logic for handling specific phases of zombies
                    if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[2] && aliveFlags[i]) {
                        ((Sprite) this.zombies.elementAt(i)).setVisible(true);
                    }
                    if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[3] && aliveFlags[i]) {
                        ((Sprite) this.zombies.elementAt(i)).setVisible(false);
                    }
                } else {
                    // Default behavior for other phases
                    ((Sprite) this.zombies.elementAt(i)).setVisible(true);
                    // Phase 0 at the start of the day and phase 7 both land here, so the cycle
                    // runs from 1 to 6, six seconds.
                    phase = 1; // Reset phase to 1
                }
            }
        }
    }

    public void updateBars() {
        // Update the health bar (trash can) based on current health levels
        if (this.health > 35) {
            // The trash can sheet has three frames stacked vertically. Health 50 shows frame 0, 35
            // shows frame 1, 20 shows frame 2. Negative health leaves the frame as it is until
            // checkLevelState clamps it to 0.
            trashCanSprite.setFrame(0); // Full health frame
        } else if (this.health > 20 && this.health <= 35) {
            trashCanSprite.setFrame(1); // Medium health frame
        } else if (this.health >= 0 && this.health <= 20) {
            trashCanSprite.setFrame(2); // Low health frame
        }

        // Update the wall sprite based on wall health
        if (wallHealth > 25) {
            // The wall sheet has three frames side by side. wallHealth starts at 30, frame 0.
            wallSprite.setFrame(0); // Full wall health frame
        } else if (wallHealth > 10 && wallHealth <= 25) {
            wallSprite.setFrame(1); // Medium wall health frame
        } else if (wallHealth >= 0 && wallHealth <= 10) {
            wallSprite.setFrame(2); // Low wall health frame
        }
    }

    public void checkLevelState() {
        // Check if the wall is destroyed and handle special behavior for level 7
        if (wallHealth < 1) {
            // When the wall falls on day 7, a height-34 zombie touching it becomes an attacker.
            // levelEndTicks jumps straight to 12, so a life is lost further down in this same
            // call.
            for (int i = 0; i < zombies.size(); i++) {
                // If the day is 7 and zombie height matches a specific value
                if (day == 7 && ((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[0]) {
                    // Check for collision between the wall and the zombie
                    if (wallSprite.collidesWith((Sprite) this.zombies.elementAt(i), true)) {
                        if (aliveFlags[i] && !attackingFlags[i]) {
                            aliveFlags[i] = true;
                            attackingFlags[i] = true;
                            ((Sprite) this.zombies.elementAt(i)).setFrame(2); // Update zombie frame
                        }
                        wallSprite.setVisible(false); // Make the wall invisible
                        levelEndTicks = 12; // Set level end ticks
                    } else if (aliveFlags[i] && attackingFlags[i]) {
                        aliveFlags[i] = true;
                        attackingFlags[i] = false;
                        wallSprite.setVisible(false); // Make the wall invisible
                        levelEndTicks = 12; // Set level end ticks
                    }
                }
            }
        }

        // Handle conditions when health is zero or less
        if (health <= 0) {
            // With the trash can gone, zombies reach the hero. Those touching him attack, and the
            // move timer's levelEndTicks count ends the day.
            trashCanSprite.setVisible(false); // Hide trash can
            for (int i = 0; i < zombies.size(); i++) {
                // Check for collision between the hero and zombie
                if (heroSprite.collidesWith((Sprite) this.zombies.elementAt(i), true)) {
                    gunPointSprite.setVisible(false); // Hide gun sprite
                    if (aliveFlags[i] && !attackingFlags[i]) {
                        aliveFlags[i] = true;
                        attackingFlags[i] = true;
                        ((Sprite) this.zombies.elementAt(i)).setFrame(2); // Update zombie frame
                    }
                } else if (aliveFlags[i] && attackingFlags[i]) {
                    // Reset attacking flags if not colliding with the hero
                    if (day < 7) {
                        // Attackers not touching the hero go back to walking, except the day-7
                        // height-34 wall attackers.
                        aliveFlags[i] = true;
                        attackingFlags[i] = false;
                    } else if (day == 7 && ((Sprite) this.zombies.elementAt(i)).getHeight() != zombieHeights[0]) {
                        aliveFlags[i] = true;
                        attackingFlags[i] = false;
                    }
                }

                // If health is zero, check conditions for zombie positions
                if (health <= 0 && ((Sprite) this.zombies.elementAt(i)).getX() <= 0 && ((Sprite) this.zombies.elementAt(i)).getY() + ((Sprite) this.zombies.elementAt(i)).getHeight() >= this.getHeight() - 70) {
                    // Zombies at the left edge within 70 px of the bottom count as attackers even
                    // without touching the hero, so the countdown still runs.
                    aliveFlags[i] = true;
                    attackingFlags[i] = true; // Mark zombie as attacking
                }
            }
        }

        // Check if remaining lives and level end ticks indicate a failure
        if (lives >= 1 && levelEndTicks >= 12) {
            // Blocks the game thread for a second while the try-again message shows. lives drops
            // only if no pause came in meanwhile.
            sleepFor(1000); // Wait before resetting
            if (!this.suspended) {
                --lives; // Decrement remaining lives
                clearLevelSprites(); // Clear level sprites
                resetLevel(); // Reset the level
                respawnDelay = 15; // Reset respawn delay
            }
        } else if (lives <= 0 && levelEndTicks >= 12) {
            // Out of lives, the game returns to the menu with lives restored. day stays as it was
            // until New game sets it to 1. Stopping the timers ends the levelEndTicks count while
            // the message is up.
            this.stopGameTimer();
            this.stopMoveTimer();
            sleepFor(1000); // Wait before reloading
            if (!this.suspended) {
                menuSelection = 2; // Set menu selection
                clearLevelSprites(); // Clear sprites
                resetLevel(); // Reset level
                lives = 3; // Reset lives
                respawnDelay = 15; // Reset respawn delay
                screenState = menuState;
                repaint(); // Repaint the screen
            }
        }

        // Ensure health doesn't go below zero
        if (health <= 0) {
            health = 0;
        }

        // Ensure zombiesLeft doesn't go below zero
        if (zombiesLeft <= 0) {
            zombiesLeft = 0;
        }

        // Ensure wallHealth doesn't go below zero
        if (wallHealth <= 0) {
            wallHealth = 0;
        }

        // Ensure respawnDelay doesn't go below zero
        if (respawnDelay <= 0) {
            respawnDelay = 0;
        }

        // Check if all zombies are defeated and day is less than bossWaveDay
        if (day < bossWaveDay && zombiesLeft <= 0) {
            // Drawn into the cached buffer, then the thread waits two seconds. If the game is
            // paused during the wait, zombiesLeft is still 0, so this block runs again after
            // resuming.
            drawLevelComplete(cachedGraphics); // Draw level complete screen
            repaint(); // Repaint the screen
            sleepFor(2000); // Wait before proceeding
            if (!this.suspended) {
                levelDone = 1; // Mark level as done
                ++day; // Increment the day counter
                // Days 4, 6 and 7 open with an intro screen. The other days start at once.
                if (day != 6 && day != 7 && day != 4) {
                    respawnDelay = 15; // Reset respawn delay
                    health = 50; // Reset health
                    clearLevelSprites(); // Clear sprites
                    resetLevel(); // Reset the level
                } else {
                    respawnDelay = 15; // Reset respawn delay
                    health = 50; // Reset health
                    clearLevelSprites(); // Clear sprites
                    resetLevel(); // Reset the level
                    screenState = introState;
                    repaint(); // Repaint the screen
                }
            }
        }

        // Handle special case for day 7
        if (day == bossWaveDay && zombiesLeft <= 0) {
            // Timers stop first so elapsedSeconds stays fixed while it is split and saved.
            stopGameTimer(); // Stop game timer
            stopMoveTimer(); // Stop move timer
            // Splits play time. For example, 3725 s gives 62 min 5 s, then 1 h 2 min, saved as
            // "01:02:05".
            minutes = 0;
            hours = 0;
            if (elapsedSeconds >= 60) {
                minutes = elapsedSeconds / 60; // Calculate minutes
                elapsedSeconds %= 60; // Get remaining seconds
            }
            if (minutes >= 60) {
                hours = minutes / 60; // Calculate hours
                minutes %= 60; // Get remaining minutes
            }
            saveHighScore(); // Save high score
            sleepFor(2000); // Wait before proceeding
            if (!this.suspended) {
                menuSelection = 2; // Set menu selection
                clearLevelSprites(); // Clear sprites
                resetLevel(); // Reset the level
                lives = 3; // Reset lives
                health = 50; // Reset health
                respawnDelay = 15; // Reset respawn delay
                screenState = menuState;
                repaint(); // Repaint the screen
            }
        }
    }

    // Handling user input for game controls
    private void handleInput() {
        moveGun(this.getKeyStates());
    }

    /**
     * Attack frames cycle 2, 3, 4, 2 and so on. Attackers are set to frame 2 when they start
     * attacking.
     */
    public void advanceZombieFrame(int i) {
        // Advance the frame of the specified zombie sprite
        if (((Sprite) this.zombies.elementAt(i)).getFrame() < 4) {
            ((Sprite) this.zombies.elementAt(i)).nextFrame(); // Move to the next frame
        } else {
            ((Sprite) this.zombies.elementAt(i)).setFrame(2); // Reset to frame 2
        }
    }

    /**
     * Walking alternates frames 0 and 1. Any other frame restarts at 0.
     */
    public void toggleZombieFrame(int i) {
        // Toggle between the two walking frames
        if (((Sprite) this.zombies.elementAt(i)).getFrame() < 1) {
            ((Sprite) this.zombies.elementAt(i)).nextFrame(); // Move to the next frame
        } else {
            ((Sprite) this.zombies.elementAt(i)).setFrame(0); // Reset to frame 0
        }
    }

    /**
     * Runs every second move tick, because animTicks > 1 (about 200 ms). Attackers step through
     * their frames, and damage is checked for each slot.
     */
    private void animateZombies() {
        // Check if the animation timer exceeds a threshold
        if (animTicks > 1) {
            // Update zombie frames based on attacking status
            for (int i = 0; i < zombies.size(); i++) {
                // If the zombie is attacking and alive, advance its frame
                if (attackingFlags[i] && aliveFlags[i]) {
                    this.advanceZombieFrame(i); // Move the zombie sprite to the next frame
                }

                // Apply damage based on zombie state and level conditions
                this.applyZombieDamage(i);

                // Request a repaint to update the display
                this.repaint();
            }

            // Reset the animation ticks
            animTicks = 0;
        }
    }

    /**
     * Called for every slot on every animation step. Each branch that deals damage resets
     * damageTicks, so damage lands at most once per threshold: every 2 seconds for damageTicks >
     * 1, every 4 seconds on day 6. The amount scales with the attackers. On day 1, three attackers
     * cost 2 × 3 = 6 health each time, so 50 health lasts about 18 seconds.
     */
    private void applyZombieDamage(int i) {
        // If the shot timer exceeds a threshold and the level is 1, apply damage to health
        if (damageTicks > 1 && this.day == 1) {
            this.health -= 2 * zombieDamageCount; // Damage health based on attacking zombies
            damageTicks = 0; // Reset damage ticks
        } else if (damageTicks > 1 && (this.day == 2 || this.day == 4)) {
            this.health -= zombieDamageCount; // Damage health based on attacking zombies
            damageTicks = 0; // Reset damage ticks
        } else if (damageTicks > 1 && this.day == 5) {
            this.health -= 5 * zombieDamageCount; // Larger damage on day 5
            damageTicks = 0; // Reset damage ticks
        } else if (damageTicks > 1 && this.day == 3) {
            // Special case for certain zombies on day 3
            if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[1]) {
                // The multiplier comes from the height of the slot being visited when damageTicks
                // crosses the threshold, not from the heights of the attackers.
                this.health -= 2 * zombieDamageCount;
                damageTicks = 0; // Reset damage ticks
            } else {
                this.health -= zombieDamageCount; // Normal damage
                damageTicks = 0; // Reset damage ticks
            }
        } else if (damageTicks > 3 && this.day == 6) {
            // With no attackers, damageTicks keeps growing on day 6. The first zombie to reach the
            // can therefore deals damage at the next animation step.
            if (zombieDamageCount > 0) {
                this.health -= zombieDamageCount; // Damage based on attacking zombies
                damageTicks = 0; // Reset damage ticks
            }
        } else if (this.day == 7) {
            // Damage depends on the zombie type on day 7
            if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[1]) {
                if (damageTicks > 1) {
                    this.health -= 2 * zombieDamageCount;
                    damageTicks = 0; // Reset damage ticks
                }
            } else if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[4]) {
                // Higher damage for specific zombie types
                if (damageTicks > 1) {
                    this.health -= 5 * zombieDamageCount; // Big damage
                    damageTicks = 0; // Reset damage ticks
                }
            } else if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[0]) {
                // Check conditions for wall damage
                if (wallDamageTicks > 1) {
                    // Wall damage runs on its own counter, wallDamageTicks, which the game timer
                    // advances only after day 6.
                    this.wallHealth -= this.wallAttackers; // Reduce wall health based on zombies at the wall
                    wallDamageTicks = 0; // Reset wall damage ticks
                }
            } else {
                // General damage for remaining zombies
                if (damageTicks > 1) {
                    this.health -= zombieDamageCount; // Normal damage
                    damageTicks = 0; // Reset damage ticks
                }
            }
        }
    }

    // Respawn a zombie at the specified index based on the current level and conditions
    private void respawnZombie(int i) {
        // Check if the current spawn count is within the limit for respawning zombies
        if (this.spawnCount <= spawnLimit) {

            // Handle respawning for levels before the final day
            if (this.day < bossWaveDay) {
                // Set the position of the zombie at the specified index
                ((Sprite) this.zombies.elementAt(i)).setPosition(this.spawnXPositions[i], this.spawnY);
                // Set the transform and frame of the zombie
                ((Sprite) this.zombies.elementAt(i)).setTransform(Sprite.TRANS_NONE);
                ((Sprite) this.zombies.elementAt(i)).setFrame(0);
                // Make the zombie visible again
                ((Sprite) this.zombies.elementAt(i)).setVisible(true);
            } else if (this.day == bossWaveDay) {
                // Handle respawning for the final day
                if (i >= 3) {
                    // For indices 3 and above, pick a random spawn position
                    ((Sprite) this.zombies.elementAt(i)).setPosition(this.spawnXPositions[Math.abs(random.nextInt() % 7)], this.spawnY);
                } else {
                    // For other indices, pick a random row position
                    ((Sprite) this.zombies.elementAt(i)).setPosition(this.rowPositions[Math.abs(random.nextInt() % 4)], this.getHeight() / 3);
                }
                // Set the transform and frame of the zombie
                ((Sprite) this.zombies.elementAt(i)).setTransform(Sprite.TRANS_NONE);
                ((Sprite) this.zombies.elementAt(i)).setFrame(0);
                // Make the zombie visible again
                ((Sprite) this.zombies.elementAt(i)).setVisible(true);
            }

            // Mark the respawned zombie as alive
            aliveFlags[i] = true;
            // Reset the attacking flag
            attackingFlags[i] = false;
            hitCount[i] = 0;
            // Increment the spawn count
            ++this.spawnCount;
            // Reset the respawn delay
            this.respawnDelay = 5;
        } else {
            // If the spawn count exceeds the limit, hide the zombie
            ((Sprite) this.zombies.elementAt(i)).setVisible(false);
            // Reset the respawn delay
            this.respawnDelay = 5;
        }
    }

    // Move the gun based on the current key state
    private void moveGun(int keyState) {
        // The crosshair moves 5 px per frame, in one direction only. Left takes precedence over
        // right, then up, then down.
        try {
            // Check if the left key is pressed
            if ((keyState & LEFT_PRESSED) != 0) {
                // Move the gun to the left if it's not at the zero position and within the screen height
                if (gunPointSprite.getX() > 0 && (gunPointSprite.getY() + gunPointSprite.getHeight()) < this.getHeight() - heroSprite.getHeight()) {
                    // Left is free above the hero's band. Inside the band, the crosshair stops 50
                    // px right of the hero.
                    gunPointSprite.move(-5, 0);
                } else if (gunPointSprite.getX() > heroSprite.getX() + 50) {
                    gunPointSprite.move(-5, 0);
                }
            } else if ((keyState & RIGHT_PRESSED) != 0) {
                // Move the gun to the right if it hasn't reached the width of the screen
                if (gunPointSprite.getX() < this.getWidth() - gunPointSprite.getWidth()) {
                    gunPointSprite.move(5, 0);
                }
            } else if ((keyState & UP_PRESSED) != 0) {
                // Move the gun up if it's not at the top of the screen
                if (gunPointSprite.getY() > 0) {
                    gunPointSprite.move(0, -5);
                }
            } else if ((keyState & DOWN_PRESSED) != 0) {
                // Move the gun down if it hasn't reached the bottom of the screen
                if ((gunPointSprite.getY() + gunPointSprite.getHeight()) < this.getHeight() - heroSprite.getHeight()) {
                    gunPointSprite.move(0, 5);
                } else if (gunPointSprite.getX() >= 45 && gunPointSprite.getY() < this.getHeight() - gunPointSprite.getHeight()) {
                    // Within the hero's band, moving down is allowed only from x 45 on, down to
                    // the screen bottom.
                    gunPointSprite.move(0, 5);
                }
            }
        } catch (Exception ex) {
        }
    }

    // Handle gun hit logic
    public void handleGunHit() {
        try {
            // Check if a shot has been fired
            if (firing) {
                // Only the first zombie under the gun point is handled
                for (int i = 0; i < zombies.size(); i++) {
                    if (gunPointSprite.collidesWith((Sprite) zombies.elementAt(i), true)) {
                        // hitCount is kept per slot and is reset on a kill or a respawn, so a
                        // zombie dies after hitDamage hits of its own.
                        hitCount[i]++; // Increment the hit count

                        // Check if the hit count meets the required hits to kill
                        if (hitCount[i] >= hitDamage && aliveFlags[i]) {
                            // One attacker fewer if this zombie was attacking the trash can
                            if (attackingFlags[i] && zombieDamageCount > 0 && this.day < bossWaveDay) {
                                // Only attackers were counted, so the count drops only while
                                // attackingFlags[i] is still set. The > 0 test keeps it from going
                                // negative. Day 7 is handled below by zombie height.
                                zombieDamageCount--;
                            }

                            // Handle day 7 attacker counts
                            if (this.day == bossWaveDay && ((Sprite) this.zombies.elementAt(i)).getHeight() != zombieHeights[0]) {
                                if (attackingFlags[i] && zombieDamageCount > 0) {
                                    zombieDamageCount--;
                                }
                            } else if (this.day == bossWaveDay && ((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[0] && this.wallAttackers > 0 && attackingFlags[i]) {
                                // On day 7, height-34 zombies attack the wall and are counted in
                                // wallAttackers instead.
                                this.wallAttackers--;
                            }

                            // Mark the zombie as dead
                            aliveFlags[i] = false;
                            // Cleared only after the counters above have read it.
                            attackingFlags[i] = false;
                            // Decrement zombie count unless it's a specific frame
                            if (((Sprite) this.zombies.elementAt(i)).getFrame() != 5) {
                                // Frame 5 is the dead frame set by showDeadZombies. A sprite
                                // already showing it does not reduce zombiesLeft again.
                                zombiesLeft--;
                            }

                            hitCount[i] = 0; // Reset the hit count
                            // Must come after the flags are cleared, because showDeadZombies
                            // picks slots that are neither alive nor attacking.
                            showDeadZombies(i); // Switch dead zombies to the dead frame

                            // Shift the dead zombie sideways
                            ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX()
                                    + 5 * ((Sprite) this.zombies.elementAt(i)).getWidth() / 4, ((Sprite) this.zombies.elementAt(i)).getY());
                        }
                        // Only the first colliding slot in index order takes the shot, even when
                        // zombies overlap.
                        break; // Exit the loop after handling the hit
                    }
                }
                // Cleared on hit or miss, so each fire key press is handled once. keyPressed only
                // sets the flag while it is false.
                firing = false; // Reset the firing flag
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
    }

    public void checkWallHit(int i) {
        // Check if the wall sprite collides with the given zombie sprite
        if (wallSprite.collidesWith((Sprite) this.zombies.elementAt(i), true)
                // Check if the zombie is of a specific height
                && ((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[0]
                // Check if the zombie is alive and not attacking yet
                && aliveFlags[i]
                && !attackingFlags[i]) {
            // One more zombie attacking the wall
            ++this.wallAttackers;
            // Mark the zombie as attacking
            attackingFlags[i] = true;
        }
    }

    /**
     * The hero sheet is 3 by 2 frames: 2–3 aim and fire high right, 0–1 aim and fire low, 4 aims
     * up-left, and 5 is the losing pose. At health 1 or less the frame is left alone.
     */
    private void updateHeroFrame() {
        // Update the hero frame based on the gun position and health
        if (gunPointSprite.getX() >= this.getWidth() / 3
                && gunPointSprite.getY() < 2 * this.getHeight() / 3
                && this.health > 1) {
            heroSprite.setFrame(2);

            // If a shot was fired, show the shooting frame
            if (firing && moveTicks > 0 && heroSprite.getFrame() < 3) {
                heroSprite.nextFrame(); // Move to the next frame of shooting animation
                // The firing frame goes straight to the screen. The next pass sets the aiming
                // frame again.
                drawGame(cachedGraphics); // Draw the game graphics
                flushGraphics(); // Update the display
            }
        } else if (gunPointSprite.getY() >= 2 * this.getHeight() / 3
                && gunPointSprite.getX() >= heroSprite.getWidth()
                && this.health > 1) {
            heroSprite.setFrame(0);

            // If a shot was fired, show the shooting frame
            if (firing && moveTicks > 0 && heroSprite.getFrame() < 1) {
                heroSprite.nextFrame(); // Move to the next frame of shooting animation
                drawGame(cachedGraphics); // Draw the game graphics
                flushGraphics(); // Update the display
            }
        } else if (gunPointSprite.getX() < heroSprite.getWidth()
                && gunPointSprite.getY() < heroSprite.getY()
                && this.health > 1) {
            heroSprite.setFrame(4);
        }
    }

    public void checkTrashCollisions() {
        try {
            // Check for collisions between trash sprites and zombie sprites
            for (int i = 0; i < zombies.size(); i++) {
                if (trashCanSprite.collidesWith((Sprite) this.zombies.elementAt(i), true)
                        // Always true
                        && (((Sprite) this.zombies.elementAt(i)).isVisible() || !((Sprite) this.zombies.elementAt(i)).isVisible())) {
                    // A walker touching the can becomes an attacker once. Later passes skip this
                    // block for it.
                    if (aliveFlags[i] && !attackingFlags[i]) {
                        aliveFlags[i] = true; // Mark zombie as alive
                        attackingFlags[i] = true;   // Mark zombie as attacking
                        ++this.zombieDamageCount; // One more zombie attacking the trash can

                        // Handle position adjustments based on zombie type
                        if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[2]) {
                            ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), ((Sprite) this.zombies.elementAt(i)).getY() - 20);
                        }
                        // Heights 36 and 38 are lifted 20 px when they start attacking.
                        if (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[4]) {
                            ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), ((Sprite) this.zombies.elementAt(i)).getY() - 20);
                        }
                        // Specific adjustments for certain zombie heights on level 6
                        if (this.day == 6 && (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[3]
                                && ((Sprite) this.zombies.elementAt(i)).getY() >= this.getHeight() - this.trashCanSprite.getHeight()
                                || ((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[2]
                                && ((Sprite) this.zombies.elementAt(i)).getY() >= this.getHeight() - this.trashCanSprite.getHeight())) {
                            if (((Sprite) this.zombies.elementAt(i)).getX() < 50) {
                                ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), this.getHeight() - this.trashCanSprite.getHeight());
                            } else {
                                ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), ((Sprite) this.zombies.elementAt(i)).getY() - 30);
                            }
                        }
                        // Change the zombie sprite frame after a hit
                        ((Sprite) this.zombies.elementAt(i)).setFrame(2);
                    }
                    // Additional checks for specific conditions on level 6
                    if (this.day == 6 && (((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[3]
                            && ((Sprite) this.zombies.elementAt(i)).getY() >= this.getHeight() - this.trashCanSprite.getHeight()
                            || ((Sprite) this.zombies.elementAt(i)).getHeight() == zombieHeights[2]
                            && ((Sprite) this.zombies.elementAt(i)).getY() >= this.getHeight() - this.trashCanSprite.getHeight())) {
                        // Runs on every pass for colliding day-6 zombies. Near the left edge (x
                        // below 50) they are pinned to the can top. Elsewhere they are lifted 30
                        // px until they are above it.
                        if (((Sprite) this.zombies.elementAt(i)).getX() < 50) {
                            ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), this.getHeight() - this.trashCanSprite.getHeight());
                        } else {
                            ((Sprite) this.zombies.elementAt(i)).setPosition(((Sprite) this.zombies.elementAt(i)).getX(), ((Sprite) this.zombies.elementAt(i)).getY() - 30);
                        }
                    }
                }
                // Check for wall attackers on level 7
                if (this.day == bossWaveDay) {
                    // On day 7, every slot is checked for the wall, whether or not it touches the
                    // can.
                    this.checkWallHit(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
    }

    /**
     * Some states change state inside paint. The menu starts its music once per visit. Continue
     * (1) resumes a paused game or loads the save, then switches to 15.
     */
    public void paint(Graphics g) {
        // Render the appropriate screen based on the current screenState
        switch (screenState) {
            case logoState:
                drawLogo(g);
                break;

            case splashState:
                drawSplash(g);
                break;

            case menuState:
                // menuStarted is cleared wherever the menu is left or re-entered, so the music
                // starts once per visit.
                if (menuStarted == 0) {
                    resumeMenuMusic(); // Resume menu music
                    menuStarted = 1;   // Flag to avoid starting music again
                }
                drawMenu(g); // Draw the menu
                break;

            case introState:
                drawHelp(g);
                break;

            case helpState:
                drawHelpText(g);
                break;

            case soundState:
                drawSoundMenu(g);
                break;

            case aboutState:
                drawAbout(g);
                break;

            case highScoreState:
                drawHighScores(g);
                break;

            case 7: // Exit game screen
                exitGame(g);
                break;

            case continueState:
                // A paused game in memory takes precedence over the saved record.
                if (suspended && pauseRequested) {
                    // Reset game state and music
                    pauseRequested = false;
                    suspended = false;
                    if (menuMusic != null) {
                        stopMenuMusic();
                    }
                    if (reloadMusic != null) {
                        stopReloadSound();
                    }
                    if (shootMusic != null) {
                        stopShootSound();
                    }
                    // Resume game logic
                    pauseRequested = false;
                    suspended = false;
                    startGameTimer();
                    startMoveTimer();
                    screenState = gameState;
                    break;
                }
                // Setup the game for a new session
                if (menuMusic != null) {
                    this.stopMenuMusic();
                }
                if (reloadMusic != null) {
                    this.stopReloadSound();
                }
                if (shootMusic != null) {
                    this.stopShootSound();
                }

                // restoreSavedState reads record 0 as day and record 1 as lives, the order
                // saveGame writes them. It then clears the store, so a save is used once.
                if (savedData.size() > 0) {
                    this.restoreSavedState(); // Restore saved state if available
                }
                // Runs after the restore so the level is built for the restored day.
                this.resetLevel(); // Reset game level
                screenState = gameState;
                break;

            case gameState:
                if (!suspended) {
                    drawGame(g); // Render the game
                } else {
                    if (pauseRequested && suspended && !exitPrompt) {
                        drawPaused(g); // Render paused screen
                    } else if (exitPrompt) {
                        drawExitPrompt(g); // Render exit prompt
                    }
                }
                break;

            default:
                break;
        }
    }

    // Render the day intro screen based on the current level
    public void drawHelp(Graphics g) {
        try {
            // Draw the general background for the intro screen
            g.drawImage(Image.createImage("/bg.png"), 0, 0, 0);
        } catch (Exception ex) {
        }

        // Render specific instructions based on the current level
        if (this.day == 1) {
            // Draw instructions for Day 1
            try {
                g.drawImage(Image.createImage("/ins1.png"), 2, this.getHeight() / 2 - 33, 0);
            } catch (Exception ex) {
            }
        } else if (this.day == 4) {
            // Draw instructions for Day 4
            try {
                g.drawImage(Image.createImage("/Gun.png"), this.getWidth() / 2 - 43, this.getHeight() / 2 - 24, 0);
            } catch (Exception ex) {
            }
        } else if (this.day == 6) {
            // Draw instructions for Day 6
            try {
                g.drawImage(Image.createImage("/ins2.png"), 2, this.getHeight() / 2 - 33, 0);
            } catch (Exception ex) {
            }
        } else if (this.day == 7) {
            // Draw instructions for Day 7
            try {
                g.drawImage(Image.createImage("/ins3.png"), 10, this.getHeight() / 2 - 40, 0);
            } catch (Exception ex) {
            }
        }
    }

    // Display a prompt asking the user if they want to exit the game
    public void drawExitPrompt(Graphics g) {
        try {
            // Redraw the current game state
            this.drawGame(g);
            // Draw the exit prompt image
            g.drawImage(Image.createImage("/exit.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Draw the "Yes" option
            g.drawImage(yesImage, this.getWidth() - yesImage.getWidth(), this.getHeight() - yesImage.getHeight(), 0);
            // Draw the "No" option
            g.drawImage(noImage, 0, this.getHeight() - noImage.getHeight(), 0);
        } catch (Exception ex) {
            // Print stack trace for debugging
            ex.printStackTrace();
        }
    }

    // Show the game paused screen when the game is paused by the user
    public void drawPaused(Graphics g) {
        // Redraw the current game state
        this.drawGame(g);
        try {
            // Draw the "Game Paused" image if not in exit prompt
            if (!this.exitPrompt) {
                // Anchor 3 is Graphics.HCENTER | VCENTER, so the image is centred on the given
                // point.
                g.drawImage(Image.createImage("/gamepaused.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        } catch (Exception ex) {
        }
    }

    // Restore the game state from saved data
    public void restoreSavedState() {
        // Restore the current day level
        this.day = Integer.parseInt(savedData.elementAt(0).toString());
        // Restore the number of lives
        this.lives = Integer.parseInt(savedData.elementAt(1).toString());
        // Clear the save data from the database
        this.saveStore.deleteStore("SampleGame");
        // Remove all records from the saved data vector
        savedData.removeAllElements();
    }

    // Save the current game state to the database
    public void saveGame() {
        // Open the saved game data
        this.saveStore.openStore("SampleGame");
        // Load the saved records
        savedData = this.saveStore.readRecords();
        // Close the save data
        this.saveStore.closeStore();
        // If there are any saved records, clear them from the database
        if (savedData.size() > 0) {
            // Old records are removed first, so the store holds only the latest day and lives.
            this.saveStore.deleteStore("SampleGame");
            savedData.removeAllElements();
        }

        // The whole condition reduces to day > 1 and either more than one life or health above 1.
        // Day 1 is never saved, and on the last life a save needs health above 1.
        boolean sufficientProgress = this.day > 1 && this.health > 1;
        boolean lowLives = this.lives <= 1;

        // Save only after day 1
        if ((sufficientProgress && lowLives)
                || (this.day > 1 && this.lives > 1)) {
            // Save the current day level and lives to the database
            this.saveStore.openStore("SampleGame");
            this.saveStore.addRecord(String.valueOf(this.day));
            this.saveStore.addRecord(String.valueOf(this.lives));
            this.saveStore.closeStore();
        }
    }

    // Render the high scores screen
    public void drawHighScores(Graphics g) {
        // Set the background color to white
        g.setColor(255, 255, 255);
        // Fill the entire screen with the background color
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        try {
            // Draw the background image of the high score screen
            g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);
            // Draw the "High Score" banner
            Image bannerImage = Image.createImage("/highscore.png");
            // Entries below are drawn 35 px apart starting at y 35, anchored TOP | HCENTER (17).
            g.drawImage(bannerImage, (this.getWidth() - bannerImage.getWidth()) / 2, 0, 0);

            // Open the high score data
            this.saveStore.openStore("HighScore");
            // The store is read again on every paint, and the list is emptied after drawing.
            highScores = this.saveStore.readScores();
            this.saveStore.closeStore();
            System.out.println(highScores.size());

            // Display the high scores
            for (int i = 0; i < highScores.size(); ++i) {
                // Calculate the Y coordinate for each high score entry
                int strY = (i + 1) * 35;
                // Set the color for the high scores
                g.setColor(255, 0, 0);
                // Draw the high score entry
                g.drawString(String.valueOf(i + 1) + ")" + highScores.elementAt(i).toString(), this.getWidth() / 2 - 10, strY, 17);
            }
            // Clear the high scores from memory after displaying them
            highScores.removeAllElements();
        } catch (Exception ex) {
            // Print stack trace for debugging purposes
            ex.printStackTrace();
        }
    }

    /**
     * Called once per 100 ms tick for each walking zombie. The default path moves 2 px left and 2
     * px down (20 px/s on each axis) until the left edge. It then goes straight down, and along
     * the bottom it goes left, clamping to the edge each time. At the edge, move(getX(), 2) adds
     * nothing sideways because x was just set to 0. On day 6, height-35 zombies take 3 px steps.
     * On day 7, height-34 zombies only walk left along their row to x 0.
     */
    public void moveZombie(int x) {
        // Behavior for levels before Day 6
        if (day < 6) {
            // Check if the zombie is within the boundaries for vertical and horizontal movement
            if (((Sprite) this.zombies.elementAt(x)).getX() > 0
                    && ((Sprite) this.zombies.elementAt(x)).getY() < this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                // Move zombie left and downward
                ((Sprite) this.zombies.elementAt(x)).move(-2, 2);
            } else if (((Sprite) this.zombies.elementAt(x)).getX() <= 0
                    && ((Sprite) this.zombies.elementAt(x)).getY() <= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                // Move zombie downward only when at the left border
                ((Sprite) this.zombies.elementAt(x)).setPosition(0, ((Sprite) this.zombies.elementAt(x)).getY());
                ((Sprite) this.zombies.elementAt(x)).move(((Sprite) this.zombies.elementAt(x)).getX(), 2);
            } else if (((Sprite) this.zombies.elementAt(x)).getY() >= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()
                    && ((Sprite) this.zombies.elementAt(x)).getX() >= 0) {
                // Move zombie leftward when at the bottom of the screen
                ((Sprite) this.zombies.elementAt(x)).setPosition(((Sprite) this.zombies.elementAt(x)).getX(), this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight());
                ((Sprite) this.zombies.elementAt(x)).move(-2, 0);
            }
        }
        // Behavior for Day 6
        else if (day == 6) {
            // Check if the zombie is of a specific type
            if (((Sprite) this.zombies.elementAt(x)).getHeight() == zombieHeights[1]) {
                // Move the zombie faster for this type
                if (((Sprite) this.zombies.elementAt(x)).getX() > 0 && ((Sprite) this.zombies.elementAt(x)).getY() < this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                    ((Sprite) this.zombies.elementAt(x)).move(-3, 3);
                } else if (((Sprite) this.zombies.elementAt(x)).getX() <= 0 && ((Sprite) this.zombies.elementAt(x)).getY() <= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                    ((Sprite) this.zombies.elementAt(x)).setPosition(0, ((Sprite) this.zombies.elementAt(x)).getY());
                    ((Sprite) this.zombies.elementAt(x)).move(((Sprite) this.zombies.elementAt(x)).getX(), 3);
                } else if (((Sprite) this.zombies.elementAt(x)).getY() >= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()
                        && ((Sprite) this.zombies.elementAt(x)).getX() >= 0) {
                    ((Sprite) this.zombies.elementAt(x)).setPosition(((Sprite) this.zombies.elementAt(x)).getX(), this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight());
                    ((Sprite) this.zombies.elementAt(x)).move(-3, 0);
                }
            } else {
                // Normal movement for other zombie types
                if (((Sprite) this.zombies.elementAt(x)).getX() > 0 && ((Sprite) this.zombies.elementAt(x)).getY() < this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                    ((Sprite) this.zombies.elementAt(x)).move(-2, 2);
                } else if (((Sprite) this.zombies.elementAt(x)).getX() <= 0 && ((Sprite) this.zombies.elementAt(x)).getY() <= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                    ((Sprite) this.zombies.elementAt(x)).setPosition(0, ((Sprite) this.zombies.elementAt(x)).getY());
                    ((Sprite) this.zombies.elementAt(x)).move(((Sprite) this.zombies.elementAt(x)).getX(), 2);
                } else if (((Sprite) this.zombies.elementAt(x)).getY() >= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()
                        && ((Sprite) this.zombies.elementAt(x)).getX() >= 0) {
                    ((Sprite) this.zombies.elementAt(x)).setPosition(((Sprite) this.zombies.elementAt(x)).getX(), this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight());
                    ((Sprite) this.zombies.elementAt(x)).move(-2, 0);
                }
            }
        }
        // Behavior for Day 7
        else if (day == bossWaveDay) {
            // Check if the zombie is of a specific type
            if (((Sprite) this.zombies.elementAt(x)).getHeight() == zombieHeights[0]) {
                // Move horizontally until it reaches the left border
                if (((Sprite) this.zombies.elementAt(x)).getX() > 0) {
                    ((Sprite) this.zombies.elementAt(x)).move(-2, 0);
                }
            } else {
                // Normal movement for other zombie types
                if (((Sprite) this.zombies.elementAt(x)).getX() > 0 && ((Sprite) this.zombies.elementAt(x)).getY() < this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                    ((Sprite) this.zombies.elementAt(x)).move(-2, 2);
                } else if (((Sprite) this.zombies.elementAt(x)).getX() <= 0) {
                    ((Sprite) this.zombies.elementAt(x)).setPosition(0, ((Sprite) this.zombies.elementAt(x)).getY());
                    ((Sprite) this.zombies.elementAt(x)).move(((Sprite) this.zombies.elementAt(x)).getX(), 2);
                } else if (((Sprite) this.zombies.elementAt(x)).getY() >= this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight()) {
                    ((Sprite) this.zombies.elementAt(x)).setPosition(((Sprite) this.zombies.elementAt(x)).getX(), this.getHeight() - ((Sprite) this.zombies.elementAt(x)).getHeight());
                    ((Sprite) this.zombies.elementAt(x)).move(-2, 0);
                }
            }
        }
    }

    // Move all alive zombies according to the current state of the game
    private void moveZombies() {
        try {
            // Behavior for levels before Day 6
            if (day < 6 && moveTicks > 0) {
                // Only walkers move. Attackers and corpses stay where they are.
                for (int i = 0; i < zombies.size(); i++) {
                    // Move only if the zombie is alive and not attacking
                    if (aliveFlags[i] && !attackingFlags[i]) {
                        toggleZombieFrame(i); // Toggle the walking frame
                        moveZombie(i); // Move the individual zombie
                    }
                }
                moveTicks = 0; // Reset move ticks after movement
            }
            // Behavior for Day 6
            else if (day == 6 && moveTicks > 0) {
                for (int i = 0; i < zombies.size(); i++) {
                    if (aliveFlags[i] && !attackingFlags[i]) {
                        toggleZombieFrame(i); // Toggle the walking frame
                        moveZombie(i); // Move the individual zombie
                    }
                }
                moveTicks = 0; // Reset move ticks after movement
            }
            // Behavior for Day 7
            else if (day == bossWaveDay && moveTicks > 0) {
                for (int i = 0; i < zombies.size(); i++) {
                    if (aliveFlags[i] && !attackingFlags[i]) {
                        toggleZombieFrame(i); // Toggle the walking frame
                        moveZombie(i); // Move the individual zombie
                    }
                }
                moveTicks = 0; // Reset move ticks after movement
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
    }

    // Render the main game screen, including background, sprites, and UI elements
    private void drawGame(Graphics g) {
        // Days 1, 2, 5 and 7 use bg.png; days 3, 4 and 6 use bg1.png. Draw order is corpses,
        // walkers, attackers, then trash can and wall, hero, crosshair, effects and the status
        // line.
        try {
            // Draw the background based on the current day
            if ((day < 3 || day == 5) || day == bossWaveDay) {
                g.drawImage(Image.createImage("/bg.png"), 0, 0, 0); // Default background
            } else {
                g.drawImage(Image.createImage("/bg1.png"), 0, 0, 0); // Alternate background
            }

            // Draw any zombies that are in frame 5 (dead)
            for (int i = 0; i < zombies.size(); i++) {
                if (((Sprite) zombies.elementAt(i)).getFrame() == 5) {
                    ((Sprite) zombies.elementAt(i)).paint(g); // Draw the zombie
                }
            }

            // Draw all walking zombies
            for (int j = zombies.size() - 1; j >= 0; j--) {
                // Walkers are painted from the highest index down, so lower slots appear on top.
                if (((Sprite) this.zombies.elementAt(j)).getFrame() != 5 && !attackingFlags[j]) {
                    ((Sprite) this.zombies.elementAt(j)).paint(g); // Draw the zombie
                }
            }

            // Draw attacking zombies
            for (int k = 0; k < zombies.size(); k++) {
                // Attackers are painted after walkers so they appear over them.
                if (((Sprite) this.zombies.elementAt(k)).getFrame() == 5 || !attackingFlags[k]) {
                    continue;
                }
                ((Sprite) this.zombies.elementAt(k)).paint(g); // Draw the attacking zombie
            }

            // Draw the trash can and wall sprites
            this.trashCanSprite.paint(g);
            // The trash can and wall are drawn over the zombies.
            this.wallSprite.paint(g);

            // Draw the hero sprite based on level end conditions
            if (levelEndTicks > 1) {
                // Frame 5 is the losing pose, shown once the loss countdown has begun.
                heroSprite.setFrame(5); // Special frame for level end
                heroSprite.paint(g); // Draw the hero
            }
            heroSprite.paint(g); // Draw the hero sprite
            gunPointSprite.paint(g); // Draw the gun point sprite

            // Render the helper image for Day 7
            if (day == bossWaveDay && thunderTicks > 9) {
                g.drawImage(helpImage, wallSprite.getX() + wallSprite.getWidth() / 2, wallSprite.getY(), 0);
            }
            // From day 5, thunderTicks counts 100 ms ticks. Thunder shows from tick 11 and moves
            // to a random spot at tick 15, when the count restarts: about a 1.5 s cycle. On day 7,
            // the help image shows from tick 10 of the same count.
            if (day >= 5 && !suspended) {
                if (thunderTicks > 10) {
                    thunderSprite.nextFrame(); // Show next frame of the thunder effect
                    thunderSprite.paint(g); // Render the thunder sprite
                }
                if (thunderTicks > 14) {
                    // Move thunder effect to a new random position
                    int[] thunderX = {0, thunderSprite.getWidth(), this.getWidth() - thunderSprite.getWidth()};
                    int[] thunderY = {this.getHeight() / 4, this.getHeight() / 6, this.getHeight() / 8};
                    // Math.abs of nextInt() % 3 is always 0–2, because the remainder's magnitude
                    // is below 3. The same pattern picks indices elsewhere.
                    thunderSprite.setPosition(thunderX[Math.abs(random.nextInt() % 3)], thunderY[Math.abs(random.nextInt() % 3)]);
                    thunderTicks = 0; // Reset thunder effect timer
                }
            }

            // Draw reloading indicator if reloading and conditions are met
            g.setFont(smallFont);
            if (reloading && !suspended && health > 0 && wallHealth > 0) {
                g.drawImage(reloadImage, 17, this.getHeight() / 2 - 33, 0); // Reload image
            }
            g.setColor(0, 0, 0); // Set color to black
            // This is the same as lives >= 1 && levelEndTicks >= 12 && !pauseRequested, the
            // try-again case that checkLevelState handles after its one-second wait. When the wall
            // is down, retry.png shows instead.
            if (!(lives < 1 || levelEndTicks < 12 || pauseRequested)) {
                if (wallHealth < 1) {
                    g.setFont(smallFont);
                    g.setColor(255, 255, 0); // Set color to yellow
                    heroSprite.setFrame(5); // Special frame for hero
                    g.drawImage(Image.createImage("/retry.png"), this.getWidth() / 2 - 43, this.getHeight() / 2 - 25, 0); // Retry message
                } else {
                    heroSprite.setFrame(5); // Special frame for hero
                    this.drawTryAgain(g); // Show "try again" message
                }
            } else if (lives <= 0 && levelEndTicks >= 12 && !pauseRequested) {
                // On game over the stored save is cleared.
                if (savedData.size() > 0) {
                    this.saveStore.deleteStore("SampleGame"); // Clear saved game data
                    savedData.removeAllElements();
                }
                heroSprite.setFrame(5); // Special frame for hero
                this.drawGameOver(g); // Show "game over" message
            }

            // Render UI elements if not in exit prompt
            if (!exitPrompt) {
                g.drawImage(life1Image, this.getWidth() - life1Image.getWidth() - 20, 2, 0); // Life 1 image
                g.drawImage(tankImage, this.getWidth() - tankImage.getWidth() - 30, this.getHeight() - tankImage.getHeight(), 0); // Tank image
                g.drawImage(lifeImage, (this.getWidth() - lifeImage.getWidth()) / 2 - 10, 2, 0); // Life image
                g.setColor(255, 255, 0); // Set color to yellow
                g.setFont(smallFont); // Set font
                if (health >= 0) {
                    g.drawString(":" + lives, this.getWidth() - 20, 2, 0); // Draw remaining lives
                }
                g.drawString("DAY:" + day, 0, 2, 0); // Draw current day
                if (health >= 0) {
                    g.drawString(":" + health, this.getWidth() - 30, this.getHeight() - tankImage.getHeight(), 0); // Draw health
                } else {
                    g.drawString(":0", this.getWidth() - 40, this.getHeight() - tankImage.getHeight(), 0); // Display zero health
                }
                g.drawString(":" + zombiesLeft, (this.getWidth() - lifeImage.getWidth()) / 2 + lifeImage.getWidth() - 10, 2, 0); // Remaining zombies
                if (day == bossWaveDay && this.wallHealth >= 0) {
                    g.drawImage(Image.createImage("/life2.png"), 0, 25, 0); // Draw wall health image
                    g.drawString(":" + this.wallHealth, 23, 25, 0); // Display wall health
                }
                g.setFont(smallFont); // Set font for ammo display
                g.setColor(255, 255, 0); // Set color to yellow for ammo
                g.drawImage(bulletImage, 0, this.getHeight() - 13, 0); // Draw ammo image
                if (ammo > 0) {
                    g.drawString(":" + ammo, bulletImage.getWidth(), this.getHeight() - 10, 0); // Draw current ammo
                } else {
                    g.drawString(":0", bulletImage.getWidth(), this.getHeight() - 10, 0); // Display zero ammo
                }

                // Play the reload sound once the ammo runs out
                if (ammo <= 0 && !reloading && reloadSoundStarted == 0 && !suspended && health > 0 && wallHealth > 0) {
                    this.stopShootSound();
                    this.resumeReloadSound();
                    reloadSoundStarted = 1;
                }
                // The reload sound stops as soon as the can or wall falls or the day's zombies are
                // gone.
                if (health <= 0 || wallHealth <= 0 || zombiesLeft <= 0) {
                    this.stopReloadSound(); // Stop reload sound if any critical condition is met
                }
            }

            // Draw level complete or congratulations screens based on day progression
            if (day < bossWaveDay) {
                // Level complete shows for days 1–6 once zombiesLeft is 0 and the game is not
                // paused.
                if (zombiesLeft > 0 || suspended) {
                    return; // Return if conditions are not met
                }
                this.drawLevelComplete(g); // Show "level complete" message
            } else {
                if (day == bossWaveDay && !pauseRequested && zombiesLeft <= 0) {
                    this.drawCongrats(g); // Show congratulations if Day 7 is complete
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
    }

    /**
     * Every slot that is neither alive nor attacking gets frame 5 and the TRANS_ROT90 transform,
     * not just deadZombieIndex. respawnZombie restores TRANS_NONE and frame 0.
     */
    public void showDeadZombies(int deadZombieIndex) {
        // Switch all dead zombies to the dead frame
        try {
            for (int k = 0; k < zombies.size(); k++) {
                // Only zombies that are neither alive nor attacking
                if (aliveFlags[k] || attackingFlags[k]) {
                    continue;
                }
                ((Sprite) this.zombies.elementAt(k)).setTransform(Sprite.TRANS_ROT90);
                ((Sprite) this.zombies.elementAt(k)).setFrame(5);
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print any exceptions for debugging
        }
    }

    // Render the splash screen
    private void drawSplash(Graphics g) {
        try {
            // Draw the splash screen image at the top-left corner
            g.drawImage(Image.createImage("/splash.png"), 0, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Render the logo on the screen when the game starts
    private void drawLogo(Graphics g) {
        try {
            // Set background color to white
            g.setColor(255, 255, 255);
            // Fill the entire screen with the background color
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Draw the logo image centered on the screen
            g.drawImage(Image.createImage("/logo.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Render the sound settings menu
    public void drawSoundMenu(Graphics g) {
        // Set background color to white
        g.setColor(255, 255, 255);
        // Fill the entire screen with the background color
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        try {
            // Draw the background image for the sound menu
            g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);
            // Draw the "Sound" header image
            Image headerImage = Image.createImage("/sound.png");
            g.drawImage(headerImage, (this.getWidth() - headerImage.getWidth()) / 2, 0, 0);

            // Display the current volume level using images
            g.drawImage(this.volumeOffImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // The filled bar is clipped to 10 px per level, starting 25 px left of centre. Volume
            // 3 shows 30 of the 50 px.
            g.setClip(this.getWidth() / 2 - 25, this.getHeight() / 2 - 15, 10 * volumeLevel, 40);
            g.drawImage(this.volumeOnImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Render the "Game Over" screen when the player loses
    public void drawGameOver(Graphics g) {
        try {
            // If not in exit prompt mode, draw the game over image
            if (!this.exitPrompt) {
                g.drawImage(Image.createImage("/gameover.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        } catch (Exception ex) {
        }
    }

    // Render the "Level Complete" message during gameplay
    private void drawLevelComplete(Graphics g) {
        try {
            // If not in exit prompt mode, draw the level complete image and corresponding numbers
            if (!this.exitPrompt) {
                g.drawImage(Image.createImage("/levelcomp.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                if (levelDone == 0) {
                    // levelDone is 1 only between advancing day and the next resetLevel, so day −
                    // 1 is then the finished day.
                    g.drawImage(Image.createImage("/numbers/" + day + ".png"), this.getWidth() / 2 - 64 + 50, this.getHeight() / 2 - 40 + 24, 0);
                } else {
                    g.drawImage(Image.createImage("/numbers/" + (day - 1) + ".png"), this.getWidth() / 2 - 64 + 50, this.getHeight() / 2 - 40 + 24, 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Render the "Try Again" message when the player fails
    private void drawTryAgain(Graphics g) {
        try {
            // If not in exit prompt mode, draw the try again image
            if (!this.exitPrompt) {
                g.drawImage(Image.createImage("/tryagain.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Render the congratulations message when the player completes all levels
    private void drawCongrats(Graphics g) {
        try {
            // Draw the congratulations image
            g.drawImage(Image.createImage("/congrats.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Stop any ongoing timers when the game completes
            this.stopMoveTimer();
            this.stopGameTimer();
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Render help text related to the game’s instructions
    private void drawHelpText(Graphics g) {
        try {
            // Draw the help screen background
            g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);
            g.drawImage(Image.createImage("/helptext.png"), 0, 0, 0);
        } catch (Exception ex) {
        }
    }

    // Display the "About" screen with game information
    private void drawAbout(Graphics g) {
        try {
            // Draw the about screen background
            g.drawImage(Image.createImage("/helpscreen.png"), 0, 0, 0);

            // Draw the about image
            g.drawImage(Image.createImage("/about.png"), 0, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Exit the game safely by stopping all timers and music
    private void exitGame(Graphics g) {
        try {
            // Stop background music and other timers
            this.stopMenuMusic();
            this.stopReloadSound();
            this.stopShootSound();
            this.stopGameTimer();
            this.stopMoveTimer();
            // Ends the loop in run.
            this.running = false; // Set the running flag to false

            // Exit the application
            this.midlet.destroyApp(false);
            this.midlet.notifyDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace(); // Print exceptions for debugging
        }
    }

    // Method to handle the hide notification event
    protected void hideNotify() {
        try {
            // Pause and save a running game when the application is hidden, unless day 7 is won
            if (screenState == gameState && (day != bossWaveDay || zombiesLeft > 0)) {
                // A game hidden mid-play is saved and comes back paused on the exit prompt.
                suspended = true;
                exitPrompt = true;
                pauseRequested = true;
                this.saveGame();
                this.stopGameTimer();
                this.stopMoveTimer();
            }
            // Timers and sound stop whatever the screen.
            menuStarted = 0;
            // Stop the game timer and move timer when the application is hidden
            this.stopGameTimer();
            this.stopMoveTimer();

            // Stop music if it is currently playing
            if (menuMusic != null) {
                this.stopMenuMusic();
            }
            if (reloadMusic != null) {
                this.stopReloadSound();
            }
            if (shootMusic != null) {
                this.stopShootSound();
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
    }

    // Draw the main menu
    public void drawMenu(Graphics g) {
        // Item i is img{i}.png at menuCenterY + 12·i. The highlight for selection s is
        // img{s+6}.png at menuCenterY + 12·(s − 1), which is over item s − 1. Item 0, Continue, is
        // left out when there is neither a paused game nor a save.
        try {
            // Draw the background of the menu
            g.drawImage(Image.createImage("/menubg.png"), 0, 0, 0);

            // Without a paused game or saved data there is nothing to continue
            if (!suspended && savedData.size() <= 0) {
                // Draw menu items starting from index 1 (skip the first item)
                for (int i = 1; i < menuItems.length; i++) {
                    g.drawImage(Image.createImage("/menu/img" + i + ".png"), menuCenterX, menuCenterY + menuItemSpacing * i, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                // Draw all menu items
                for (int i = 0; i < menuItems.length; i++) {
                    g.drawImage(Image.createImage("/menu/img" + i + ".png"), menuCenterX, menuCenterY + menuItemSpacing * i, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            // Highlight the currently selected menu item
            g.drawImage(Image.createImage("/menu/img" + (menuSelection + 6) + ".png"), menuCenterX, (menuCenterY - menuItemSpacing) + menuItemSpacing * menuSelection, Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
    }

    // Handle key press events
    protected void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode); // Get the game action from the key code
        Graphics g = this.getGraphics(); // Get the graphics context for drawing
        try {
            // Handle key events while an exit prompt is displayed
            if (exitPrompt) {
                // On the exit prompt, '*' keeps the game paused and shows the pause screen, and a
                // second '*' resumes it through the branch below. '#' quits.
                if (screenState == gameState && keyCode == KEY_STAR && suspended) {
                    menuStarted = 0; // Reset the menu state
                    suspended = true; // Keep suspended
                    pauseRequested = true; // Request pause
                    exitPrompt = false; // Exit the prompt
                    frameTicks = 0; // Reset frame ticks
                    reloadSoundStarted = 0; // Reset reload sound flag
                    this.repaint(); // Repaint for game state
                } else if (keyCode == KEY_POUND) {
                    this.exitGame(g); // Exit game
                    this.repaint(); // Repaint the display
                }
            } // Handle pause action
            else if (!suspended && !pauseRequested && screenState == gameState && keyCode == KEY_STAR) {
                // Pausing stops all sound. menuStarted 0 lets the menu start its music on the next
                // visit.
                menuStarted = 0; // Reset menu
                pauseRequested = true; // Request pause
                suspended = true; // Suspend game
                this.stopGameTimer(); // Stop game timer
                this.stopMoveTimer(); // Stop move timer
                this.stopMenuMusic(); // Stop menu music
                this.stopReloadSound(); // Stop reload sound
                this.stopShootSound(); // Stop shoot sound
                this.repaint(); // Repaint the display
            } // Resume game from pause
            else if (pauseRequested && keyCode == KEY_STAR && screenState == gameState) {
                if (menuMusic != null) {
                    this.stopMenuMusic(); // Stop menu music
                }
                if (reloadMusic != null) {
                    this.stopReloadSound(); // Stop reload sound
                }
                if (shootMusic != null) {
                    this.stopShootSound(); // Stop shoot sound
                }
                menuStarted = 0; // Reset menu
                reloadSoundStarted = 0; // Reset reload sound flag
                pauseRequested = false; // Resume game
                suspended = false; // Unsuspend game
                this.startGameTimer(); // Start game timer
                this.startMoveTimer(); // Start move timer
                this.repaint(); // Repaint the display
            } // Return to the menu
            else if (keyCode == KEY_POUND && screenState == gameState) {
                try {
                    if (screenState == gameState) {
                        // Handle pause or exit conditions
                        if (day != bossWaveDay && this.levelEndTicks < 12 && this.lives >= 0) {
                            // The day is left paused, for Continue, unless the loss countdown has
                            // run out or day 7 is finished.
                            pauseRequested = true; // Request pause
                            suspended = true; // Suspend game
                        } else if (day == bossWaveDay && this.zombiesLeft > 0) {
                            pauseRequested = true; // Request pause
                            suspended = true; // Suspend game
                        }
                        this.stopGameTimer();
                        this.stopMoveTimer();
                        // A finished day 7 is not saved, because its time went to the high scores.
                        if (day != bossWaveDay) {
                            this.saveGame(); // Save the game before leaving
                        } else if (day == bossWaveDay && this.zombiesLeft > 0) {
                            this.saveGame(); // Save while the final day is unfinished
                        }
                        this.stopReloadSound(); // Stop reload sound
                        this.stopMenuMusic(); // Stop menu music
                        this.stopShootSound(); // Stop shoot sound
                    }
                    menuStarted = 0; // Reset menu
                    screenState = menuState;
                    this.repaint(); // Repaint the display
                } catch (Exception ex) {
                    // Handle exceptions silently
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace(); // Print stack trace for debugging
        }
        // Handle different game states and actions based on user input
        switch (screenState) {
            // menuSelection equals the screenState its item opens: 1 continue, 2 new game (day
            // intro), 3 help, 4 sound, 5 about, 6 high scores, 7 exit.
            case menuState: {
                if (action == DOWN || keyCode == KEY_NUM8) {
                    // Navigate through menu options downwards
                    if (!suspended && savedData.size() <= 0) {
                        // With nothing to continue the selection cycles 2–7, otherwise 1–7. Down
                        // from 7 wraps to 2 or 1.
                        if (menuSelection > 6) {
                            menuSelection = 2; // Wrap around
                        } else {
                            ++menuSelection; // Move to the next menu item
                        }
                    } else if (menuSelection > 6) {
                        menuSelection = 1; // Wrap around
                    } else {
                        ++menuSelection; // Move to the next menu item
                    }
                }
                if (action == UP || keyCode == KEY_NUM2) {
                    // Navigate through menu options upwards
                    --menuSelection; // Move to the previous menu item
                    if (!suspended && savedData.size() <= 0) {
                        // Up from the lowest allowed item wraps to 7.
                        if (menuSelection < 2) {
                            menuSelection = 7; // Wrap around
                        }
                    } else if (menuSelection < 1) {
                        menuSelection = 7; // Wrap around
                    }
                }
                if (action == FIRE || keyCode == KEY_NUM5) {
                    // Select a menu item
                    screenState = menuSelection; // Change to the selected state
                    // New game restarts at day 1 with 3 lives before the intro.
                    if (screenState == introState) { // Start a new game
                        day = 1;
                        lives = 3;
                    }
                }
                this.repaint(); // Repaint the display
                break;
            }
            case introState: {
                if (action == FIRE || keyCode == KEY_NUM5) {
                    if (this.day == 1) {
                        screenState = gameState; // Start a new game
                        this.elapsedSeconds = 0; // Reset elapsed time
                        this.day = 1; // Reset day
                        this.stopMenuMusic(); // Stop menu music
                        if (suspended) {
                            suspended = false; // Unsuspend game
                        }
                        this.resetLevel(); // Reset the level
                    }
                    // Days after 1 rebuild the level here. Day 1 was reset above.
                    if (day > 1) {
                        this.respawnDelay = 15; // Reset respawn delay
                        this.health = 50; // Reset health
                        this.clearLevelSprites(); // Clear level sprites
                        this.resetLevel(); // Reset the level
                    }
                    screenState = gameState; // Set to game state
                    this.repaint(); // Repaint the display
                }
                break;
            }
            case helpState: {
                if (action == FIRE || keyCode == KEY_NUM5 || keyCode == KEY_POUND) {
                    menuStarted = 0; // Reset menu
                    screenState = menuState;
                    this.repaint(); // Repaint the display
                }
                break;
            }
            case soundState: {
                if (action == FIRE || keyCode == KEY_POUND) {
                    menuStarted = 0; // Reset menu
                    screenState = menuState;
                    this.repaint(); // Repaint the display
                }
                if (action == LEFT) {
                    if (volumeLevel > 0) {
                        --volumeLevel; // Decrease volume
                        if (menuMusic != null) {
                            this.musicVolumeControl.setLevel(volumeLevel * 20); // Adjust menu music volume
                        }
                        if (reloadMusic != null) {
                            this.reloadVolumeControl.setLevel(volumeLevel * 20); // Adjust reload music volume
                        }
                        if (shootMusic != null) {
                            this.shootVolumeControl.setLevel(volumeLevel * 20); // Adjust shoot music volume
                        }
                    }
                    // Volume 0 also turns sound off, and raising it turns sound back on.
                    if (volumeLevel == 0) {
                        soundEnabled = false; // Disable sound if volume is zero
                    }
                    screenState = soundState;
                    this.repaint(); // Repaint the display
                } else if (action == RIGHT) {
                    if (volumeLevel < 5) {
                        soundEnabled = true; // Enable sound
                        ++volumeLevel; // Increase volume
                        if (menuMusic != null) {
                            this.musicVolumeControl.setLevel(volumeLevel * 20); // Adjust menu music volume
                        }
                        if (reloadMusic != null) {
                            this.reloadVolumeControl.setLevel(volumeLevel * 20); // Adjust reload music volume
                        }
                        if (shootMusic != null) {
                            this.shootVolumeControl.setLevel(volumeLevel * 20); // Adjust shoot music volume
                        }
                    }
                    screenState = soundState;
                    this.repaint(); // Repaint the display
                }
                break;
            }
            case aboutState: {
                if (action == FIRE || keyCode == KEY_NUM5 || keyCode == KEY_POUND) {
                    menuStarted = 0; // Reset menu
                    screenState = menuState;
                    this.repaint(); // Repaint the display
                }
                break;
            }
            case highScoreState: {
                if (action == FIRE || keyCode == KEY_NUM5 || keyCode == KEY_POUND) {
                    menuStarted = 0; // Reset menu
                    screenState = menuState;
                    this.repaint(); // Repaint the display
                }
                break;
            }
            case gameState: {
                if (!suspended) { // If the game is not suspended
                    if (keyCode == KEY_NUM0) { // Check if key for reloading is pressed
                        // A reload starts only with an empty magazine. '0' always silences the
                        // reload prompt sound.
                        if (ammo <= 0 && health > 0) {
                            reloading = true; // Start reloading
                        }
                        reloadSoundStarted = 0; // Reset reload sound flag
                        this.stopReloadSound(); // Stop reload sound
                        keyTicks = 0; // Reset key ticks
                    }
                    // One shot per key press, only with health and ammo left and before the loss
                    // countdown starts.
                    if ((action == FIRE || keyCode == KEY_NUM5) && health >= 1 && ammo >= 1 && !firing && levelEndTicks < 1) {
                        // If action key is pressed and conditions are met
                        firing = true; // Fire a shot
                        this.resumeShootSound(); // Resume shoot sound
                        --ammo; // Decrease ammo count
                    }
                }
                this.repaint(); // Repaint the display
                break;
            }
            default:
                break;
        }
    }

    // Save the completion time as a high score entry
    public void saveHighScore() {
        // Clear existing saved data if any
        if (savedData.size() > 0) {
            this.saveStore.deleteStore("SampleGame");
            savedData.removeAllElements();
        }
        // Open the high score store and save the current time
        this.saveStore.openStore("HighScore");

        // Format time and save to high score store
        if (elapsedSeconds < 10 && minutes < 10 && hours < 10) {
            // Each field is zero-padded to two digits, so 12 h 30 min 7 s is saved as "12:30:07".
            this.saveStore.addRecord("0" + String.valueOf(hours) + ":0" + String.valueOf(minutes) + ":0" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds < 10 && minutes < 10 && hours >= 10) {
            this.saveStore.addRecord(String.valueOf(hours) + ":0" + String.valueOf(minutes) + ":0" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds >= 10 && minutes < 10 && hours < 10) {
            this.saveStore.addRecord("0" + String.valueOf(hours) + ":0" + String.valueOf(minutes) + ":" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds < 10 && minutes >= 10 && hours < 10) {
            this.saveStore.addRecord("0" + String.valueOf(hours) + ":" + String.valueOf(minutes) + ":0" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds >= 10 && minutes >= 10 && hours >= 10) {
            this.saveStore.addRecord(String.valueOf(hours) + ":" + String.valueOf(minutes) + ":" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds >= 10 && minutes >= 10 && hours < 10) {
            this.saveStore.addRecord("0" + String.valueOf(hours) + ":" + String.valueOf(minutes) + ":" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds < 10 && minutes >= 10 && hours >= 10) {
            this.saveStore.addRecord(String.valueOf(hours) + ":" + String.valueOf(minutes) + ":0" + String.valueOf(elapsedSeconds));
        } else if (elapsedSeconds >= 10 && minutes < 10 && hours >= 10) {
            this.saveStore.addRecord(String.valueOf(hours) + ":0" + String.valueOf(minutes) + ":" + String.valueOf(elapsedSeconds));
        } else {
            this.saveStore.addRecord(String.valueOf(hours) + ":" + String.valueOf(minutes) + ":" + String.valueOf(elapsedSeconds));
        }
        // Close the high score store
        this.saveStore.closeStore();
    }

    // Start the one-second timer that counts play time and damage ticks
    private void startGameTimer() {
        // Guarded by null, so repeated starts keep a single timer. A cancelled Timer cannot be
        // scheduled again, so stopGameTimer drops it and a new one is built each time.
        if (gameTimer == null) {
            System.out.println("--------timer---------");
            gameTimer = new Timer();
            gameTimerTask = new TimerTask() {
                public void run() {
                    // Counters advance only during gameplay and never while suspended.
                    if (screenState == gameState && !suspended) {
                        if (reloading) {
                            reloadSeconds++;
                        }
                        // Day 6's visibility cycle in updateZombies counts these seconds.
                        if (day == 6) {
                            phase++;
                        }
                        elapsedSeconds++;
                        damageTicks++;
                        if (day > 6) {
                            wallDamageTicks++;
                        }
                    }
                }
            };
            // No initial delay, 1000 ms period.
            gameTimer.schedule(gameTimerTask, 0L, 1000L);
        }
    }

    // Start the 100 ms timer that drives movement, animation and respawn delay
    private void startMoveTimer() {
        if (moveTimer == null) {
            System.out.println("--------timer1---------");
            moveTimer = new Timer();
            moveTimerTask = new TimerTask() {
                public void run() {
                    if (screenState == gameState && !suspended) {
                        moveTicks++;
                        frameTicks++;
                        if (day >= 5) {
                            thunderTicks++;
                        }
                        animTicks++;
                        // respawnDelay drops once per dead slot on every 100 ms tick, so more
                        // corpses shorten the respawn delay. From 5, one corpse takes 5 ticks
                        // (about 500 ms); two corpses take 3 ticks (about 300 ms).
                        for (int i = 0; i < zombies.size(); i++) {
                            if (!aliveFlags[i] && respawnDelay > 0) {
                                respawnDelay--;
                                System.out.println(respawnDelay + "-------limit");
                            }
                            // Once the can or the wall has fallen, this counts once per attacking
                            // zombie per tick. Three attackers pass the threshold of 12 in four
                            // ticks, about 400 ms.
                            if ((health <= 0 || wallHealth <= 0) && aliveFlags[i] && attackingFlags[i]) {
                                levelEndTicks++;
                            }
                        }
                    }
                }
            };
            // No initial delay, 100 ms period. This tick drives frames, movement, animation and
            // the respawn delay.
            moveTimer.schedule(moveTimerTask, 0L, 100L);
        }
    }

    public void stopGameTimer() {
        if (gameTimer != null) {
            System.out.println("--------timer cancel---------");
            gameTimer.cancel();
            gameTimer = null;
        }
    }

    public void stopMoveTimer() {
        if (moveTimer != null) {
            System.out.println("--------timer 1 cancel---------");
            moveTimer.cancel();
            moveTimer = null;
        }
    }
}
