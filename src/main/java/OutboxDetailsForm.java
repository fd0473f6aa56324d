import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class OutboxDetailsForm extends Form
{
    private Command okCommand;

    public OutboxDetailsForm(String nextScreen)
    {
        super("Message Details");

        int spsize = " ".length();
        int spaceIndex1 = nextScreen.indexOf(" ");
        int spaceIndex2 = nextScreen.indexOf(" ", spaceIndex1 + spsize);

        // add recipient address; long addresses go into a read-only text field
        String from = nextScreen.substring(0, spaceIndex1);
        if(from.length() > 10)
        {
            TextField tf = new TextField("To:", from,
                                         from.length() +
                                         10,
                                         TextField.UNEDITABLE);
            append(tf);
        }
        else
        {
            append(new StringItem("To: "+from, ""));
        }

        // add msg type
        String type = nextScreen.substring(spaceIndex1 + spsize, spaceIndex2);
        append(new StringItem("Type: "+type, ""));

        // add send time
        String timestamp = nextScreen.substring(spaceIndex2 + spsize);
        append(new StringItem("Time: "+timestamp, ""));

        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);

        setCommandListener(new MessageDetailsCommandListener());
    }
}
