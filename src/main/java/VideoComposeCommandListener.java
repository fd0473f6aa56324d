import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/**
 * Listener for VideoComposeForm: Record starts the form's recording thread, Send stops it and
 * queues the recorded (or forwarded) video for "TO".
 */
public final class VideoComposeCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        VideoComposeForm form = (VideoComposeForm) displayable;

        if (commandLabel.startsWith("Record")) {
            new Thread(form).start();
        } else if (commandLabel.startsWith("Send")) {
            // A forward has recordedData from the start and no recording thread.
            if (form.recording == false && form.recordedData == null) {
                Alert alert = new Alert("Error",
                        "Please select Record to start recording. When finished, select Send.",
                        null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
                return;
            }
            form.stopRecording();
            form.deleteAll();
            form.removeCommands();
            form.append(new StringItem("Please wait while the Video message is being processed...", ""));
            // The wait and the send run on a thread of their own, so the command thread stays free.
            new Thread() {
                public void run() {
                    while (form.recording && form.finished == false) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                    }
                    MessageSender.sendMessage(3, form.recordedData, (String) AppRegistry.get("TO"));
                    CommandHandler.endCompose(midlet, "Video message submitted for delivery");
                }
            }.start();
        } else if (commandLabel.startsWith("Cancel")) {
            form.stopRecording();
            CommandHandler.endCompose(midlet, null);
        } else if (commandLabel.startsWith("MainMenu")) {
            form.stopRecording();
            midlet.showScreen(new MainMenuForm());
        }
    }
}
