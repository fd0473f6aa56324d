/*
 * Walks the Settings screens from the main menu with the harness (open, type, select, press) and
 * checks what each leaves behind. That means values read back from SettingsStore, requests queued
 * in the MessageSender outbox, ExtAppRecords entries and whether the Networker runs. Queued
 * requests are not sent here: assertQueued takes them out of the outbox one at a time. A test that
 * queues two checks them in the order pressed and then expects a null outbox. The last test
 * listens to record-store events to check that each SettingsStore call closes the SETT store it
 * opened.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.util.ExtendedRecordListener;

/** The Settings menu and the screens it opens, driven from the main menu. */
public class SettingsTest extends AppHarness {

    /**
     * JUnit makes a new test instance, and so a new store, for every test; it only reads back what
     * the screens saved.
     */
    private final SettingsStore store = new SettingsStore();

    /** From the Settings list (after alerts), selects an entry and presses Select. */
    private static void pick(String entry) throws Exception {
        reach(SettingsList.class);
        select(entry);
        press("Select");
    }

    /** Checks the oldest outbox entry's recipient and body, and removes it. */
    private static void assertQueued(String to, String body) {
        // getOutbox gives null, not an empty Vector, when nothing is queued. Each entry is a
        // header beginning with the recipient and type 0.
        Vector<?> outbox = MessageSender.getOutbox();
        assertNotNull("outbox empty", outbox);
        String header = (String) outbox.elementAt(0);
        assertTrue(header, header.startsWith(to + " 0 "));
        assertEquals(body, new String(MessageSender.getOutboxMessage(header)));
        // Removing the entry lets the next assertQueued see the following one, and lets the final
        // assertNull pass.
        MessageSender.removeOutboxMessage(header);
    }

    @Test
    public void registerUserQueuesRequestAndRefusesIllegalName() throws Exception {
        open("Settings", "Register User");
        await(RegisterForm.class);
        // The dot fails the alphanumeric check, so nothing may be queued.
        type("UserName", "bad.name");
        type("Password", "pw1");
        press("Register");
        assertEquals("Illegal UserName", awaitAlert("UserName must be alphanumeric").getTitle());
        assertNull(MessageSender.getOutbox());
        reach(RegisterForm.class);
        // Only the other fields are typed again: the body still carries pw1, so the form keeps the
        // password from the refused try.
        type("UserName", "newbie");
        type("Email", "a@b.c");
        type("Country", "India");
        press("Register");
        awaitAlert("'Register User' request submitted");
        await(SettingsList.class);
        // The register body joins UserName, Password, Email and Country with #@#.
        assertQueued("register", "newbie#@#pw1#@#a@b.c#@#India");
    }

    @Test
    public void loginInfoSavedRestartsNetworkerAndInvalidRefused() throws Exception {
        String user = newUser();
        headersOf(user);
        open("Settings", "Login Info");
        await(LoginForm.class);
        // The space makes the name invalid, and nothing is saved: getLogin gives two empty
        // strings.
        type("UserName", "a b");
        type("Password", "pw");
        press("Done");
        awaitAlert("Invalid UserName");
        assertEquals("[, ]", Arrays.toString(store.getLogin()));
        reach(LoginForm.class);
        // Only UserName is typed again, and the password pw from the refused try is still in the
        // form.
        type("UserName", user);
        press("Done");
        reach(SettingsList.class);
        assertEquals("[" + user + ", pw]", Arrays.toString(store.getLogin()));
        // Saving a valid login also starts the Networker.
        assertTrue(Networker.isRunning());
    }

    @Test
    public void changePasswordQueued() throws Exception {
        reach(MainMenuForm.class);
        loggedIn();
        open("Settings", "Change Password");
        await(ChangePasswordScreen.class);
        type("New Password", "newpw");
        press("Done");
        awaitAlert("'Change Password' request submitted");
        await(SettingsList.class);
        // A password change is queued as a message to chgpwd whose body is only the new password.
        assertQueued("chgpwd", "newpw");
        assertNull(MessageSender.getOutbox());
    }

    @Test
    public void connectionFrequencySaved() throws Exception {
        open("Settings", "Connection Frequency");
        await(ConnectionSettingsScreen.class);
        type("Minutes", "15");
        press("Done");
        reach(SettingsList.class);
        // The minutes are stored as the string typed.
        assertEquals("15", store.getConnectionFrequency());
    }

    @Test
    public void serverSavedBlankRefusedAndDefaultsRestored() throws Exception {
        open("Settings", "Server");
        await(ServerSettingsForm.class);
        // A single space counts as blank and is refused.
        type("Server", " ");
        press("Done");
        awaitAlert("Invalid server name.");
        reach(ServerSettingsForm.class);
        type("Server", "example.org");
        type("Port", "81");
        type("SSL Port", "444");
        press("Done");
        reach(SettingsList.class);
        // getServer gives the name, the port and the SSL port, all as strings.
        assertEquals("[example.org, 81, 444]", Arrays.toString(store.getServer()));
        pick("Server");
        // Reopening the form shows the saved name, not the default.
        assertEquals("example.org", await(ServerSettingsForm.class).getServerName());
        press("Use Defaults");
        reach(SettingsList.class);
        // Use Defaults saves localhost, 18080 and 18443 at once and returns to the list.
        assertEquals("[localhost, 18080, 18443]", Arrays.toString(store.getServer()));
    }

    @Test
    public void encryptionAndCompressionEachSavedToOwnPreference() throws Exception {
        open("Settings", "Encryption");
        await(EncryptionSettingsList.class);
        select("Enable");
        press("Done");
        reach(SettingsList.class);
        assertEquals("true", store.getEncryptionPreference());
        // Each screen saves only its own preference: enabling encryption leaves compression at
        // false.
        assertEquals("false", store.getCompressionPreference());
        pick("Compression");
        await(CompressionSettingsScreen.class);
        select("Enable");
        press("Done");
        reach(SettingsList.class);
        assertEquals("true", store.getCompressionPreference());
        // Enabling compression afterwards leaves encryption at true.
        assertEquals("true", store.getEncryptionPreference());
    }

    /** From the main menu, opens an entry of Settings > Message Filter. */
    private static void filter(String entry) throws Exception {
        open("Settings", "Message Filter");
        await(MessageFilterList.class);
        select(entry);
        press("Select");
    }

    @Test
    public void usersFilterHelpReturnsToTheFilter() throws Exception {
        filter("Users");
        await(UsersFilterList.class);
        // Help must lead back to the users filter, not to the Message Filter list.
        press("Help");
        await(UsersFilterHelpForm.class);
        press("OK");
        await(UsersFilterList.class);
    }

    @Test
    public void usersFilterSaved() throws Exception {
        filter("Users");
        await(UsersFilterList.class);
        select("From contacts");
        press("Done");
        await(MessageFilterList.class);
        // "From contacts" is saved as "false", the value that makes the Networker drop messages
        // from non-contacts.
        assertEquals("false", store.getUsersFilter());
    }

    @Test
    public void adsFilterSavedAndQueued() throws Exception {
        filter("ADs");
        await(AdFilterList.class);
        select("Cars");
        press("Done");
        reach(AdFilterList.class);
        // Each category carries a trailing 1 when selected and 0 when not. The same list is queued
        // to ad, with every entry followed by #@#.
        assertEquals("[Cars1, Jobs0]", store.getAdsFilter().toString());
        assertQueued("ad", "Cars1#@#Jobs0#@#");
        assertNull(MessageSender.getOutbox());
    }

    @Test
    public void groupsFilterSavedAndQueued() throws Exception {
        filter("Groups");
        await(GroupFilterList.class);
        select("Sports");
        press("Done");
        reach(GroupFilterList.class);
        // As with ads, the groups are queued to grp: Sports1 for the one picked, Friends0 for the
        // other.
        assertEquals("[Friends0, Sports1]", store.getGroupFilter().toString());
        assertQueued("grp", "Friends0#@#Sports1#@#");
        assertNull(MessageSender.getOutbox());
    }

    @Test
    public void externalApplicationAddedPasswordChangedAndDeleted() throws Exception {
        open("Settings", "External Applications");
        await(ExternalAppsList.class);
        press("Add");
        await(AddExternalAppForm.class);
        type("Application Name", "Mail");
        type("Application Password", "pw1");
        press("Done");
        assertEquals(1, await(ExternalAppsList.class).size());
        // Adding stores the application name as the key and its password as the value.
        assertEquals("pw1", ExtAppRecords.getValue("Mail"));
        select("Mail");
        press("Change Password");
        // The edit form is titled with the application's name.
        assertEquals("Mail", await(EditAccountForm.class).getTitle());
        type("Password", "pw2");
        press("Done");
        awaitAlert("Password changed.");
        await(ExternalAppsList.class);
        assertEquals("pw2", ExtAppRecords.getValue("Mail"));
        select("Mail");
        press("Delete");
        // The test polls until the current screen is the external apps list with no entries.
        // Deleting also removes the record, so getValue gives null.
        waitFor(() -> current() instanceof ExternalAppsList && ((List) current()).size() == 0);
        assertNull(ExtAppRecords.getValue("Mail"));
    }

    @Test
    public void deleteAccountClearsLoginAndStopsNetworker() throws Exception {
        reach(MainMenuForm.class);
        headersOf(loggedIn());
        reach(MainMenuForm.class);
        // The Networker is started here so the test can show that Delete Account stops it.
        Networker.startNetworker();
        open("Settings", "Delete Account");
        // Delete Account returns straight to the main menu, clears the login to two empty strings
        // and stops the Networker.
        await(MainMenuForm.class);
        assertEquals("[, ]", Arrays.toString(store.getLogin()));
        assertFalse(Networker.isRunning());
    }

    @Test
    public void startAndStopExchangeServerQueued() throws Exception {
        open("Settings", "Start Exchange Server");
        awaitAlert("notified to start");
        pick("Stop Exchange Server");
        awaitAlert("notified to stop");
        reach(SettingsList.class);
        // Start and Stop each queue an exchange request whose body is start or stop, taken here in
        // the order pressed.
        assertQueued("exchange", "start");
        assertQueued("exchange", "stop");
        assertNull(MessageSender.getOutbox());
    }

    // Every settings call closes the store it opened: the host reports each open and close of SETT.
    @Test
    public void settingsCallsCloseTheStoreTheyOpen() throws Exception {
        // A one-element array lets the anonymous listener change the count. An open of SETT adds
        // 1, a close takes 1, and other events are ignored.
        int[] open = {0};
        // The listener stays only for this sequence. finally removes it, so later tests run
        // without it.
        MIDletBridge.getRecordStoreManager().setRecordListener(new ExtendedRecordListener() {
            public void recordStoreEvent(int type, long timestamp, String name) {
                if (name.equals("SETT")) open[0] += type == RECORDSTORE_OPEN ? 1 : type == RECORDSTORE_CLOSE ? -1 : 0;
            }
            public void recordEvent(int type, long timestamp, RecordStore rs, int id) {}
            public void recordAdded(RecordStore rs, int id) {}
            public void recordChanged(RecordStore rs, int id) {}
            public void recordDeleted(RecordStore rs, int id) {}
        });
        try {
            store.saveLogin("u", "pw");
            store.getLogin();
            store.saveConnectionFrequency("5");
            store.getConnectionFrequency();
            store.saveServer("localhost", "1", "2");
            store.getServer();
            store.saveEncryptionPreference("false");
            store.getEncryptionPreference();
            store.getSavedOption();
            store.saveUsersFilter("true");
            store.getUsersFilter();
            // The static saves of an ad category and a group are counted too.
            SettingsStore.saveAdCategory("Boats");
            store.saveAdsFilter(store.getAdsFilter());
            SettingsStore.saveGroup("Chess");
            // 0 means every open in the sequence had its close. A call that opened twice and
            // closed once would leave 1.
            assertEquals(0, open[0]);
        } finally {
            MIDletBridge.getRecordStoreManager().setRecordListener(null);
        }
    }
}
