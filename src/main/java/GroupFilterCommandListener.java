import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Listener for Filter Groups User Interface. Multiple groups can be selected and
 * saved. AdFilterCommandListener shares its handling for ad categories.
 */
public final class GroupFilterCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {
        handleFilterCommand(command, displayable, false);
    }

    /**
     * Select and Unselect change every entry. Done saves and sends the state of every entry, and
     * it stays on this screen. With ads true the entries are ad categories (saveAdsFilter, "ad"
     * request key), else groups (saveGroupFilter, "grp" request key).
     */
    static void handleFilterCommand(Command command, Displayable displayable, boolean ads) {

        String commandLabel = command.getLabel();

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");

        if (commandLabel.startsWith("Select")) {
            List list = (List) displayable;
            for (int x = 0; x < list.size(); x++) {
                list.setSelectedIndex(x, true);
            }
        } else if (commandLabel.startsWith("Unselect")) {
            List list = (List) displayable;
            for (int x = 0; x < list.size(); x++) {
                list.setSelectedIndex(x, false);
            }
        } else if (commandLabel.startsWith("Done")) {
            StringBuffer allGroups = new StringBuffer();
            String separator = "#@#";

            List list = (List) displayable;
            Vector groupFilters = new Vector(list.size());
            String group = null;
            // Each label is followed by "1" if selected or "0" if not, then by "#@#". For example,
            // Friends selected and Work not gives "Friends1#@#Work0#@#".
            for (int x = 0; x < list.size(); x++) {
                group = list.getString(x);

                if (list.isSelected(x)) {
                    group += "1";
                } else {
                    group += "0";
                }
                allGroups.append(group);
                allGroups.append(separator);

                // Saved entries carry the same trailing flag digit but no separator.
                groupFilters.addElement(group);
            }

            // save message group or ad filters
            SettingsStore settings = new SettingsStore();
            if (ads) {
                settings.saveAdsFilter(groupFilters);
            } else {
                settings.saveGroupFilter(groupFilters);
            }

            String requestKey = MessageTypes.requestKeys[ads ? 3 : 2];
            // send the selected filters
            // The full encoded string is sent, covering unselected groups as well.
            MessageSender.sendMessage(0, allGroups.toString().getBytes(), requestKey);

        } else if (commandLabel.startsWith("Cancel")) {
            midlet.showScreen(new MessageFilterList());
        } else if (commandLabel.startsWith("MainMenu")) {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
