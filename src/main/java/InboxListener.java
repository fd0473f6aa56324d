/*
 * Handles the inbox menu's commands by label prefix, building the chosen screen anew each time and
 * handing it to the midlet kept in AppRegistry under IMMIDLET. Both screen constructors throw when
 * their store has nothing to show, and that exception's message becomes an error alert in place of
 * the new screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for the Inbox list (InboxMenuList): Select opens the new messages (entry 0) or the
 * saved messages (entry 1); MainMenu shows the main menu.
 */
public final class InboxListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Select")) {
            List list = (List) displayable;
            try {
                // Only index 0 opens the new messages; every other index opens the saved list.
                if (list.getSelectedIndex() == 0) {
                    midlet.showScreen(new InboxScreen());
                } else {
                    midlet.showScreen(new InboxList());
                }
            } catch (Exception e) {
                Alert alert = new Alert("", e.getMessage(), null, AlertType.ERROR);
                // FOREVER keeps the alert up until the user dismisses it.
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
            }
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
