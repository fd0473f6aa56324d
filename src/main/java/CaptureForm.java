import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Form with camera capture capabilities.Displays the video capture, and allows
 * user to take snapshots and send them.Also displays the snapshot when it is forwarded.
 * 
 */
public final class CaptureForm extends Form{

  private Player player;
  private VideoControl videoControl;
  public byte[] snapshotData;
  private Command clickCommand;
  private Command sendCommand;
  private Command cancelCommand;
  private Command mainMenuCommand;

  /** Constructor.Creates a new CaptureForm object,creating and starting
   * the video capture,if forward is not requested.
   *  */  
  public CaptureForm() {
    // super must come first, so the title is set afterwards, depending on the mode.
    super("");
    // When "MSG_DATA" is present this is a forward. The stored bytes are shown as an image, the
    // camera is not opened, and there is no Click.
    if(AppRegistry.get("MSG_DATA")!=null) {
      super.setTitle("Forward");
      byte[] data = (byte[])AppRegistry.get("MSG_DATA");
      // Set so Send has data without taking a new snapshot.
      this.snapshotData = data;
      append(Image.createImage(data,0,data.length));
    }
    else {
      super.setTitle("Compose");
      initCamera();
      clickCommand = new Command("Click",Command.SCREEN,1);
      addCommand(clickCommand);
    }
    sendCommand = new Command("Send",Command.SCREEN,1);
    cancelCommand = new Command("Cancel",Command.SCREEN,1);
    mainMenuCommand = new Command("MainMenu",Command.BACK,1);
    
    addCommand(sendCommand);
    addCommand(cancelCommand);
    addCommand(mainMenuCommand);
    
    setCommandListener(new PictureSendCommandListener());
  }
  
  /** Initializes and activates camera capabilities,
   * showing the live camera preview on the form.
   */
  private void initCamera() {
    try {
      // Create a Player that captures live camera frames.
      player = Manager.createPlayer("capture://video");
      // Realize comes before getControl, because controls are only available on a realized player.
      player.realize();
      // Get the video control for taking snapshots.
      videoControl = (VideoControl)player.getControl("VideoControl");
      
      // With USE_GUI_PRIMITIVE and null, the result is an Item that shows the preview inside this
      // form.
      append((Item)videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
      // Start the live preview.
      player.start();
    }
    catch (Exception ex) {
      // On failure videoControl stays null, so takeSnapshot later reports the feature as
      // unsupported.
      closeCamera();
      videoControl = null;
      Alert alert = new Alert("Error",ex.getMessage(),null,AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
      imMidlet.showAlert(alert);
    }
  }
  
  /** Stops the camera preview and releases the camera, when the form is left. */
  public final void closeCamera() {
    if (player != null) {
      player.close();
    }
  }

  /**Takes snapshot and stores byte[] data in the snapshotData field.*/
  public final void takeSnapshot() { 
    try {
      if (videoControl == null) {
        throw new Exception("The device does not support this feature.");
      }
      // Passing null asks for the default snapshot encoding.
      this.snapshotData = videoControl.getSnapshot(null);
      // Replace the preview with the captured image.
      Image image =Image.createImage(this.snapshotData,0,this.snapshotData.length);
      // Removes the preview item so only the snapshot is shown.
      deleteAll();
      append(image);

    } catch (Exception ex) {
      Alert alert = new Alert("Error",ex.getMessage()+" Please report the error to Support.",null,AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
      imMidlet.showAlert(alert);
    } 
  }
}
