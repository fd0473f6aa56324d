import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The main menu. Shows the number of new messages and of messages waiting in the outbox;
 * its commands are handled by MainMenuListener.
 */
public final class MainMenuForm extends Form {

    private StringItem newMessagesItem = new StringItem("New Messages: ", "0");
    private StringItem outboxItem = new StringItem("Outbox: ", "0");

    public MainMenuForm() {
        super("Main Menu");
        append(newMessagesItem);
        append(outboxItem);
        addCommand(new Command("Compose", Command.SCREEN, 1));
        addCommand(new Command("Inbox", Command.SCREEN, 1));
        addCommand(new Command("Outbox", Command.SCREEN, 1));
        addCommand(new Command("Contacts", Command.SCREEN, 1));
        addCommand(new Command("Settings", Command.SCREEN, 1));
        addCommand(new Command("Log", Command.SCREEN, 1));
        addCommand(new Command("Help", Command.SCREEN, 1));
        addCommand(new Command("About", Command.SCREEN, 1));
        addCommand(new Command("Close", Command.SCREEN, 1));
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(new MainMenuListener());
        refresh();
    }

    /**
     * Recounts the new messages and the outbox.
     */
    public final void refresh() {
        newMessagesItem.setText(String.valueOf(count(NewMessageStore.getMessages())));
        outboxItem.setText(String.valueOf(count(MessageSender.getOutbox())));
    }

    private static int count(Vector v) {
        if (v == null) {
            return 0;
        }
        return v.size();
    }
}
