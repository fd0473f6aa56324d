/*
 * Offers the saved contacts not yet in the TO string as a multiple-choice list for adding
 * recipients, with Done and Cancel handed to RecipientCommandListener. The constructor throws with
 * a message to show when no contacts are saved or every one is already in TO.
 */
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

        Vector contacts = loadContacts();
        Object to = AppRegistry.get("TO");
        String added = null;
        if (to != null)
        {
            added = (String) to;
        }

        if (contacts == null || contacts.size() <= 0)
        {
            throw new Exception("You have no saved contacts. Please add manually.");
        }

        int avail = 0;
        for (int i = 0; i < contacts.size(); i++)
        {
            String contact = (String) contacts.elementAt(i);
            // Entries have the form name<userid> from ContactStore.getContacts and are matched as
            // substrings of TO, so TO "Ann<a1>,Bob<b2>" hides both of them.
            if (added == null || added.indexOf(contact) == -1)
            {
                append(contact, null);
                avail++;
            }
        }

        if (avail == 0)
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
        return ContactStore.getContacts();
    }
}
