/*
 * Plays day one and day four through the headless emulator: aiming, shooting, reloading, losing
 * health and lives, and pausing. Phone.shoot puts the crosshair on the middle of a zombie and
 * fires one round, then waits until firing clears. zombie(s, i) reads slot i of the game's sprite
 * vector, and that slot is the one the alive and hitCount arrays are indexed by. Anything driven
 * by the game's timers is polled with waitFor rather than asserted at once.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayTest
{
  static Sprite zombie(GameScreen s, int i)
  {
    return (Sprite)s.sprites.elementAt(i);
  }
  
  /**
   * Either coordinate changing is taken as proof that the game loop is ticking.
   */
  static void waitForZombieToMove(GameScreen s)
  {
    int x = zombie(s, 0).getX();
    int y = zombie(s, 0).getY();
    Phone.waitFor("zombie 0 to move", () -> (zombie(s, 0).getX() != x) || (zombie(s, 0).getY() != y));
  }
  
  @Test
  public void newGameAfterFiveSecondsOnTheMenuStartsDayOne() throws Exception
  {
    GameScreen s = Phone.fresh();
    // The menu's loop must have run long enough for the JVM to compile it.
    Thread.sleep(5000);
    Phone.press(Phone.key(Canvas.FIRE));
    // FIRE on newgame opens the instructions page, and '5' then starts day 1 with the values
    // asserted below.
    assertEquals(s.stateInstructions, s.state);
    Phone.press('5');
    assertEquals(s.stateGame, s.state);
    assertEquals(1, s.day);
    assertEquals(25, s.enemiesLeft);
    assertEquals(3, s.lives);
    assertEquals(50, s.playerHealth);
    assertEquals(15, s.ammo);
    assertEquals(30, s.gunSprite.getWidth());
    assertEquals(30, s.gunSprite.getHeight());
    assertEquals(50, s.heroSprite.getWidth());
    assertEquals(80, s.heroSprite.getHeight());
    assertEquals(60, s.trashSprite.getWidth());
    assertEquals(60, s.trashSprite.getHeight());
    assertEquals(3, s.sprites.size());
    for (int i = 0; i < 3; i++)
    {
      assertEquals(80, zombie(s, i).getWidth());
      assertEquals(71, zombie(s, i).getHeight());
    }
    waitForZombieToMove(s);
  }
  
  @Test
  public void heldArrowsAimAndTwoHitsKillAZombie()
  {
    GameScreen s = Phone.startDay(1);
    // Holding RIGHT moves the crosshair again and again while the key is down, so the test waits
    // for at least 30 pixels of travel instead of pressing once per step.
    int x = s.gunSprite.getX();
    Phone.hold(Phone.key(Canvas.RIGHT));
    Phone.waitFor("the crosshair to move right", () -> s.gunSprite.getX() >= x + 30);
    Phone.release(Phone.key(Canvas.RIGHT));
    // Each shot costs a round, 15 to 14 to 13. The first hit only counts in hitCount, and the
    // second kills, lowering the quota from 25 to 24.
    Phone.shoot(s, 0);
    assertEquals(14, s.ammo);
    assertEquals(1, s.hitCount[0]);
    assertEquals(25, s.enemiesLeft);
    assertTrue(s.alive[0]);
    Phone.shoot(s, 0);
    assertEquals(13, s.ammo);
    assertEquals(24, s.enemiesLeft);
    assertFalse(s.alive[0]);
    // The dead zombie's slot is filled again by a new live one.
    Phone.waitFor("a new zombie in slot 0", () -> s.alive[0]);
    Phone.emptyClip(s);
    // With no rounds left, FIRE must not start a shot.
    Phone.press(Phone.key(Canvas.FIRE));
    assertEquals(0, s.ammo);
    assertFalse("no round, no shot", s.firing);
  }
  
  @Test
  public void eachZombieTakesItsOwnHitsAndFromDayFourOneKills()
  {
    GameScreen s = Phone.startDay(1);
    Phone.shoot(s, 1);
    // Hits are counted per zombie, so one hit on zombie 1 and one on zombie 0 leave both alive.
    Phone.shoot(s, 0);
    assertTrue("one hit on each of two zombies kills neither", s.alive[0] && s.alive[1]);
    assertEquals(25, s.enemiesLeft);
    GameScreen s4 = Phone.fresh();
    Phone.press(Phone.key(Canvas.FIRE));
    // The day is changed while the instructions page is up, and the page moves on to play by
    // itself.
    s4.day = 4;
    Phone.waitFor("day 4 to start by itself",
      () -> (s4.state == s4.stateGame) && (s4.sprites != null) && (s4.sprites.size() == 5));
    Phone.shoot(s4, 0);
    assertFalse(s4.alive[0]);
    // On day 4 one hit kills, and 29 left after one kill means the day's quota is 30.
    assertEquals(29, s4.enemiesLeft);
  }
  
  @Test
  public void zeroReloadsOnlyAnEmptyClip()
  {
    GameScreen s = Phone.startDay(1);
    // '0' does nothing while the clip is full. After the clip is emptied it sets reloadPending,
    // and the refill to 15 comes later rather than at once.
    Phone.press('0');
    assertFalse(s.reloadPending);
    assertEquals(15, s.ammo);
    Phone.emptyClip(s);
    Phone.press('0');
    assertTrue(s.reloadPending);
    assertEquals(0, s.ammo);
    Phone.waitFor("the clip to refill", () -> (s.ammo == 15) && !s.reloadPending);
  }
  
  @Test
  public void zombiesAtTheCanCostHealthThenLivesThenTheGame()
  {
    GameScreen s = Phone.startDay(1);
    // attackers counts the zombies at the can, and they drain playerHealth down from 50.
    Phone.waitFor("a zombie at the can to lower health", () -> (s.attackers > 0) && (s.playerHealth < 50));
    // With health at 1 the next drain ends it: lives go from 3 to 2, health goes back to 50, and
    // the day restarts with its full quota of 25.
    s.playerHealth = 1;
    Phone.waitFor("a life lost and the day restarted", () -> (s.lives == 2) && (s.playerHealth == 50));
    assertEquals(s.stateGame, s.state);
    assertEquals(25, s.enemiesLeft);
    // With no lives left the next loss ends the game, and the menu is expected to show with lives
    // back at 3 and the cursor on newgame, 2.
    s.lives = 0;
    Phone.waitFor("a zombie at the can", () -> s.attackers > 0);
    s.playerHealth = 1;
    Phone.waitFor("game over and the menu", () -> s.state == s.stateMenu);
    assertEquals(3, s.lives);
    assertEquals(2, s.menuCursor);
    // Game over again, with a repaint that comes before the next game step.
    Phone.press(Phone.key(Canvas.FIRE), Phone.key(Canvas.FIRE));
    assertEquals(s.stateGame, s.state);
    // The two FIRE presses went through newgame and the instructions page. Health and lives are
    // now zeroed by hand so that the repaint forced below meets a lost game.
    s.lives = 0;
    s.playerHealth = 0;
    s.downTicks = 7;
    s.repaint();
    s.serviceRepaints();
    Phone.waitFor("game over and the menu after the repaint", () -> s.state == s.stateMenu);
  }
  
  @Test
  public void starPausesAndResumes()
  {
    GameScreen s = Phone.startDay(1);
    waitForZombieToMove(s);
    // Star is expected to pause the game, show the pause menu and clear both timers, and a second
    // star resumes it, as shown by zombie 0 moving again.
    Phone.press(Phone.STAR);
    assertTrue(s.paused);
    assertTrue(s.pauseMenuShown);
    assertNull("the clock stops", s.gameTimer);
    assertNull(s.fastTimer);
    Phone.press(Phone.STAR);
    assertFalse(s.paused);
    assertNotNull(s.gameTimer);
    waitForZombieToMove(s);
  }
}
