/*
 * Handles the group recipient picker. On Done with a non-empty list, it adds the selected group
 * names to the "TO" registry value. Every command, Done or not, then reopens ComposeForm.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ToFieldListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {

        String commandLabel = command.getLabel();

        if (commandLabel.startsWith("Done")) {
            GroupRecipientList rList = (GroupRecipientList) displayable;
            int listLength = rList.size();
            // An empty list leaves "TO" untouched.
            if (listLength > 0) {
                StringBuffer allRecipients = new StringBuffer();
                Object toObj = AppRegistry.get("TO");
                // Selected groups are appended after any existing non-blank TO, separated by
                // commas. For example, "ann" plus the selections Friends and Work gives "ann,Friends,Work".
                // Repeats are not removed.
                if (toObj != null && ((String) toObj).trim().length() > 0) {
                    allRecipients.append((String) toObj);
                }
                for (int x = 0; x < listLength; x++) {
                    if (rList.isSelected(x)) {
                        String group = rList.getString(x);
                        if (allRecipients.length() > 0) {
                            allRecipients.append(",");
                        }
                        allRecipients.append(group);
                    }
                }
                // "TO" is rewritten even when nothing is selected. In that case it keeps the
                // earlier value, or becomes "" when the earlier value was null or blank, such as "
                // ".
                AppRegistry.put("TO", allRecipients.toString());
            }
        }
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showScreen(new ComposeForm());
    }
}
