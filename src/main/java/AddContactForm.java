/*
 * A form with a name field and a user id field, each limited to 20 characters. Its Done, Cancel
 * and MainMenu commands are handled by AddContactCommandListener, which reads the fields back
 * through the two getters.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form used to add a contact: a name and a user id of the service.
 */
public final class AddContactForm extends Form {

    /**
     * TextField enforces the 20-character maximum, so longer input cannot be entered.
     */
    private TextField nameField = new TextField("Name", "", 20, TextField.ANY);
    private TextField userIdField = new TextField("User ID", "", 20, TextField.ANY);
    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public AddContactForm() {
        super("Add Contact");
        append(nameField);
        append(userIdField);
        doneCommand = new Command("Done", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.SCREEN, 1);
        // MainMenu has type BACK, so a device may map it to its back key. Done and Cancel are both
        // SCREEN commands and are told apart only by their labels.
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);
        setCommandListener(new AddContactCommandListener());
    }

    public final String getName() {
        return nameField.getString();
    }

    public final String getUserId() {
        return userIdField.getString();
    }
}
