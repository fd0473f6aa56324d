import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Multiple-choice list of the groups (SettingsStore group filter) to add to the To field of
 * ComposeForm. Groups already in "TO" are left out.
 */
public final class GroupRecipientList extends List {

    private Command doneCommand;
    private Command cancelCommand;

    public GroupRecipientList() throws Exception {
        super("Select Recipient(s)", List.MULTIPLE);
        Vector groups = new SettingsStore().getGroupFilter();
        String added = (String) AppRegistry.get("TO");
        if (groups == null || groups.size() <= 0) {
            throw new Exception("You have no Groups available.");
        }
        for (int i = 0; i < groups.size(); i++) {
            String curr = (String) groups.elementAt(i);
            // Each entry ends in its 0/1 filter flag.
            String group = curr.substring(0, curr.length() - 1);
            if (added == null || added.indexOf(group) == -1) {
                append(group, null);
            }
        }
        if (size() == 0) {
            throw new Exception("You have added all Groups in your address book. No more Groups available.");
        }
        doneCommand = new Command("Done", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        setCommandListener(new ToFieldListener());
    }
}
