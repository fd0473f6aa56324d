/*
 * Acts on the selected outbox entry: Details passes the visible list text to OutboxDetailsForm,
 * while Delete maps the selected index back to a header through a fresh MessageSender.getOutbox()
 * call. After a delete the outbox list is rebuilt; if its constructor throws, a TimedAlert with
 * the exception message and a new MainMenuForm is shown.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for the Outbox list: Details, Delete and MainMenu. The list entries stand in
 * MessageSender.getOutbox() order.
 */
public final class MessageListCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Details")) {
            List list = (List) displayable;
            midlet.showScreen(new OutboxDetailsForm(list.getString(list.getSelectedIndex())));
        } else if (commandLabel.startsWith("Delete")) {
            List list = (List) displayable;
            // Relies on the list index matching the current outbox order; removal then matches by
            // header, marking the first record stored under it.
            String header = (String) MessageSender.getOutbox().elementAt(list.getSelectedIndex());
            MessageSender.removeOutboxMessage(header);
            try {
                midlet.showScreen(new OutboxList());
            } catch (Exception e) {
                midlet.showAlert(new TimedAlert("", e.getMessage(), 2000, new MainMenuForm()));
            }
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
