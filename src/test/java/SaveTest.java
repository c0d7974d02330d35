/*
 * Checks the two ways a game is kept. Pound during play goes to the menu with the game paused in
 * memory; on day 1 it writes nothing, and on day 2 it writes day and lives to SampleGame. A new
 * GameScreen from Phone.restart reads those records into savedRecords and offers continue, and the
 * store is emptied once it is used.
 */
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SaveTest
{
  @Test
  public void poundKeepsTheGamePausedAndContinueResumesIt() throws Exception
  {
    GameScreen s = Phone.startDay(1);
    // The vector and quota are kept so that continue can be shown to resume the same game objects
    // rather than a new day.
    Vector zombies = s.sprites;
    int left = s.enemiesLeft;
    Phone.press(Phone.POUND);
    assertEquals(s.stateMenu, s.state);
    assertTrue(s.paused);
    assertEquals("day 1 is not saved", Collections.emptyList(), Phone.records("SampleGame"));
    Phone.press(Phone.key(Canvas.UP));
    // Continue is row 1, one above newgame, and is reachable here because the paused game is still
    // in memory.
    assertEquals("the cursor reaches continue", 1, s.menuCursor);
    Phone.press(Phone.key(Canvas.FIRE));
    Phone.waitFor("the game again", () -> s.state == s.stateGame);
    assertFalse(s.paused);
    assertSame(zombies, s.sprites);
    assertEquals(left, s.enemiesLeft);
    assertNotNull(s.gameTimer);
  }
  
  @Test
  public void aSavedGameContinuesAtTheNextStartOnce() throws Exception
  {
    GameScreen s = Phone.startDay(2);
    // Lives are set to 2 so the saved record differs from the starting 3, and both records read
    // "2": day then lives.
    s.lives = 2;
    Phone.press(Phone.POUND);
    assertEquals(Arrays.asList("2", "2"), Phone.records("SampleGame"));
    GameScreen next = Phone.restart();
    assertEquals(2, next.savedRecords.size());
    // Because a save exists, UP from newgame stops on continue, and FIRE loads day 2 with 2 lives.
    Phone.press(Phone.key(Canvas.UP), Phone.key(Canvas.FIRE));
    Phone.waitFor("the saved game", () -> next.state == next.stateGame);
    assertEquals(2, next.day);
    assertEquals(2, next.lives);
    assertEquals(Collections.emptyList(), Phone.records("SampleGame"));
    GameScreen after = Phone.restart();
    assertEquals(0, after.savedRecords.size());
    // With no save, UP wraps from newgame straight to exit at 7.
    Phone.press(Phone.key(Canvas.UP));
    assertEquals("no continue row", 7, after.menuCursor);
  }
}
