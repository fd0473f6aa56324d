/*
 * Drives the recipient step of composing a message. The three picker commands keep the recipients
 * typed so far in AppRegistry under TO and open a recipient list, and Insert , appends a
 * separator. Done stores TO and opens the editor chosen by the Integer kept under TYPE. Cancel and
 * MainMenu both clear TYPE, TO and MSG_DATA: Cancel returns to ComposeList through
 * CommandHandler.endCompose, and MainMenu goes to the main menu. When a picker constructor throws,
 * its message is shown in an error alert that stays until dismissed.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for ComposeForm: picks recipients from the contacts, groups and ad categories, and on
 * Done opens the screen for the message TYPE.
 */
public final class ComposeCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        // The cast runs before any label is checked, so every command, MainMenu included, needs
        // the displayable to be a ComposeForm.
        ComposeForm form = (ComposeForm) displayable;

        if (commandLabel.startsWith("Contacts") || commandLabel.startsWith("Groups")
                || commandLabel.startsWith("AdCategory")) {
            // ComposeForm is rebuilt from "TO" when the list returns, so what is typed is kept there.
            AppRegistry.put("TO", form.getRecipients());
            try {
                if (commandLabel.startsWith("Contacts")) {
                    midlet.showScreen(new ContactRecipientList());
                } else if (commandLabel.startsWith("Groups")) {
                    midlet.showScreen(new GroupRecipientList());
                } else {
                    midlet.showScreen(new AdCategoryRecipientList());
                }
            } catch (Exception e) {
                // The recipient lists throw when nothing is left to pick, for example when every
                // contact is already in TO. The exception text becomes the alert body.
                showError(midlet, e.getMessage());
            }
        } else if (commandLabel.startsWith("Insert ,")) {
            form.appendComma();
        } else if (commandLabel.startsWith("Done")) {
            AppRegistry.put("TO", form.getRecipients());
            // TYPE numbering: Text 0, Voice 1, Picture 2, Video 3.
            int type = ((Integer) AppRegistry.get("TYPE")).intValue();
            // A TYPE outside 0 to 3 leaves the current screen unchanged.
            if (type == 0) {
                midlet.showScreen(new ComposeBox());
            } else if (type == 1) {
                midlet.showScreen(new VoiceRecordForm());
            } else if (type == 2) {
                midlet.showScreen(new CaptureForm());
            } else if (type == 3) {
                midlet.showScreen(new VideoComposeForm());
            }
        } else if (commandLabel.startsWith("Cancel")) {
            CommandHandler.endCompose(midlet, null);
        } else if (commandLabel.startsWith("MainMenu")) {
            // MainMenu clears the compose keys here instead of calling endCompose, since
            // endCompose would show ComposeList.
            AppRegistry.remove("TYPE");
            AppRegistry.remove("TO");
            AppRegistry.remove("MSG_DATA");
            midlet.showScreen(new MainMenuForm());
        }
    }

    private static void showError(IMMidlet midlet, String message) {
        Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        midlet.showAlert(alert);
    }
}
