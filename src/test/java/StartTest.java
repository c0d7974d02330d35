/*
 * Watches the MIDlet's first start by polling the screen's state, and expects logo, then splash,
 * then menu. It also expects the cursor on newgame, no saved records, an unpaused game and a
 * created menu music player.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class StartTest
{
  @Test
  public void startShowsLogoThenSplashThenMenuOnNewGame()
  {
    GameScreen s = Phone.screen();
    List<Integer> seen = new ArrayList<Integer>();
    Phone.waitFor("the menu", () -> {
      int state = s.state;
      // Only changes are recorded, so many polls of one state add a single entry.
      if (seen.isEmpty() || (seen.get(seen.size() - 1) != state)) {
        seen.add(state);
      }
      return (state == s.stateMenu) && (s.menuLoaded == 1);
    });
    assertEquals(Arrays.asList(s.stateLogo, s.stateSplash, s.stateMenu), seen);
    assertEquals(s.stateInstructions, s.menuCursor);
    assertEquals("no continue row", 0, s.savedRecords.size());
    assertFalse(s.paused);
    assertNotNull("menu music", s.menuPlayer);
  }
}
