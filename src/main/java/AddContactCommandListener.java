/*
 * Handles AddContactForm commands. Done stores the name and user id through ContactStore and
 * reopens ContactsList, Cancel reopens it without saving, and MainMenu leaves for the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for AddContactForm: Done adds the contact, Cancel goes back to the Contacts list.
 */
public final class AddContactCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {
            AddContactForm form = (AddContactForm) displayable;
            // Both values are trimmed, so "  Ann " is stored as "Ann". Blank fields are passed on
            // as empty strings.
            String name = form.getName().trim();
            String userId = form.getUserId().trim();
            ContactStore.addContact(name, userId);
            midlet.showScreen(new ContactsList());
        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new ContactsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
