/*
 * Routes commands from the external-application screens by label prefix. Add opens the add form,
 * and Delete and Change Password act on the highlighted row of the list. Done either saves a new
 * application from the form or leaves for Settings from the list, while Cancel, Back and MainMenu
 * only navigate. Each matched branch shows a newly built screen through the midlet held in
 * AppRegistry under IMMIDLET, and a label matching no prefix does nothing.
 */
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
            // The visible text of the selected row is passed as the key, so the list rows must
            // read exactly as the keys the records are looked up by.
            ExtAppRecords.deleteRecordByKey(list.getString(list.getSelectedIndex()));
            // A new ExternalAppsList is built after the deletion, so the shown list reflects it.
            midlet.showScreen(new ExternalAppsList());
        } else if (commandLabel.startsWith("Change Password")) {
            List list = (List) displayable;
            midlet.showScreen(new EditAccountForm(list.getString(list.getSelectedIndex())));
        } else if (commandLabel.startsWith("Done")) {
            // Done on the form stores the new application; Done on the list leaves it.
            if (displayable instanceof AddExternalAppForm) {
                AddExternalAppForm form = (AddExternalAppForm) displayable;
                // Name and password go to the records as typed, without trimming.
                ExtAppRecords.addRecord(form.getAppName(), form.getAppPassword());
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
