import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for the Login Info (user name and password) used to reach the server. The fields are
 * prefilled with the saved login.
 */
public final class LoginForm extends Form {

    private TextField userNameField = new TextField("UserName", "", 20, TextField.ANY);
    private TextField passwordField = new TextField("Password", "", 20, TextField.ANY);
    private Command doneCommand;
    private Command registerCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public LoginForm() {

        super("Login Info");

        SettingsStore settings = new SettingsStore();
        String[] login = settings.getLogin();
        if (login != null) {
            userNameField.setString(login[0]);
            passwordField.setString(login[1]);
        }
        append(userNameField);
        append(passwordField);

        doneCommand = new Command("Done", Command.SCREEN, 1);
        registerCommand = new Command("Register", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(registerCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new RegisterListener());
    }

    /** Returns the user name as typed. */
    public final String getUserName() {
        return userNameField.getString();
    }

    /** Returns the password as typed. */
    public final String getPassword() {
        return passwordField.getString();
    }
}
