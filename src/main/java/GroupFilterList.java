import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * The Groups filter: a list of the groups, selected where the user receives the group's
 * messages. Built as AdFilterList is for ad categories; handled by GroupFilterCommandListener.
 */
public final class GroupFilterList extends List
{
    private Command selectAllCommand;
    private Command unselectAllCommand;
    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public GroupFilterList() throws Exception
    {
        super("Groups Filter", List.MULTIPLE);

        Vector groups = loadGroups();
        if (groups == null)
        {
            throw new Exception("There are no Groups available");
        }

        String entry;
        for (int i = 0; i < groups.size(); i++)
        {
            // the last character of each entry is the selection flag
            entry = (String) groups.elementAt(i);
            append(entry.substring(0, entry.length() - 1), null);
            setSelectedIndex(i, !entry.endsWith("0"));
        }

        selectAllCommand = new Command("Select All", Command.OK, 1);
        unselectAllCommand = new Command("Unselect All", Command.OK, 1);
        doneCommand = new Command("Done", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(selectAllCommand);
        addCommand(unselectAllCommand);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new GroupFilterCommandListener());
    }

    private static Vector loadGroups()
    {
        return new SettingsStore().getGroupFilter();
    }

}
