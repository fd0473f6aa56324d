import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for asking the server to change the user's password. It can only be built once Login Info
 * is set.
 */
public final class ChangePasswordScreen extends Form {

    private TextField passwordField = new TextField("New Password", "", 20, TextField.ANY);
    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public ChangePasswordScreen() throws Exception {

        super("Change Password");

        // The caller shows the exception message when there is no login info.
        if (ComposeList.hasLoginInfo() == false) {
            throw new Exception("Please set Login Info (Settings->Login Info) first.");
        }

        append(passwordField);

        doneCommand = new Command("Done", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new ChangePasswordCommandListener());
    }

    /** Returns the new password as typed. */
    public final String getPassword() {
        return passwordField.getString();
    }
}
