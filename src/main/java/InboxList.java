import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * List of the saved messages, newest first, each shown as "contact TYPE timestamp" and prefixed
 * "AF:" while it is still listed as auto-fetched. Its commands are handled by MessageCommandHandler.
 */
public final class InboxList extends List {

    private Command detailsCommand;
    private Command openCommand;
    private Command deleteCommand;
    private Command replyCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    /**
     * @throws Exception "No saved messages." when there are none.
     */
    public InboxList() throws Exception {

        super("Saved Messages", List.IMPLICIT);

        Vector keys = MessageStore.getMessageKeys();
        if (keys == null) {
            throw new Exception("No saved messages.");
        }
        // Auto-fetched headers hold the sender's user id where the key holds the contact name.
        Vector autoFetched = AutoFetchStore.getHeaders();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.elementAt(i);
            String entry = InboxScreen.formatHeader(key);
            if (autoFetched != null) {
                String contact = key.substring(0, key.indexOf(" "));
                String header = ContactStore.resolveContact(contact) + key.substring(key.indexOf(" "));
                if (autoFetched.contains(header)) {
                    entry = "AF:" + entry;
                }
            }
            append(entry, null);
        }

        detailsCommand = new Command("Details", Command.SCREEN, 1);
        openCommand = new Command("Open", Command.SCREEN, 1);
        deleteCommand = new Command("Delete", Command.SCREEN, 1);
        replyCommand = new Command("Reply", Command.SCREEN, 1);
        backCommand = new Command("Back", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        addCommand(detailsCommand);
        addCommand(openCommand);
        addCommand(deleteCommand);
        addCommand(replyCommand);
        addCommand(backCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new MessageCommandHandler());
    }
}
