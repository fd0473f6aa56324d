/*
 * Serves two Enable/Disable lists: the concrete screen class decides which preference Done writes,
 * and every handled command then shows a newly built SettingsList or MainMenuForm.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for the Enable/Disable lists EncryptionSettingsList and CompressionSettingsScreen.
 * Done saves "true" for Enable (index 0) and "false" for Disable.
 */
public final class ListCommandHandler implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Done")) {

            List list = (List) displayable;
            // Any index other than 0, including -1 when nothing is selected, saves "false".
            String value = list.getSelectedIndex() == 0 ? "true" : "false";

            SettingsStore ss = new SettingsStore();
            // Only CompressionSettingsScreen is tested, so any other list that reaches Done has
            // its value saved as the encryption preference.
            if (displayable instanceof CompressionSettingsScreen) {
                ss.saveCompressionPreference(value);
            } else {
                ss.saveEncryptionPreference(value);
            }
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new SettingsList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
