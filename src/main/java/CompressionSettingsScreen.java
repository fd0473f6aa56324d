import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Lets the user enable or disable compression. Built as EncryptionSettingsList is.
 */
public final class CompressionSettingsScreen extends List {

    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public CompressionSettingsScreen() {

        // Index 0 is Enable and 1 is Disable; ListCommandHandler relies on this order.
        super("Compression", List.EXCLUSIVE, new String[]{"Enable", "Disable"}, null);

        // Preselect the current setting: "true" selects Enable, anything else Disable.
        SettingsStore ss = new SettingsStore();
        if (ss.getCompressionPreference().equals("true")) {
            setSelectedIndex(0, true);
        } else {
            setSelectedIndex(1, true);
        }

        doneCommand = new Command("Done", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new ListCommandHandler());
    }
}
