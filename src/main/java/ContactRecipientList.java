import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class ContactRecipientList extends List
{
    private Command doneCommand;
    private Command cancelCommand;

    public ContactRecipientList() throws Exception
    {
        super("Select Recipient(s)", List.MULTIPLE);

        Vector v = loadContacts();
        Object o = AppRegistry.get("TO");
        String s = null;
        if (o != null)
        {
            s = (String) o;
        }

        if (v == null || v.size() <= 0)
        {
            throw new Exception("You have no saved contacts. Please add manually.");
        }

        int i = 0;
        for (int j = 0; j < v.size(); j++)
        {
            String s2 = (String) v.elementAt(j);
            if (s == null || s.indexOf(s2) == -1)
            {
                append(s2, null);
                i++;
            }
        }

        if (i == 0)
        {
            throw new Exception(
                    "You have added all contacts in your address book. No more contacts available.");
        }

        doneCommand = new Command("Done", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);

        setCommandListener(new RecipientCommandListener());
    }

    private static Vector loadContacts()
    {
        ContactStore cs = new ContactStore();
        return ContactStore.getContacts();
    }
}
