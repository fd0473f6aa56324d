/*
 * Handles the connection-frequency form. Done saves the typed minutes through SettingsStore and
 * returns to SettingsList, Cancel returns without saving, and MainMenu goes to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for ConnectionSettingsScreen. Done saves the connection frequency as typed.
 */
public final class ConnectionSettingsCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {

            SettingsStore settings = new SettingsStore();
            // The string is saved unparsed. The NUMERIC field limits it to an integer, but an
            // empty field is saved as an empty string.
            settings.saveConnectionFrequency(((ConnectionSettingsScreen) displayable).getFrequency());
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
