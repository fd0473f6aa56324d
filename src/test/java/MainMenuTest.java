/*
 * Drives the running MIDlet through the inherited harness, which has already started it with no
 * login: the first test awaits the start-up warning without calling startApp. Each test reads the
 * alert it expects and then uses reach to get back to the main menu, since an alert covers it. The
 * tests cover the login warning, the Networker starting only when a login is saved, the refused
 * optional destroy, descriptor contacts loaded once, and the screen or alert each menu command
 * opens.
 */
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDletStateChangeException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, the login warning, the Networker's start and the main menu's commands. */
public class MainMenuTest extends AppHarness {

    @Test
    public void startWithoutLoginWarnsAndLeavesNetworkerStopped() throws Exception {
        awaitAlert("Please set Login Info (Settings->Login)");
        assertFalse(Networker.isRunning());
        assertTrue(reach(MainMenuForm.class) != null);
    }

    @Test
    public void startWithLoginRunsNetworkerWhoseAlertsLeadBackToTheMenu() throws Exception {
        // With a login now saved, calling startApp again, as on resume, is what starts the
        // Networker.
        loggedIn();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(Networker.isRunning());
        // The Networker's first exchange with the server shows this alert, and reach must get past
        // it to reach the menu.
        awaitAlert("New Ad categories are available");
        reach(MainMenuForm.class);
    }

    // Optional destruction is refused with the warning, so the running Networker serves a live MIDlet.
    @Test
    public void optionalDestroyIsRefusedWithWarning() throws Exception {
        try {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(false);
            fail("destroyApp(false) returned, so the MIDlet counts as destroyed");
        } catch (MIDletStateChangeException expected) {
        }
        awaitAlert("You have selected to terminate the application.");
    }

    @Test
    public void descriptorContactsAreLoadedOnce() throws Exception {
        assertEquals("[Ann<ann>, Bob<bob>]", ContactStore.getContacts().toString());
        // A second startApp must not add the descriptor's contacts again, so the count stays 2.
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertEquals(2, ContactStore.getContacts().size());
        // The trailing 0 marks a group as not selected, and the descriptor's groups start that
        // way.
        assertEquals("[Friends0, Sports0]", new SettingsStore().getGroupFilter().toString());
    }

    @Test
    public void eachMenuCommandOpensItsScreen() throws Exception {
        // Each row is the command to press, the title its screen must show and the command that
        // leaves it: MainMenu for Inbox, Contacts and Settings, OK for Log, Help and About.
        String[][] screens = {{"Inbox", "Inbox", "MainMenu"}, {"Contacts", "Contacts", "MainMenu"},
            {"Settings", "Settings", "MainMenu"}, {"Log", "Log", "OK"}, {"Help", "Help", "OK"}, {"About", "About", "OK"}};
        for (String[] s : screens) {
            reach(MainMenuForm.class);
            press(s[0]);
            awaitTitle(s[1]);
            press(s[2]);
            await(MainMenuForm.class);
        }
        // Compose and Outbox open no screen here, with no login saved and nothing queued; each
        // only shows an alert, so they are checked outside the table.
        reach(MainMenuForm.class);
        press("Compose");
        awaitAlert("Please set Login Info (Settings->Login Info) first.");
        reach(MainMenuForm.class);
        press("Outbox");
        awaitAlert("No messages in Outbox.");
    }
}
