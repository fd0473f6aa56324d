/*
 * Shows the stored ad categories as a multiple-choice list. Each category's check state is
 * restored from the flag character at the end of its stored entry. The select-all, unselect-all,
 * done, cancel and main-menu commands are all routed to one AdFilterCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class AdFilterList extends List
{
    private Command selectAllCommand;
    private Command unselectAllCommand;
    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public AdFilterList() throws Exception
    {
        super("AD Filter", List.MULTIPLE);

        Vector categories = loadAdCategories();
        // A null vector aborts construction with an exception, so a caller must catch it; an empty
        // vector just yields an empty list.
        if (categories == null)
        {
            throw new Exception("There are no Ad categories available");
        }

        String entry;
        for (int i = 0; i < categories.size(); i++)
        {
            // the last character of each entry is the selection flag
            entry = (String) categories.elementAt(i);
            append(entry.substring(0, entry.length() - 1), null);
            // Only a trailing "0" leaves the box unchecked: "News1" becomes the label "News",
            // checked, while "News0" becomes "News", unchecked.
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

        setCommandListener(new AdFilterCommandListener());
    }

    private static Vector loadAdCategories()
    {
        return new SettingsStore().getAdsFilter();
    }

}
