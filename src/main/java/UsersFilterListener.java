import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for Users Filter Preference User Interface. Message delivery will
 * occur from:
 * <br/>A. People in user's contacts only OR
 * <br/> B. From any user
 */
public final class UsersFilterListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {

            List list = (List) displayable;
            // The list is built with one entry already selected, so an index is present.
            String filter = list.getString(list.getSelectedIndex());

            // The stored flag is "false" only when the selected label is "From contacts". Any
            // other label stores "true".
            boolean usersFilter = !filter.startsWith("From contacts");

            String str = String.valueOf(usersFilter);

            SettingsStore settings = new SettingsStore();
            // The flag is saved as the text "true" or "false". UsersFilterList compares against
            // "true" when preselecting.
            settings.saveUsersFilter(str);

            Alert alert = new Alert("", "Preference saved.", null,
                    AlertType.INFO);
            alert.setTimeout(1500);
            midlet.showAlert(alert);
            midlet.showScreen(new MessageFilterList());
        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new MessageFilterList());
        } else if (commandLabel.startsWith("Help")) {
            midlet.showScreen(new UsersFilterHelpForm());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
