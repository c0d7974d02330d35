/*
 * Checks the main menu through keys sent by Phone.press, which returns only once the game has
 * handled them and repainted. The cursor holds the state number of the row it points at, and with
 * no saved game the continue row, 1, is skipped, so the rows run from 2 to 7.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest
{
  @Test
  public void cursorMovesAndWrapsOverTheShownRows()
  {
    GameScreen s = Phone.fresh();
    Phone.press(Phone.key(Canvas.UP));
    assertEquals("up from newgame wraps to exit", 7, s.menuCursor);
    Phone.press(Phone.key(Canvas.DOWN));
    assertEquals("down from exit wraps to newgame", 2, s.menuCursor);
    // On the keypad '8' moves down and '2' up, so the cursor goes from 2 to 3, to 4, and back to
    // 3.
    Phone.press('8', '8', '2');
    assertEquals(3, s.menuCursor);
    Phone.press('5');
    // '5' selects like FIRE, and row 3 opens help.
    assertEquals(s.stateHelp, s.state);
  }
  
  @Test
  public void helpAndAboutOpenAndGoBack()
  {
    GameScreen s = Phone.fresh();
    Phone.press(Phone.key(Canvas.DOWN), Phone.key(Canvas.FIRE));
    assertEquals(s.stateHelp, s.state);
    Phone.press(Phone.POUND);
    assertEquals(s.stateMenu, s.state);
    Phone.press(Phone.key(Canvas.DOWN), Phone.key(Canvas.DOWN), '5');
    assertEquals(s.stateAbout, s.state);
    Phone.press(Phone.key(Canvas.FIRE));
    assertEquals(s.stateMenu, s.state);
  }
  
  @Test
  public void soundStepsTheVolumeAndTurnsSoundOffAtZero()
  {
    GameScreen s = Phone.fresh();
    Phone.press('8', '8', Phone.key(Canvas.FIRE));
    assertEquals(s.stateSound, s.state);
    // Six LEFT presses are enough to reach the floor of 0 from any starting level up to 6, and the
    // test expects sound to be off at 0 and on again after one RIGHT.
    for (int i = 0; i < 6; i++) {
      Phone.press(Phone.key(Canvas.LEFT));
    }
    assertEquals(0, s.volumeLevel);
    assertFalse(s.soundOn);
    Phone.press(Phone.key(Canvas.RIGHT));
    assertEquals(1, s.volumeLevel);
    assertTrue(s.soundOn);
    // Five RIGHT presses from 1 would give 6, but the level stops at 5, the top.
    for (int i = 0; i < 5; i++) {
      Phone.press(Phone.key(Canvas.RIGHT));
    }
    assertEquals(5, s.volumeLevel);
    Phone.press(Phone.POUND);
    assertEquals(s.stateMenu, s.state);
  }
  
  @Test
  public void highScoresListTheSavedTimesFastestFirst()
  {
    GameScreen s = Phone.fresh();
    // The times are added out of order, and readScores sorts them as text, which is time order for
    // zero-padded hh:mm:ss.
    Phone.addRecords("HighScore", "00:10:00", "00:01:05", "01:00:00");
    Phone.press('8', '8', '8', '8', Phone.key(Canvas.FIRE));
    assertEquals(s.stateHighScore, s.state);
    final List<String> lines = new ArrayList<String>();
    // This Graphics stub records only the strings drawn, so drawHighScores can be called directly.
    // The equality below also expects no other text, with each line drawn as its rank, ")" and the
    // time.
    s.drawHighScores(new Graphics()
    {
      public void setColor(int rgb) {}
      
      public void fillRect(int x, int y, int width, int height) {}
      
      public void drawImage(Image image, int x, int y, int anchor) {}
      
      public void drawString(String text, int x, int y, int anchor)
      {
        lines.add(text);
      }
    });
    assertEquals(Arrays.asList("1)00:01:05", "2)00:10:00", "3)01:00:00"), lines);
    Phone.press(Phone.POUND);
    assertEquals(s.stateMenu, s.state);
  }
}
