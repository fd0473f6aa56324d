/*
 * Routes commands from the users-filter help screen by label prefix: OK builds a fresh
 * UsersFilterList, MainMenu a fresh MainMenuForm, and any other label does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for UsersFilterHelpForm. OK goes back to UsersFilterList.
 */
public final class HelpListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        // Matching is on label text, so any label starting with OK takes this branch.
        if (commandLabel.startsWith("OK")) {
            midlet.showScreen(new UsersFilterList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
