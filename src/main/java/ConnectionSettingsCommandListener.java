import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for ConnectionSettingsScreen. Done saves a whole number of minutes above 0.
 */
public final class ConnectionSettingsCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {

            String value = ((ConnectionSettingsScreen) displayable).getFrequency();
            int minutes = 0;
            try {
                minutes = Integer.parseInt(value.trim());
            } catch (Exception ex) {
                // Left at 0, so it is refused below.
            }

            if (minutes <= 0) {
                Alert alert = new Alert("Error",
                        "Invalid Connection Frequency. Please enter a whole number of minutes greater than 0.",
                        null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                midlet.showAlert(alert);
                return;
            }

            SettingsStore l = new SettingsStore();
            l.saveConnectionFrequency(String.valueOf(minutes));
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
