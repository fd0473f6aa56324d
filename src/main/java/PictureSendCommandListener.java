/*
 * Drives the camera capture form. "Click" takes a snapshot; any other command first closes the
 * camera and then sends, cancels or returns to the main menu. Labels are matched by prefix, and
 * the displayable is cast to CaptureForm without a check. Send and Cancel both clear the TYPE, TO
 * and MSG_DATA registry entries.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class PictureSendCommandListener implements CommandListener
{
    public PictureSendCommandListener()
    {
    }

    public final void commandAction(Command c, Displayable d)
    {
        String label = c.getLabel();
        IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");

        CaptureForm cf = (CaptureForm) d;

        if (label.startsWith("Click"))
        {
            cf.takeSnapshot();
        }
        else
        {
            // Send, Cancel and MainMenu leave the form
            cf.closeCamera();
        }

        if (label.startsWith("Send"))
        {
            byte pictureData[] = cf.snapshotData;
            String to = (String) AppRegistry.get("TO");

            // The snapshot bytes go as message type 2 to the recipient held under "TO"; the
            // registry entries are cleared only after this call returns.
            MessageSender.sendMessage(2, pictureData, to);

            AppRegistry.remove("TYPE");
            AppRegistry.remove("TO");
            AppRegistry.remove("MSG_DATA");

            try
            {
                midlet.showAlert(new TimedAlert("",
                "Picture message submitted for delivery", 2000, new ComposeList()));
            } catch (Exception e)
            {
                // If building the compose list fails, the user lands on the main menu without
                // seeing the confirmation.
                midlet.showScreen(new MainMenuForm());
            }
        }

        if (label.startsWith("Cancel"))
        {
            AppRegistry.remove("TYPE");
            AppRegistry.remove("TO");
            AppRegistry.remove("MSG_DATA");

            try
            {
                midlet.showScreen(new ComposeList());
            } catch (Exception e)
            {
                Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }
        }

        if(label.startsWith("MainMenu"))
        {
            midlet.showScreen(new MainMenuForm());
        }
    }
}
