import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The Contacts screen (add, delete, auto-fetch) and the store rules it and the outbox rest on. */
public class ContactsTest extends AppHarness {

    private static ContactsList contacts() throws Exception {
        reach(MainMenuForm.class);
        press("Contacts");
        return await(ContactsList.class);
    }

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
    public void addContactWithEmptyFieldAlertsAndStaysOnForm() throws Exception {
        contacts();
        press("Add");
        AddContactForm form = await(AddContactForm.class);
        type("Name", "Cy");
        press("Done");
        awaitAlert("Please enter both Name and User ID.");
        assertSame(form, reach(AddContactForm.class));
        assertEquals(2, ContactStore.getContacts().size());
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
        press("Enable");
        awaitAlert("Messages from: bob shall be auto-fetched");
        ContactsList enabled = reach(ContactsList.class);
        assertNotSame(old, enabled);
        assertEquals("[Ann<ann>, AF:Bob<bob>]", entries(enabled));
        assertEquals("[bob]", AutoFetchRegistry.getAutoFetchNumbers().toString());
        select("AF:Bob<bob>");
        press("Disable");
        assertEquals("[Ann<ann>, Bob<bob>]", entries(nextList(enabled)));
        assertNull(AutoFetchRegistry.getAutoFetchNumbers());
    }

    @Test
    public void outboxKeepsUserIdsOfContactEntriesAndRemovesOnlyTheMatchingMessage() throws Exception {
        byte[] body = {0, '#', '@', '#', (byte) 0xff};
        MessageSender.sendMessage(2, body, "Ann<ann>, bob,Friends");
        MessageSender.sendMessage(0, "hi".getBytes(), "register");
        String first = (String) MessageSender.getOutbox().elementAt(0);
        String second = (String) MessageSender.getOutbox().elementAt(1);
        assertTrue(first, first.matches("ann,bob,Friends 2 \\d\\d\\.\\d\\d\\.\\d\\d:\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertTrue(second, second.startsWith("register 0 "));
        assertTrue(Arrays.equals(body, MessageSender.getOutboxMessage(first)));
        MessageSender.removeOutboxMessage(first);
        assertEquals("[" + second + "]", MessageSender.getOutbox().toString());
        assertNull(MessageSender.getOutboxMessage(first));
        assertEquals("hi", new String(MessageSender.getOutboxMessage(second)));
    }

    @Test
    public void contactLookupsFallBackToTheirArgument() throws Exception {
        assertEquals("Ann", ContactStore.getContactName("ann"));
        assertEquals("zed", ContactStore.getContactName("zed"));
        assertEquals("bob", ContactStore.resolveContact("Bob"));
        assertEquals("Zed", ContactStore.resolveContact("Zed"));
    }
}
