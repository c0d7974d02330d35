import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ExitTest
{
  @Test
  public void exitRowStopsEverythingAndEndsTheMidlet()
  {
    GameScreen s = Phone.fresh();
    Phone.press(Phone.key(Canvas.UP));
    assertEquals(s.stateExit, s.menuCursor);
    // The MIDlet ends inside the key's handler, so there is no handled key to wait for.
    Phone.hold(Phone.key(Canvas.FIRE));
    Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    assertEquals(false, s.running);
    assertNull(s.menuPlayer);
    assertNull(s.gameTimer);
    assertNull(s.fastTimer);
  }
}
