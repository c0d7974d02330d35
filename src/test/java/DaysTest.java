/*
 * Drives the game across day changes and the end of day seven through the Phone helpers, checking
 * GameScreen's fields directly. Each test begins at a fresh menu through Phone.startDay, which
 * sets the day while the instructions page is up and then starts play. Because the game advances
 * on its own timers, the results are polled with waitFor rather than asserted at once. The win on
 * day seven is checked for the saved high score and the return to the menu, including when the
 * screen is hidden during the congratulations.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DaysTest
{
  @Test
  public void eachDayWonLeadsToTheNextWithItsPageThunderAndWall()
  {
    GameScreen s = Phone.startDay(1);
    // clearDay sets the quota to one and shoots zombie 0 until the quota reaches zero, so each day
    // here is won with a single kill.
    Phone.clearDay(s);
    // day rises before resetLevel sets the new quota, and the zombies come after it.
    Phone.waitFor("day 2 with its quota and zombies",
      () -> (s.day == 2) && (s.enemiesLeft == 25) && (s.sprites.size() == 3));
    assertEquals(s.stateGame, s.state);
    // Setting day 3 during play means the next clear lands on day 4, whose instructions page the
    // test expects to appear and then give way to play with no key pressed.
    s.day = 3;
    Phone.clearDay(s);
    Phone.waitFor("day 4's page", () -> (s.day == 4) && (s.state == s.stateInstructions));
    Phone.waitFor("day 4 to start by itself", () -> s.state == s.stateGame);
    // Day 4 expects 25 rounds and 5 zombies, against day 1's 15 rounds and 3 zombies in PlayTest.
    assertEquals(25, s.ammo);
    assertEquals(5, s.sprites.size());
    Phone.clearDay(s);
    Phone.waitFor("day 5", () -> (s.day == 5) && (s.enemiesLeft == 40));
    // The thunder sprite must exist as soon as day 5 is reached, but the strike itself comes
    // later, so thunderTicks is polled.
    assertNotNull(s.thunderSprite);
    Phone.waitFor("thunder", () -> s.thunderTicks > 0);
    Phone.clearDay(s);
    Phone.waitFor("day 6's page", () -> (s.day == 6) && (s.state == s.stateInstructions));
    // On day 6's page FIRE starts play with the wall hidden, while on day 7 the '5' key starts
    // play with the wall shown and a quota of 50.
    Phone.press(Phone.key(Canvas.FIRE));
    assertEquals(s.stateGame, s.state);
    assertFalse(s.wallSprite.isVisible());
    Phone.clearDay(s);
    Phone.waitFor("day 7's page", () -> (s.day == 7) && (s.state == s.stateInstructions));
    Phone.press('5');
    assertEquals(s.stateGame, s.state);
    assertEquals(50, s.enemiesLeft);
    assertTrue(s.wallSprite.isVisible());
    Phone.waitFor("thunder", () -> s.thunderTicks > 0);
  }
  
  @Test
  public void clearingDaySevenSavesThePaddedTimeAndReturnsToTheMenu() throws Exception
  {
    GameScreen s = Phone.startDay(7);
    // The clock is held at 10 seconds for the win.
    s.stopGameTimer();
    // With seconds held at 10, the single record in the HighScore store, emptied by fresh(), is
    // expected to be the padded "00:00:10".
    s.seconds = 10;
    Phone.clearDay(s);
    Phone.waitFor("the menu after congrats", () -> s.state == s.stateMenu);
    assertEquals(java.util.Arrays.asList("00:00:10"), Phone.records("HighScore"));
  }
  
  @Test
  public void hiddenDuringCongratsTheWonGameIsNeitherPausedNorSaved() throws Exception
  {
    GameScreen s = Phone.startDay(7);
    Phone.clearDay(s);
    // The test takes a null fastTimer as the sign that the congratulations are on screen.
    Phone.waitFor("congrats", () -> s.fastTimer == null);
    s.hideNotify();
    Phone.waitFor("the menu after congrats", () -> s.state == s.stateMenu);
    assertEquals(1, Phone.records("HighScore").size());
    // Unlike hiding during play in HideTest, which writes day and lives, a won game leaves
    // SampleGame empty.
    assertEquals(java.util.Collections.emptyList(), Phone.records("SampleGame"));
  }
}
