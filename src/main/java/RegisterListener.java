/*
 * Handles commands from the login form. Done accepts the user name and password only when each is
 * non-null, non-blank and free of spaces after trimming. It then saves them through SettingsStore,
 * stops Networker if it is running, starts it again and returns to the settings list. A rejected
 * value shows an error alert and leaves the form open. The other commands navigate to the settings
 * list, the registration form or the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class RegisterListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {

            LoginForm loginForm = (LoginForm) displayable;

            String userName = loginForm.getUserName();
            String password = loginForm.getPassword();

            // The checks run on trimmed text, but the untrimmed values are saved. For example, "
            // bob " passes as "bob" and is stored with its spaces, while "bo b" is rejected.
            if (userName != null && userName.trim().length() != 0 && userName.trim().indexOf(" ") == -1) {

                if (password != null && password.trim().length() != 0 && password.trim().indexOf(" ") == -1) {

                    // Username and Password ok
                    SettingsStore settings = new SettingsStore();
                    settings.saveLogin(userName, password);

                    // Now re-start Networker.
                    if (Networker.isRunning()) {
                        // Networker is stopped first, so startNetworker always runs from a stopped
                        // state and the restart follows the login just saved.
                        Networker.stopNetworker();
                    }
                    Networker.startNetworker();

                    // Go back to Settings screen.
                    midlet.showScreen(new SettingsList());
                } else {
                    // Password not good
                    Alert alert = new Alert(
                            "Error",
                            "Invalid Password. Please enter a valid password without spaces. Ex: s4mpl3pw. " +
                            "For more information please visit http://www.exampleco.example",
                            null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    midlet.showAlert(alert);
                }
            } else {
                // Username not good
                Alert alert = new Alert(
                        "Error",
                        "Invalid UserName. Please enter a valid user name without spaces as "
                        + ". Ex: sample_user. " +
                        "For more information please visit http://www.exampleco.example",
                        null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
            }

        } else if (commandLabel.startsWith("Cancel") || commandLabel.startsWith("Back")) {
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("Register")) {
            midlet.showScreen(new RegisterForm());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
