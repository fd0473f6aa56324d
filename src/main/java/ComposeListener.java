/*
 * Handles the compose list. MainMenu returns to the main menu; Select records the chosen kind
 * under "TYPE" in AppRegistry and then opens ComposeForm.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ComposeListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        } else if (commandLabel.startsWith("Select")) {

            List list = (List) displayable;
            int selectedIndex = list.getSelectedIndex();

            String option = list.getString(selectedIndex);

            // The kind is matched by label prefix: Text 0, Voice 1, Picture 2, Video 3. A label
            // that matches none leaves any earlier "TYPE" value unchanged before ComposeForm
            // opens.
            if (option.startsWith("Text")) {
                AppRegistry.put("TYPE", new Integer(0));
            } else if (option.startsWith("Voice")) {
                AppRegistry.put("TYPE", new Integer(1));
            } else if (option.startsWith("Picture")) {
                AppRegistry.put("TYPE", new Integer(2));
            } else if (option.startsWith("Video")) {
                AppRegistry.put("TYPE", new Integer(3));
            }

            midlet.showScreen(new ComposeForm());
        }
    }
}
