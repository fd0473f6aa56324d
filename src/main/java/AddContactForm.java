import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form used to add a contact: a name and a user id of the service.
 */
public final class AddContactForm extends Form {

    private TextField nameField = new TextField("Name", "", 20, TextField.ANY);
    private TextField userIdField = new TextField("User ID", "", 20, TextField.ANY);

    public AddContactForm() {
        super("Add Contact");
        append(nameField);
        append(userIdField);
        addCommand(new Command("Done", Command.SCREEN, 1));
        addCommand(new Command("Cancel", Command.SCREEN, 1));
        addCommand(new Command("MainMenu", Command.BACK, 1));
        setCommandListener(new AddContactCommandListener());
    }

    public final String getName() {
        return nameField.getString();
    }

    public final String getUserId() {
        return userIdField.getString();
    }
}
