/*
 * Offers an implicit list of four message kinds and refuses to build when no complete login is
 * stored, so callers must catch the Exception and can show its message to the user. Selections are
 * handled by ComposeListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * User Interface for composing a Text, Voice, Picture or Video message.
 */
public final class ComposeList extends List {

    private Command selectCommand;
    private Command mainMenuCommand;

    public ComposeList() throws Exception {

        super("Compose", List.IMPLICIT, new String[]{"Text Message",
                    "Voice Message", "Picture Message", "Video Message"}, null);

        boolean hasLoginInfo = hasLoginInfo();
        if (hasLoginInfo == false) {
            throw new Exception("Please set Login Info (Settings->Login Info) first.");
        }

        selectCommand = new Command("Select", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(selectCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new ComposeListener());
    }

    static boolean hasLoginInfo() {

        SettingsStore settings = new SettingsStore();
        String[] login = settings.getLogin();

        // True only when getLogin returns exactly two entries and both are non-blank after
        // trimming. A null array, any other length, or a whitespace-only name or password gives
        // false.
        if (login != null && login.length == 2
                && login[0].trim().length() != 0
                && login[1].trim().length() != 0) {
            return true;
        }
        return false;
    }
}
