import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class EMidlet
  extends MIDlet
{
  GameScreen screen;
  
  protected void startApp()
  {
    // startApp runs again after a pause, so the game screen is built only once.
    if (this.screen == null) {
      this.screen = new GameScreen(this);
    }
    Display.getDisplay(this).setCurrent(this.screen);
  }
  
  protected void pauseApp() {}
  
  protected void destroyApp(boolean unconditional) {}
}
