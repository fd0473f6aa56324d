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
        String s = command.getLabel();

        if (s.startsWith("Delete"))
        {
            List list = (List) displayable;
            String gotoForm = list.getString(list.getSelectedIndex());

            if (gotoForm != null)
            {
                (new MessageStore()).removeMessage(gotoForm);
            }

            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            try
            {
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
