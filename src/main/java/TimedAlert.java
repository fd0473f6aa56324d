import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * An alert shown for a given time that then shows the next screen. It listens to its own
 * dismiss command, which arrives on timeout and when the user dismisses it.
 */
public final class TimedAlert extends Alert implements CommandListener {

    private Displayable next;

    public TimedAlert(String title, String text, int timeout, Displayable next) {
        super(title, text, null, AlertType.INFO);
        this.next = next;
        setTimeout(timeout);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showScreen(next);
    }
}
