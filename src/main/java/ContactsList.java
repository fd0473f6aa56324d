/*
 * Lists the stored contacts and prefixes with "AF:" those on the auto-fetch list; every command
 * goes to one AutoFetchListListener. Delete and the two auto-fetch commands are added only when at
 * least one contact exists, so an empty or missing contact list offers just Add and MainMenu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class ContactsList extends List
{
    private Command addContactCommand;
    private Command deleteCommand;
    private Command enableAutoFetchCommand;
    private Command disableAutoFetchCommand;
    private Command mainMenuCommand;

    public ContactsList()
    {
        super("Contacts", List.IMPLICIT);
        String entry = null;

        Vector contacts = loadContacts();
        Vector autofetch = loadAutoFetchList();

        if (contacts != null)
        {
            int i = 0;
            for (; i < contacts.size(); i++)
            {
                entry = (String) contacts.elementAt(i);
                if(autofetch != null)
                {
                    // The user id is the text after the first "<" up to, but not including, the
                    // last character, so "X <u7>" gives "u7". Without a "<", indexOf returns -1
                    // and the id becomes the whole entry minus its last character.
                    String userId = entry.substring(entry.indexOf("<") + 1, entry.length() - 1);
                    for(int x=0; x<autofetch.size(); x++)
                    {
                        String af = (String)autofetch.elementAt(x);
                        if(af.equals(userId))
                        {
                            // Only the displayed string gets the prefix, so strings read back from
                            // this list may begin with "AF:". The break keeps a duplicate id in
                            // the auto-fetch list from adding the prefix twice.
                            entry = "AF:"+entry;
                            break;
                        }
                    }
                }
                append(entry, null);
            }
        }

        addContactCommand = new Command("Add", Command.OK, 1);
        addCommand(addContactCommand);
        if (contacts != null && contacts.size() > 0)
        {
            deleteCommand = new Command("Delete", Command.OK, 1);
            enableAutoFetchCommand = new Command("Enable AutoFetch", Command.OK, 1);
            disableAutoFetchCommand = new Command("Disable AutoFetch", Command.OK, 1);
            addCommand(deleteCommand);
            addCommand(enableAutoFetchCommand);
            addCommand(disableAutoFetchCommand);
        }

        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(mainMenuCommand);

        setCommandListener(new AutoFetchListListener());
    }

    private static Vector loadContacts()
    {
        return ContactStore.getContacts();
    }

    private static Vector loadAutoFetchList()
    {
        return AutoFetchRegistry.getAutoFetchUserIds();
    }
}
