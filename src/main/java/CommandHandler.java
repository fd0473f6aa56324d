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
            endCompose(midlet, "Text message submitted for delivery");
        } else if (commandLabel.startsWith("Cancel")) {
            endCompose(midlet, null);
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }

    /**
     * Ends a compose (also for VideoComposeCommandListener and ComposeCommandListener's Cancel):
     * removes TYPE, TO and MSG_DATA and shows ComposeList, after a TimedAlert with the confirmation
     * when there is one; the main menu when ComposeList can't be built.
     */
    static void endCompose(IMMidlet midlet, String confirmation) {
        AppRegistry.remove("TYPE");
        AppRegistry.remove("TO");
        AppRegistry.remove("MSG_DATA");
        try {
            if (confirmation == null) {
                midlet.showScreen(new ComposeList());
            } else {
                midlet.showAlert(new TimedAlert("", confirmation, 2000, new ComposeList()));
            }
        } catch (Exception e) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
