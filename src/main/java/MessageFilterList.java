/*
 * Offers a fixed implicit choice among three filter kinds, Users, ADs and Groups, in that order at
 * indexes 0 to 2. The Select, Back and MainMenu commands are all handled by one
 * FilterCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class MessageFilterList extends List
{
    private Command selectCommand;
    private Command backCommand;
    private Command mainMenuCommand;

    public MessageFilterList()
    {
        super("Message Filter", List.IMPLICIT, new String[] { "Users", "ADs", "Groups" },
             null);

        selectCommand = new Command("Select", Command.OK, 1);
        backCommand = new Command("Back", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        addCommand(selectCommand);
        addCommand(backCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new FilterCommandListener());
    }
}
