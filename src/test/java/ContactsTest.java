/*
 * Drives the Contacts screen from the main menu to add and delete contacts and to toggle
 * auto-fetch, then checks both the rebuilt list and the stores behind it. Each fresh start leaves
 * the two contacts Ann and Bob. Each change shows a new ContactsList instance, so the tests wait
 * for that new list rather than for the class.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The Contacts screen: add, delete, auto-fetch. */
public class ContactsTest extends AppHarness {

    private static ContactsList contacts() throws Exception {
        reach(MainMenuForm.class);
        press("Contacts");
        return await(ContactsList.class);
    }

    /**
     * Waiting for any ContactsList would return the old, unchanged list at once, so this waits for
     * a different instance.
     */
    private static ContactsList nextList(Displayable old) throws Exception {
        return (ContactsList) waitFor(() -> current() instanceof ContactsList && current() != old ? current() : null);
    }

    @Test
    public void addContactShowsItInListAndStore() throws Exception {
        ContactsList old = contacts();
        press("Add");
        await(AddContactForm.class);
        type("Name", "Cy");
        type("User ID", "cy9");
        press("Done");
        assertEquals("[Ann<ann>, Bob<bob>, Cy<cy9>]", entries(nextList(old)));
        assertEquals("[Ann<ann>, Bob<bob>, Cy<cy9>]", ContactStore.getContacts().toString());
    }

    @Test
    public void deleteContactRemovesItFromListAndStore() throws Exception {
        ContactsList old = contacts();
        select("Ann<ann>");
        press("Delete");
        assertEquals("[Bob<bob>]", entries(nextList(old)));
        assertEquals("[Bob<bob>]", ContactStore.getContacts().toString());
    }

    @Test
    public void enableThenDisableAutoFetchTogglesPrefixAndRegistry() throws Exception {
        ContactsList old = contacts();
        select("Bob<bob>");
        // Enabling shows an alert before the new list, and the list then marks Bob with the "AF:"
        // prefix.
        press("Enable");
        awaitAlert("Messages from: bob shall be auto-fetched");
        ContactsList enabled = reach(ContactsList.class);
        assertNotSame(old, enabled);
        assertEquals("[Ann<ann>, AF:Bob<bob>]", entries(enabled));
        assertEquals("[bob]", AutoFetchRegistry.getAutoFetchUserIds().toString());
        select("AF:Bob<bob>");
        press("Disable");
        assertEquals("[Ann<ann>, Bob<bob>]", entries(nextList(enabled)));
        // Once the last id is disabled, the registry reports null rather than an empty list.
        assertNull(AutoFetchRegistry.getAutoFetchUserIds());
    }
}
