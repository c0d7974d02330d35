import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: runs EMidlet in-process in MicroEmulator's Headless host at 240x320 (once per JVM,
 * with memory record stores), sends keys the way the host does, and polls the game's state.
 */
public class Phone
{
  public static final int STAR = 42;
  public static final int POUND = 35;
  
  static EMidlet midlet;
  
  public static synchronized EMidlet midlet()
  {
    if (midlet == null)
    {
      new Thread(() -> Headless.main(new String[] { "--resizableDevice", "240", "320", 
        "--appclassloader", "system", "EMidlet" })).start();
      waitFor("EMidlet started", () -> (MIDletBridge.getCurrentMIDlet() instanceof EMidlet)
        && (Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen));
      midlet = (EMidlet)MIDletBridge.getCurrentMIDlet();
    }
    return midlet;
  }
  
  public static GameScreen screen()
  {
    return (GameScreen)Display.getDisplay(midlet()).getCurrent();
  }
  
  /**
   * Starts the program again, as after the phone closed it: the old screen stops and EMidlet
   * builds a new GameScreen. Record stores are kept.
   */
  public static GameScreen restart()
  {
    EMidlet m = midlet();
    GameScreen old = m.screen;
    old.running = false;
    old.stopGameTimer();
    old.stopFastTimer();
    m.screen = null;
    m.startApp();
    GameScreen s = m.screen;
    waitFor("the menu", () -> (screen() == s) && (s.state == s.stateMenu) && (s.menuLoaded == 1));
    return s;
  }
  
  /**
   * A new start with no saved game and no high scores, at the menu.
   */
  public static GameScreen fresh()
  {
    midlet();
    ScoreStore stores = new ScoreStore();
    stores.deleteStore("SampleGame");
    stores.deleteStore("HighScore");
    return restart();
  }
  
  /**
   * From a fresh menu, "newgame" and its instructions page, with the page left on the given day.
   */
  public static GameScreen startDay(int day)
  {
    GameScreen s = fresh();
    press(key(Canvas.FIRE));
    waitFor("the instructions page", () -> s.state == s.stateInstructions);
    s.day = day;
    press(key(Canvas.FIRE));
    waitFor("day " + day, () -> (s.state == s.stateGame) && (s.day == day));
    return s;
  }
  
  public static int key(int gameAction)
  {
    return screen().getKeyCode(gameAction);
  }
  
  /**
   * Presses and releases each key through the host's display, then waits until the game has
   * handled them and painted what they changed: the host queues keys, repaints and callSerially
   * in one event queue, so the second round trip follows the repaints that the keys queued.
   */
  public static void press(int... keys)
  {
    for (int key : keys)
    {
      hold(key);
      release(key);
    }
    for (int round = 0; round < 2; round++)
    {
      CountDownLatch done = new CountDownLatch(1);
      Display.getDisplay(midlet()).callSerially(done::countDown);
      try
      {
        if (!done.await(20, TimeUnit.SECONDS)) {
          fail("keys not handled");
        }
      }
      catch (InterruptedException e)
      {
        throw new RuntimeException(e);
      }
    }
  }
  
  public static void hold(int key)
  {
    MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyPressed(key);
  }
  
  public static void release(int key)
  {
    MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess().keyReleased(key);
  }
  
  /**
   * Puts the crosshair over the middle of zombie i's collision area and fires one round.
   */
  public static void shoot(GameScreen s, int i)
  {
    Sprite zombie = (Sprite)s.sprites.elementAt(i);
    int height = zombie.getHeight();
    int[] middle = height == 70 ? new int[] { 14, 45 } : height == 72 ? new int[] { 40, 15 }
      : height == 73 ? new int[] { 58, 33 } : height == 74 ? new int[] { 30, 67 } : new int[] { 40, 35 };
    s.gunSprite.setPosition(zombie.getX() + middle[0] - 15, zombie.getY() + middle[1] - 15);
    press(key(Canvas.FIRE));
    waitFor("the shot", () -> !s.firing);
  }
  
  /**
   * Leaves one zombie in the day's quota and kills zombie 0.
   */
  public static void clearDay(GameScreen s)
  {
    waitFor("zombie 0", () -> (s.sprites != null) && (s.sprites.size() > 0));
    s.enemiesLeft = 1;
    while (s.enemiesLeft > 0)
    {
      if (s.ammo < 1) {
        fail("no round left to clear day " + s.day);
      }
      shoot(s, 0);
    }
  }
  
  /**
   * Fires every round left at a spot no zombie reaches (they never walk left of x = 0).
   */
  public static void emptyClip(GameScreen s)
  {
    s.gunSprite.setPosition(-100, 100);
    while (s.ammo > 0)
    {
      press(key(Canvas.FIRE));
      waitFor("the shot", () -> !s.firing);
    }
  }
  
  public static List<String> records(String name) throws Exception
  {
    RecordStore store = RecordStore.openRecordStore(name, true);
    List<String> records = new ArrayList<String>();
    for (int id = 1; id < store.getNextRecordID(); id++) {
      records.add(new String(store.getRecord(id)));
    }
    store.closeRecordStore();
    return records;
  }
  
  public static void addRecords(String name, String... records)
  {
    ScoreStore store = new ScoreStore();
    store.openStore(name);
    for (String record : records) {
      store.addRecord(record);
    }
    store.closeStore();
  }
  
  public static void waitFor(String what, BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try
      {
        Thread.sleep(10);
      }
      catch (InterruptedException e)
      {
        throw new RuntimeException(e);
      }
    }
  }
}
