import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for the outbox message details (OutboxDetailsForm): OK shows the outbox again, or
 * the main menu once it is empty.
 */
public final class MessageDetailsCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (command.getLabel().startsWith("OK")) {
            try {
                midlet.showScreen(new OutboxList());
            } catch (Exception e) {
                midlet.showAlert(new TimedAlert("", e.getMessage(), 2000, new MainMenuForm()));
            }
        }
    }
}
