/*
 * Plays a second user by calling the server over HTTP directly (http, sendAs, headersOf) while the
 * app's Networker is run one cycle at a time with networkerCycle. Each test then checks what the
 * app kept: the MSGS record store, the new-message list, the outbox, the settings filters or the
 * log. Results are awaited with waitFor rather than asserted at once, because they are not all in
 * place when networkerCycle returns. The helpers follow one order: log in, clear pending headers,
 * send or queue, run a cycle, then wait.
 */
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The Networker's jobs through the stub server, a second user played over HTTP. */
public class NetworkerTest extends AppHarness {

    /**
     * Joins every MSGS record, one per line, in record-ID order from 1 up to one below
     * getNextRecordID. That range holds only while no MSGS record has been deleted. The store is
     * opened with create set, so an empty store gives an empty string.
     */
    private static String saved() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("MSGS", true);
        StringBuilder s = new StringBuilder();
        for (int x = 1; x < rs.getNextRecordID(); x++) s.append(new String(rs.getRecord(x))).append('\n');
        return s.toString();
    }

    /**
     * The first headersOf call takes the headers already waiting for the login, so a later call
     * returns only those caused by the test itself.
     */
    private static String me() throws Exception {
        String me = loggedIn();
        headersOf(me);
        return me;
    }

    /**
     * Sends as another user straight to the server with R=D and type 0. The assertion requires the
     * first byte of the reply to be 1.
     */
    private static void sendAs(String from, String to, String text) throws Exception {
        assertEquals(1, http("U=" + from + "&P=pw&R=D&T=" + to + "&TY=0", text.getBytes())[0]);
    }

    /**
     * Queues a two-byte message in the app's outbox, runs one cycle and waits until the outbox is
     * gone. An empty outbox is null, not an empty Vector.
     */
    private static void deliver(String to) throws Exception {
        MessageSender.sendMessage(0, "hi".getBytes(), to);
        networkerCycle();
        waitFor(() -> MessageSender.getOutbox() == null);
    }

    // Outbox -> server -> the recipient's headers and bytes.
    @Test
    public void queuedMessageReachesRecipientAndLeavesOutbox() throws Exception {
        String me = me(), other = newUser();
        headersOf(other);
        deliver(other);
        String header = headersOf(other);
        // A header is the sender, the type and a timestamp, separated by spaces and padded, so
        // splitting on runs of spaces puts the timestamp at index 2.
        assertTrue(header, header.startsWith(me + " 0 "));
        String ts = header.split(" +")[2];
        // An R=F fetch answers with the body's length padded with X to ten characters and then the
        // body, so "hi" gives 2XXXXXXXXXhi.
        assertEquals("2XXXXXXXXXhi", new String(http("U=" + other + "&P=pw&R=F&F=" + me + "&TS=" + ts, null)));
    }

    // The Networker refreshes only a current main menu (an alert covers it here), so a resumed app shows the count.
    @Test
    public void messageFromContactIsNewMessageNamedAfterContactAndCounted() throws Exception {
        String me = me(), other = newUser();
        ContactStore.addContact("Carl", other);
        sendAs(other, me, "hello");
        networkerCycle();
        Vector<?> news = waitFor(NewMessageStore::getMessages);
        assertEquals(1, news.size());
        // The sender's id is replaced by the contact name Carl in the stored header.
        assertTrue(news.toString(), ((String) news.get(0)).startsWith("Carl 0 "));
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertEquals("1", ((StringItem) await(MainMenuForm.class).get(0)).getText());
    }

    // Sent without login; the answer is saved.
    @Test
    public void registerAnswerIsSavedAsRegisterUserMessage() throws Exception {
        // The user name takes the last five digits of nanoTime, so repeated runs against the same
        // server are unlikely to collide. The body has the form name#@#password#@#email#@#country,
        // the same form the register form queues.
        String fresh = "new" + System.nanoTime() % 100000;
        MessageSender.sendMessage(0, (fresh + "#@#pw#@#a@b#@#here").getBytes(), "register");
        networkerCycle();
        waitFor(() -> saved().indexOf("has been created") != -1);
        // The whole store must be one record: the key RegisterUser 0 and a timestamp, then #@#,
        // then the server's answer.
        assertTrue(saved(), saved().matches("RegisterUser 0 \\S+#@#Account " + fresh + " has been created\\.\n"));
        assertNull(MessageSender.getOutbox());
    }

    // The server announces the group and ad category the descriptor lacks; each is added once, unselected.
    @Test
    public void announcedGroupAndAdCategoryAreSavedUnselected() throws Exception {
        loggedIn();
        networkerCycle();
        // A single cycle after login saves the announced group and ad category. Waiting for the ad
        // category record means both are there, since the group record comes first.
        waitFor(() -> saved().indexOf("Ad category") != -1);
        SettingsStore settings = new SettingsStore();
        // Music and Travel join the descriptor's names with a trailing 0, so they are unselected.
        assertEquals("[Friends0, Music0, Sports0]", settings.getGroupFilter().toString());
        assertEquals("[Cars0, Jobs0, Travel0]", settings.getAdsFilter().toString());
        String saved = saved();
        assertTrue(saved, saved.matches("NewGroup 0 \\S+#@#Music group is available[^\n]*"
            + "\nNewAdCat 0 \\S+#@#Travel Ad category is available[^\n]*\n"));
    }

    @Test
    public void messageFromAutoFetchUserGoesStraightToSavedMessages() throws Exception {
        String me = me(), other = newUser();
        // With auto-fetch on for the sender, the cycle fetches the body and stores it under the
        // header as its key. It skips the new-message list, which stays null.
        AutoFetchRegistry.enableAutoFetch(other);
        sendAs(other, me, "hello");
        networkerCycle();
        waitFor(() -> saved().indexOf("hello") != -1);
        String key = (String) MessageStore.getMessageKeys().get(0);
        assertTrue(key, key.startsWith(other + " 0 "));
        assertEquals("hello", new String(MessageStore.loadMessageData(key)));
        assertNull(NewMessageStore.getMessages());
    }

    @Test
    public void contactsOnlyFilterDropsMessageFromStranger() throws Exception {
        String me = me(), stranger = newUser(), friend = newUser();
        ContactStore.addContact("Friend", friend);
        // "false" is the value the Users filter saves for "From contacts". Of the two sends, only
        // the friend's arrives, and it is named after the contact.
        new SettingsStore().saveUsersFilter("false");
        sendAs(stranger, me, "spam");
        sendAs(friend, me, "hello");
        networkerCycle();
        Vector<?> news = waitFor(NewMessageStore::getMessages);
        assertEquals(1, news.size());
        assertTrue(news.toString(), ((String) news.get(0)).startsWith("Friend 0 "));
    }

    // The HTTP port points at a closed port, so only HTTPS can deliver.
    @Test
    public void withEncryptionDeliveryGoesOverHttps() throws Exception {
        String me = me(), other = newUser();
        headersOf(other);
        SettingsStore settings = new SettingsStore();
        // The preference is saved before the cycle runs, so the delivery uses the SSL port 18443.
        // The header check on the other user then shows HTTPS carried the message.
        settings.saveEncryptionPreference("true");
        settings.saveServer("localhost", "1", "18443");
        deliver(other);
        assertTrue(headersOf(other).startsWith(me + " 0 "));
    }

    // '&' and '%' in the password reach the server as typed: delivery, new headers and the auto-fetch.
    @Test
    public void passwordWithReservedCharactersSendsAndFetches() throws Exception {
        String me = "amp" + System.nanoTime() % 100000, other = newUser();
        // Registers with a direct R=D to register, with empty U and P, since registration needs no
        // login. The password holds & and %, which must be percent-encoded in the app's query:
        // otherwise the server would split on the & or misdecode the %.
        http("U=&P=&R=D&T=register&TY=0", (me + "#@#p&w%1#@#a@b#@#here").getBytes());
        new SettingsStore().saveLogin(me, "p&w%1");
        headersOf(other);
        AutoFetchRegistry.enableAutoFetch(other);
        sendAs(other, me, "hello");
        // deliver sends the app's message and runs the cycle that also auto-fetches the message
        // from the other user.
        deliver(other);
        assertTrue(headersOf(other).startsWith(me + " 0 "));
        waitFor(() -> saved().indexOf("hello") != -1);
    }

    // A server whose replies end early: the headers without their closing record, a message short of its size.
    @Test
    public void repliesEndingEarlyGiveOneHeaderAndAFetchError() throws Exception {
        // A one-off server on a free port answers R=N with one 92-character header and no closing
        // record. It answers every other request with a size of 5 but only two bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/IM.jsp", ex -> {
            byte[] reply = (ex.getRequestURI().getQuery().contains("R=N")
                ? String.format("%-92s", "bob 0 " + InboxTest.TS) : "5XXXXXXXXXab").getBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            SettingsStore settings = new SettingsStore();
            settings.saveServer("localhost", "" + server.getAddress().getPort(), "1");
            settings.saveLogin("me", "pw");
            networkerCycle();
            // The header from bob is named Bob, after the descriptor's contact Bob<bob>.
            assertEquals("[Bob 0 " + InboxTest.TS + "]", waitFor(NewMessageStore::getMessages).toString());
            open("Inbox", "New Messages");
            await(InboxScreen.class);
            press("Fetch");
            // The fetch reply claims 5 bytes but carries ab, so the app reports 2 of 5.
            awaitAlert("Message incomplete: 2 of 5 bytes received.");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void wrongPasswordKeepsMessageInOutboxAndLogs401() throws Exception {
        String me = me(), other = newUser();
        // After a wrong password is saved, the server refuses the delivery with 401, so the
        // message must stay queued.
        new SettingsStore().saveLogin(me, "wrong");
        MessageSender.sendMessage(0, "hi".getBytes(), other);
        networkerCycle();
        waitFor(() -> String.valueOf(LogStore.getLogs()).indexOf("R=D") != -1);
        // The log is first awaited for R=D, then must hold 401 somewhere before R=D; (?s) lets .*
        // cross line breaks.
        assertTrue(String.valueOf(LogStore.getLogs()).matches("(?s).*401.*R=D.*"));
        assertEquals(1, MessageSender.getOutbox().size());
    }
}
