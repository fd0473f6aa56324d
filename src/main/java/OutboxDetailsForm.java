/*
 * Splits an outbox header row "to type timestamp" at its first two spaces into recipient, type and
 * time, and shows each as a read-only item. The type is shown as it appears in the row, not turned
 * into a name. OK is handled by MessageDetailsCommandListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class OutboxDetailsForm extends Form
{
    private Command okCommand;

    public OutboxDetailsForm(String headerRow)
    {
        super("Message Details");

        int spaceIndex1 = headerRow.indexOf(" ");
        // The row must contain two spaces; with one, spaceIndex2 is -1 and the substring below
        // throws.
        int spaceIndex2 = headerRow.indexOf(" ", spaceIndex1 + 1);

        // add recipient address; long addresses go into a read-only text field
        String to = headerRow.substring(0, spaceIndex1);
        // Long recipient lists go into an uneditable TextField sized to the length plus 10, so the
        // full string fits; e.g. 25 characters gives a size of 35.
        if(to.length() > 10)
        {
            TextField tf = new TextField("To:", to,
                                         to.length() +
                                         10,
                                         TextField.UNEDITABLE);
            append(tf);
        }
        else
        {
            append(new StringItem("To: "+to, ""));
        }

        // add msg type
        String type = headerRow.substring(spaceIndex1 + 1, spaceIndex2);
        append(new StringItem("Type: "+type, ""));

        // add send time
        String timestamp = headerRow.substring(spaceIndex2 + 1);
        append(new StringItem("Time: "+timestamp, ""));

        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);

        setCommandListener(new MessageDetailsCommandListener());
    }
}
