import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * List of the new (not yet fetched) messages, each shown as "contact TYPE timestamp".
 * Its commands are handled by InboxCommandHandler.
 */
public final class InboxScreen extends List {

    private Command detailsCommand;
    private Command fetchCommand;
    private Command ignoreCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    /**
     * @throws Exception "No new messages." when there are none.
     */
    public InboxScreen() throws Exception {

        super("New Messages", List.IMPLICIT);

        Vector messages = NewMessageStore.getMessages();
        if (messages == null) {
            throw new Exception("No new messages.");
        }
        for (int i = 0; i < messages.size(); i++) {
            append(formatHeader((String) messages.elementAt(i)), null);
        }

        detailsCommand = new Command("Details", Command.SCREEN, 1);
        fetchCommand = new Command("Fetch", Command.SCREEN, 1);
        ignoreCommand = new Command("Ignore", Command.SCREEN, 1);
        backCommand = new Command("Back", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        addCommand(detailsCommand);
        addCommand(fetchCommand);
        addCommand(ignoreCommand);
        addCommand(backCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new InboxCommandHandler());
    }

    /**
     * Turns a message header "contact type timestamp" into the listed form "contact TYPE
     * timestamp", with TYPE one of TEXT, VOICE, PICTURE, VIDEO for 0 to 3. Also used by InboxList.
     */
    static String formatHeader(String header) {

        int firstSpace = header.indexOf(" ");
        int secondSpace = header.indexOf(" ", firstSpace + 1);

        String type = header.substring(firstSpace + 1, secondSpace);
        if (type.equals("0"))
            type = "TEXT";
        else if (type.equals("1"))
            type = "VOICE";
        else if (type.equals("2"))
            type = "PICTURE";
        else if (type.equals("3"))
            type = "VIDEO";

        return header.substring(0, firstSpace) + " " + type + header.substring(secondSpace);
    }
}
