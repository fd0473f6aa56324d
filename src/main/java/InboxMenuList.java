/*
 * Shows a two-entry implicit inbox menu whose labels carry counts: new message ids from
 * NewMessageStore and saved names from AutoFetchStore. The constructor appends the entries in a
 * fixed order, index 0 for new and index 1 for saved. refreshCounts rewrites those same indexes in
 * place, so the counts can be updated without rebuilding the screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Inbox List showing the number of new messages and the number of
 * saved messages.
 */
public final class InboxMenuList extends List {

    private Command selectCommand;
    private Command mainMenuCommand;

    public InboxMenuList() {

        super("Inbox", List.IMPLICIT);

        int newIncomingUnreadMessageCounter = countNewMessages();
        int currentAutoFetchMessageCounter = countSavedMessages();
        // 0. New Messages [5]
        // 1. Saved Messages [9]
        super.append("New Messages [" + newIncomingUnreadMessageCounter + "]", null);
        super.append("Saved Messages [" + currentAutoFetchMessageCounter + "]", null);

        selectCommand = new Command("Select", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        this.addCommand(selectCommand);
        this.addCommand(mainMenuCommand);

        setCommandListener(new InboxListener());
    }

    /**
     * Both stores return null on a read failure and when nothing live is stored, so each count
     * helper maps null to 0. For example, three names plus one "#" record count as 3.
     */
    private static int countSavedMessages() {

        Vector headers = AutoFetchStore.getHeaders();

        if (headers != null && headers.size() > 0) {
            return headers.size();
        }

        return 0;
    }

    private static int countNewMessages() {

        Vector messages = NewMessageStore.getMessages();

        if (messages != null && messages.size() > 0) {
            return messages.size();
        }

        return 0;
    }

    public final void refreshCounts() {

        int newIncomingUnreadMessageCounter = countNewMessages();
        int currentAutoFetchMessageCounter = countSavedMessages();

        // set depends on the constructor's order; if the appends were swapped, the counts would
        // land on the wrong labels.
        super.set(0, "New Messages [" + newIncomingUnreadMessageCounter + "]",
                null);
        super.set(1, "Saved Messages [" + currentAutoFetchMessageCounter + "]",
                null);
    }
}
