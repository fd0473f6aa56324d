/*
 * Builds the main menu with two read-only counters and ten commands, then fills the counters at
 * once through refresh. refresh reads the new-message store and the MessageSender outbox and
 * writes their sizes as text, with a null result (empty store or read error) counted as 0. The
 * counters change only when refresh is called again.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The main menu. Shows the number of new messages and of messages waiting in the outbox;
 * its commands are handled by MainMenuListener.
 */
public final class MainMenuForm extends Form {

    /**
     * Start at "0" and are overwritten by refresh at the end of the constructor.
     */
    private StringItem newMessagesItem = new StringItem("New Messages: ", "0");
    private StringItem outboxItem = new StringItem("Outbox: ", "0");
    private Command composeCommand;
    private Command inboxCommand;
    private Command outboxCommand;
    private Command contactsCommand;
    private Command settingsCommand;
    private Command logCommand;
    private Command helpCommand;
    private Command aboutCommand;
    private Command closeCommand;
    private Command exitCommand;

    public MainMenuForm() {
        super("Main Menu");
        append(newMessagesItem);
        append(outboxItem);
        composeCommand = new Command("Compose", Command.SCREEN, 1);
        inboxCommand = new Command("Inbox", Command.SCREEN, 1);
        outboxCommand = new Command("Outbox", Command.SCREEN, 1);
        contactsCommand = new Command("Contacts", Command.SCREEN, 1);
        settingsCommand = new Command("Settings", Command.SCREEN, 1);
        logCommand = new Command("Log", Command.SCREEN, 1);
        helpCommand = new Command("Help", Command.SCREEN, 1);
        aboutCommand = new Command("About", Command.SCREEN, 1);
        closeCommand = new Command("Close", Command.SCREEN, 1);
        // Exit is the only command of type EXIT; the others are SCREEN commands whose placement
        // the device chooses.
        exitCommand = new Command("Exit", Command.EXIT, 1);
        addCommand(composeCommand);
        addCommand(inboxCommand);
        addCommand(outboxCommand);
        addCommand(contactsCommand);
        addCommand(settingsCommand);
        addCommand(logCommand);
        addCommand(helpCommand);
        addCommand(aboutCommand);
        addCommand(closeCommand);
        addCommand(exitCommand);
        setCommandListener(new MainMenuListener());
        // Called after the items are appended, so the form shows real counts rather than the
        // initial "0".
        refresh();
    }

    /**
     * Recounts the new messages and the outbox.
     */
    public final void refresh() {
        newMessagesItem.setText(String.valueOf(count(NewMessageStore.getMessages())));
        outboxItem.setText(String.valueOf(count(MessageSender.getOutbox())));
    }

    /**
     * Folds the stores' null return into 0, e.g. an empty outbox shows "Outbox: 0".
     */
    private static int count(Vector v) {
        if (v == null) {
            return 0;
        }
        return v.size();
    }
}
