/*
 * Handles MessageFilterList commands. Select takes the label of the selected row and opens the
 * filter list whose prefix it starts with: Users, ADs or Groups. Back returns to SettingsList and
 * MainMenu goes to the main menu. A constructor that throws is reported in an error alert with the
 * exception text, which stays until the user dismisses it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for MessageFilterList. Select opens the Users, ADs or Groups filter list.
 */
public final class FilterCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Select")) {
            List list = (List) displayable;
            // A label that starts with none of the three prefixes opens nothing and leaves the
            // screen as it is.
            String filter = list.getString(list.getSelectedIndex());
            // The ADs and Groups lists throw when they have no entries; the message is shown.
            try {
                if (filter.startsWith("Users")) {
                    midlet.showScreen(new UsersFilterList());
                } else if (filter.startsWith("ADs")) {
                    midlet.showScreen(new AdFilterList());
                } else if (filter.startsWith("Groups")) {
                    midlet.showScreen(new GroupFilterList());
                }
            } catch (Exception ex) {
                Alert alert = new Alert("Error", ex.getMessage(), null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
            }
        } else if (commandLabel.startsWith("Back")) {
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
