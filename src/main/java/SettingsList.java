/*
 * Builds the Settings screen as an implicit list of twelve fixed text entries with a Select (OK)
 * and a MainMenu (BACK) command. It routes every command on it to a SettingsMenuCommandHandler
 * created together with the list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * The Settings menu. Each entry starts with the word SettingsMenuCommandHandler matches to open
 * its screen.
 */
public final class SettingsList extends List {

    private Command selectCommand;
    private Command mainMenuCommand;

    public SettingsList() {

        // The null image array makes every entry text only, and the entry order is the order the
        // user sees.
        super("Settings", List.IMPLICIT, new String[]{"Register User", "Login Info",
                    "Change Password", "Connection Frequency", "Server", "Encryption",
                    "Compression", "Message Filter", "External Applications", "Delete Account",
                    "Start Exchange Server", "Stop Exchange Server"}, null);

        selectCommand = new Command("Select", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(selectCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new SettingsMenuCommandHandler());
    }
}
