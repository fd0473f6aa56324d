import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for AdFilterList. It does for ad categories what GroupFilterCommandListener does for
 * groups: Done saves the ads filter and sends it with the "ad" request key.
 */
public final class AdFilterCommandListener implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {
        GroupFilterCommandListener.handleFilterCommand(command, displayable, true);
    }
}
