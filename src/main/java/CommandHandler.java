import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for ComposeBox: Send queues the text message for "TO", Cancel returns to ComposeList.
 */
public final class CommandHandler implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Send")) {
            ComposeBox box = (ComposeBox) displayable;
            MessageSender.sendMessage(0, box.getMessageBytes(), (String) AppRegistry.get("TO"));
            AppRegistry.remove("TYPE");
            AppRegistry.remove("TO");
            AppRegistry.remove("MSG_DATA");
            try {
                midlet.showAlert(new TimedAlert("", "Text message submitted for delivery", 2000,
                        new ComposeList()));
            } catch (Exception e) {
                midlet.showScreen(new MainMenuForm());
            }
        } else if (commandLabel.startsWith("Cancel")) {
            AppRegistry.remove("TYPE");
            AppRegistry.remove("TO");
            AppRegistry.remove("MSG_DATA");
            try {
                midlet.showScreen(new ComposeList());
            } catch (Exception e) {
                midlet.showScreen(new MainMenuForm());
            }
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
