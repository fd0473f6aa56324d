import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for ChangePasswordScreen. Done queues the new password for the server under the
 * "chgpwd" request key; the Networker saves the server's answer as a ChangePassword message.
 */
public final class ChangePasswordCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {

            String password = ((ChangePasswordScreen) displayable).getPassword();

            MessageSender.sendMessage(0, password.getBytes(), MessageTypes.requestKeys[1]);

            midlet.showAlert(new TimedAlert("",
                    "'Change Password' request submitted for delivery. You will soon get the acknowledgement and status.",
                    2000, new SettingsList()));
        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
