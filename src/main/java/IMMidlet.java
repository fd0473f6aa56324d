import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * This is the main MIDlet class for the application. Displays the main menu by default on startup. The class 
 * provides methods for displaying screens and alerts.
 * Includes methods showScreen, showAlert and clearScreen.
 * 
 */
public class IMMidlet extends MIDlet{

  /** Time the last alert was shown, or -1. Used to let a timed alert finish before
   *  the next screen replaces it. */
  private long lastAlertTime = -1;

  /** The last screen shown that is not an alert: an alert shown over another alert returns to it. */
  private Displayable lastScreen;
    
  /**
   * Runs on every start and resume. The Registry entry must come first, because AppPropertyLoader
   * reads "IMMIDLET" from it. InitState makes property loading happen only once.
   */
  public void startApp() throws MIDletStateChangeException {
    AppRegistry.put("IMMIDLET", this);
    if (!InitState.isInitialized()) {
      AppPropertyLoader.loadAppProperties();
      InitState.markInitialized();
    }
    // The main menu is made current first, so the login warning has a screen to return to once it
    // is dismissed.
    showScreen(new MainMenuForm());
    SettingsStore settings = new SettingsStore();
    String[] nodeLogin;
    // Login counts as set only with exactly two non-blank entries. Otherwise the networker is not
    // started.
    if((nodeLogin=settings.getLogin())==null||
        nodeLogin.length!=2||
        nodeLogin[0].trim().length()==0||
        nodeLogin[1].trim().length()==0) {
      /** Login info not set.Display warning alert */
      Alert warn = new Alert("Login Info Warning","Please set Login Info (Settings->Login) to use the application.",null,AlertType.WARNING);
      warn.setTimeout(Alert.FOREVER);
      showScreen(warn);
    }
    else {
      /** Start the networker if it is not running yet. */
      if (!Networker.isRunning()) {
        Networker.startNetworker();
      }      
    }
  }
  
    
  public void pauseApp() {        
  }
    
  public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    // When destruction is optional, only a warning is shown: the MIDlet refuses to be destroyed
    // and the networker is left running.
    if(!unconditional) {
      Alert alert = new Alert("Error","You have selected to terminate the application. You will NOT receive notification for new messages if the application is terminated. It is recommended  to select the 'Close' option to  keep the application running in the background.",null,AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      showAlert(alert);
      throw new MIDletStateChangeException();
    }
    Networker.stopNetworker();
  }
    
    

  /**
   * Sets the Current Displayable.
   * @param displayable the Displayable to be displayed.
   */
  public final void showScreen(Displayable displayable) {
    //The purpose of this initial code is to ensure that if we've just shown an alert that should
    //time out, it gets a chance to finish.  Otherwise, the call to setCurrent to remove alerts can
    //cause us to miss the timeout.  The net effect is that if you call Display.setCurrent on any
    //Displayable that immediately follows an alert, then you may have to wait for the remainder of 
    //the alert to finish.  Otherwise the alert will not be cleared.
    if(lastAlertTime!=-1) {
      long currentTime = System.currentTimeMillis();
      // Waits out the rest of a 5000 ms window after the last alert. For example, an alert shown
      // 2000 ms ago makes this sleep 3000 ms.
      if (currentTime-lastAlertTime < 5000) {
        try {Thread.sleep(5000-(currentTime-lastAlertTime)); } catch (Exception ex) {}
      }
      // Reset so only the first screen after an alert waits.
      lastAlertTime = -1;
    }
    // A null displayable still uses up the pending wait.
    if (displayable==null) return;
    Display display = Display.getDisplay(this);
    if (!(displayable instanceof Alert)) lastScreen = displayable;
    display.setCurrent(displayable);
  }

  /**
   * Sets the Current Alert to be the displayed Alert.
   * @param alert the alert to be displayed.
   */
  public final void showAlert(Alert alert) {
    if(alert==null) return;
    Display display = Display.getDisplay(this);
    // With nothing current, setCurrent(alert, next) would have no screen to return to, so the
    // alert is dropped.
    if(display.getCurrent()==null) return;        
    // Timed alerts shorter than 3000 ms are raised to 3000 ms. FOREVER alerts are left as they
    // are.
    if(alert.getTimeout() != Alert.FOREVER && alert.getTimeout() < 3000) {
      alert.setTimeout(3000);
    }
    display.setCurrent(alert,display.getCurrent() instanceof Alert ? lastScreen : display.getCurrent());
    // Recorded for FOREVER alerts too, so the next showScreen may wait up to 5000 ms.
    lastAlertTime = System.currentTimeMillis();
  }
  
  /** Clears current displayable. */
  public final void clearScreen() {
    Display display = Display.getDisplay(this);
    display.setCurrent(null);
  }

  /** Returns current displayable.
   * @return Current displayable.
   */
  public final Displayable getCurrentScreen() {
    Display display = Display.getDisplay(this);
    if(display.getCurrent()==null) return null;
    return display.getCurrent();
  }

}
