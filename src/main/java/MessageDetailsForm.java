import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Displays details of a message including:
 * <br/> 1. Recipient.
 * <br/> 2. Type of message.
 * <br/> 3. Time of the message.
 */
public final class MessageDetailsForm extends Form {

    private Command okCommand;

    /**
     * Prepare GUI
     * @param headerRow Space-separated recipient, type and time of a message.
     */
    public MessageDetailsForm(String headerRow) {

        super("Message Details");

        // headerRow needs at least two spaces, or substring throws. The time is everything after
        // the second space, so it may itself contain spaces.
        int pos1 = headerRow.indexOf(" ");
        int pos2 = headerRow.indexOf(" ", pos1 + 1);

        String to = headerRow.substring(0, pos1);
        // Recipients longer than 10 characters go in an uneditable field with capacity length + 10
        // instead of a label.
        if (to.length() > 10) {
            append(new TextField("To:", to, to.length() + 10, TextField.UNEDITABLE));
        } else {
            append(new StringItem("To: " + to, ""));
        }
        String msgType = headerRow.substring(pos1 + 1, pos2);
        append(new StringItem("Type: " + msgType, ""));
        String msgDate = headerRow.substring(pos2 + 1);
        append(new StringItem("Time: " + msgDate, ""));

        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);
        setCommandListener(new OpenScreenListener());
    }
}
