/*
 * Hiding the screen during play is expected to pause the game, stop its clock, write day and lives
 * to SampleGame and raise an exit prompt. Star dismisses the prompt, and after a second hide,
 * pound ends the MIDlet.
 */
import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HideTest
{
  @Test
  public void hiddenDuringPlayPausesSavesAndPromptsToExit() throws Exception
  {
    GameScreen s = Phone.startDay(2);
    s.hideNotify();
    assertTrue(s.paused);
    assertTrue(s.exitPrompt);
    assertNull(s.gameTimer);
    // The records come back in id order, day first and lives second: day 2 with the starting 3
    // lives.
    assertEquals(Arrays.asList("2", "3"), Phone.records("SampleGame"));
    Phone.press(Phone.STAR);
    assertFalse(s.exitPrompt);
    assertTrue("back to the paused game", s.paused);
    assertEquals(s.stateGame, s.state);
    s.hideNotify();
    // The MIDlet ends inside the key's handler, so there is no handled key to wait for.
    Phone.hold(Phone.POUND);
    Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    assertFalse(s.running);
  }
}
