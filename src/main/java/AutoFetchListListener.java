import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for AutoFetch List. This class implements functionality for:
 * <br/> a. Enable Auto-fetch - Message(s) from the selected user will be
 * auto-fetched and placed in Inbox->Saved Messages.
 * <br/> b. Disable Auto-fetch for the selected user.
 * <br/> c. Adding and deleting contacts.
 */
public final class AutoFetchListListener implements CommandListener {

    /**
     * Entries enabled for auto-fetch carry an "AF:" prefix. Enable and Disable use it to decide
     * whether to act.
     */
    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Add")) {
            midlet.showScreen(new AddContactForm());
        } else if (commandLabel.startsWith("Enable")) {
            List list = (List) displayable;
            String userName = list.getString(list.getSelectedIndex());
            // Enable on an already prefixed entry, or Disable on an unprefixed one, returns
            // without changing the screen.
            if (userName.startsWith("AF:")) {
                // Already enabled for auto-fetch
                return;
            }
            // Takes the text from just after the first "<" up to the last character, which is
            // dropped. For example, "Bob <bob1>" gives "bob1". Without a "<", indexOf gives -1, so
            // the text starts at 0.
            userName = userName.substring(userName.indexOf("<") + 1, userName.length() - 1);

            AutoFetchRegistry.enableAutoFetch(userName);

            String str = "Messages from: " + userName + " shall be auto-fetched " +
                    "and will be placed in Inbox->Saved Messages automatically. " +
                    "No separate notification will be made for these new messages. " +
                    "Please check Inbox->Saved Messages for new messages.";

            midlet.showScreen(new TimedAlert("", str, 7000, new ContactsList()));
        } else if (commandLabel.startsWith("Disable")) {
            List list = (List) displayable;
            String userName = list.getString(list.getSelectedIndex());
            if (userName.startsWith("AF:") == false) {
                // Not enabled for auto-fetch
                return;
            }
            userName = userName.substring(userName.indexOf("<") + 1, userName.length() - 1);

            AutoFetchRegistry.disableAutoFetch(userName);

            midlet.showScreen(new ContactsList());
        } else if (commandLabel.startsWith("Delete")) {
            List list = (List) displayable;
            String userName = list.getString(list.getSelectedIndex());
            if (userName.startsWith("AF:")) {
                // Fetch the actual user name.
                userName = userName.substring(userName.indexOf("AF:") + 3);
            }
            ContactStore.deleteContact(userName);

            midlet.showScreen(new ContactsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
