import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for ExternalAppsList and AddExternalAppForm: adds, deletes and changes the password of
 * external applications kept in ExtAppRecords.
 */
public final class AccountListCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Add")) {
            midlet.showScreen(new AddExternalAppForm());
        } else if (commandLabel.startsWith("Delete")) {
            List list = (List) displayable;
            ExtAppRecords.deleteRecordByKey(list.getString(list.getSelectedIndex()));
            midlet.showScreen(new ExternalAppsList());
        } else if (commandLabel.startsWith("Change Password")) {
            List list = (List) displayable;
            midlet.showScreen(new EditAccountForm(list.getString(list.getSelectedIndex())));
        } else if (commandLabel.startsWith("Done")) {
            // Done on the form stores the new application; Done on the list leaves it.
            if (displayable instanceof AddExternalAppForm) {
                AddExternalAppForm form = (AddExternalAppForm) displayable;
                String name = form.getAppName();
                String password = form.getAppPassword();
                if (name == null || name.trim().length() == 0
                        || password == null || password.trim().length() == 0) {
                    Alert alert = new Alert("Error",
                            "Please enter the Application Name and the Application Password.",
                            null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    midlet.showAlert(alert);
                    return;
                }
                ExtAppRecords.addRecord(name, password);
                midlet.showScreen(new ExternalAppsList());
            } else {
                midlet.showScreen(new SettingsList());
            }
        } else if (commandLabel.startsWith("Cancel") || commandLabel.startsWith("Back")) {
            midlet.showScreen(new ExternalAppsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
