/*
 * Handles a "Delete" command on a message list: it removes the stored message keyed by the
 * selected entry's text and then rebuilds the inbox. Every other label falls through to the
 * inherited MessageCommandListener handling.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class DeleteCommandHandler extends MessageCommandListener
{
    public DeleteCommandHandler()
    {
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        String label = command.getLabel();

        if (label.startsWith("Delete"))
        {
            List list = (List) displayable;
            String key = list.getString(list.getSelectedIndex());

            if (key != null)
            {
                MessageStore.removeMessage(key);
            }

            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            try
            {
                // A fresh InboxList is built so the deleted entry no longer appears; if building
                // it throws, a 2-second alert shows the error and then leads to the inbox menu.
                midlet.showScreen(new InboxList());
            } catch (Exception e)
            {
                midlet.
                        showAlert(new TimedAlert("", e.getMessage(), 2000, new InboxMenuList()));
            }
            return;
        }
        super.commandAction(command, displayable);
    }
}
