/*
 * Shows one fixed help text about the two users-filter choices, with OK and MainMenu both handled
 * by HelpListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Help User Interface for Users Filter UI.
 */
public final class UsersFilterHelpForm extends Form {

    private Command okCommand;
    private Command mainMenuCommand;

    public UsersFilterHelpForm() {

        super("Users Filter Help");

        append(new StringItem(
                "Use 'Users Filter' to configure your preference to receive " +
                "messages from A. people in your contacts only OR B. from any " +
                "user", ""));

        // Both commands go to HelpListener, which tells them apart by label.
        okCommand = new Command("OK", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        this.addCommand(okCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new HelpListener());
    }
}
