/*
 * Handles "Save" on a message form: it stores the form's data with the sender as the key, then
 * shows a 2-second confirmation that leads to the inbox. Other labels go to the inherited
 * MessageCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class SaveMessageCommandHandler extends MessageCommandListener
{
    public SaveMessageCommandHandler()
    {
    }

    public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");

        if (label.startsWith("Save"))
        {
            MessageForm mf = (MessageForm) d;
            String key = mf.sender;
            byte msg[] = mf.data;

            MessageStore.saveMessage(key, msg);
            try
            {
                midlet.showAlert(new TimedAlert("", "Message saved.", 2000,
                    new InboxScreen()));
            } catch (Exception e)
            {
                // If the inbox screen cannot be built, the confirmation still appears, with the
                // error text added, and returns to the inbox menu instead.
                midlet.showAlert(new TimedAlert("", "Message saved. " + e.getMessage(), 2000, new InboxMenuList()));
            }
            return;
        }
        super.commandAction(c, d);
    }
}
