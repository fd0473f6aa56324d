/*
 * Presents an exclusive two-choice list, preselects the stored users-filter preference, and leaves
 * saving to UsersFilterListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * UI for selecting and saving Users Filter Preferences:
 * <br/> A. Receive messages only from my Contacts.
 * <br/> B. Receive messages from anyone.
 */
public final class UsersFilterList extends List {

    private Command doneCommand;
    private Command cancelCommand;
    private Command helpCommand;

    public UsersFilterList() {

        super("Users Filter", List.EXCLUSIVE, new String[]{"From contacts",
                    "From anyone"}, null);

        SettingsStore settings = new SettingsStore();
        String usersFilter = settings.getUsersFilter();
        int selectableIndex = 0;

        // A stored "true" selects index 1, "From anyone"; any other value, including "false",
        // selects index 0, "From contacts". This matches the listener, which saves "false" only
        // for "From contacts". The call assumes getUsersFilter returns a non-null string.
        if (usersFilter.equals("true")) {
            selectableIndex = 1;
        }

        this.setSelectedIndex(selectableIndex, true);

        doneCommand = new Command("Done", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        helpCommand = new Command("Help", Command.OK, 1);
        Command mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        this.addCommand(doneCommand);
        this.addCommand(cancelCommand);
        this.addCommand(helpCommand);
        this.addCommand(mainMenuCommand);

        setCommandListener(new UsersFilterListener());
    }
}
