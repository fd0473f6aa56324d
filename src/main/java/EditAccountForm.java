import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for changing the password of one external application (titled with its name).
 */
public final class EditAccountForm extends Form {

    /** The external application whose password is changed. */
    public String account;

    private TextField passwordField = new TextField("Password", "", 20, TextField.ANY);
    private Command doneCommand;
    private Command cancelCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    public EditAccountForm(String account) {

        super(account);
        this.account = account;
        append(passwordField);

        doneCommand = new Command("Done", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.SCREEN, 1);
        backCommand = new Command("Back", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(backCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new PasswordCommandListener());
    }

    /** Returns the password as typed. */
    public final String getPassword() {
        return passwordField.getString();
    }
}
