/*
 * Drives the inbox, the message view and the outbox through their screens, seeding the stores
 * directly and then checking both the screens and the stores. Headers take the form "sender type
 * timestamp", and the lists show the type as a word: 0 TEXT, 1 VOICE, 2 PICTURE, 3 VIDEO. Removing
 * the last entry from a list shows a "No ..." alert and moves back one menu, and the store then
 * reports null. A single fetch test talks to the stub server over HTTP, as another phone would,
 * and the outbox tests fill the outbox with MessageSender directly.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** New messages, saved messages, the message view and the outbox, driven through their screens. */
public class InboxTest extends AppHarness {
    /**
     * Fixed timestamps in the header format, one hour apart, so the two messages differ.
     */
    static final String TS = "10.00.00:01.02.2024";
    static final String TS2 = "11.00.00:01.02.2024";

    @Test
    public void newMessageDetailsShowsHeaderAndOkReturnsToNewMessages() throws Exception {
        NewMessageStore.addMessage("Ann 1 " + TS);
        open("Inbox", "New Messages");
        // New Messages shows "Ann 1 ..." as "Ann VOICE ..." in its first entry.
        assertEquals("Ann VOICE " + TS, await(InboxScreen.class).getString(0));
        press("Details");
        assertEquals("To: Ann|Type: VOICE|Time: " + TS, items(await(MessageDetailsForm.class)));
        press("OK");
        await(InboxScreen.class);
    }

    @Test
    public void ignoreDropsSelectedNewMessageThenNoNewMessages() throws Exception {
        NewMessageStore.addMessage("Ann 0 " + TS);
        NewMessageStore.addMessage("Bob 2 " + TS2);
        open("Inbox", "New Messages");
        await(InboxScreen.class);
        select("Ann TEXT " + TS);
        press("Ignore");
        // After Ignore the screen is rebuilt, so the test waits until the list has shrunk to one
        // entry.
        waitFor(() -> current() instanceof InboxScreen && ((List) current()).size() == 1);
        assertEquals("Bob PICTURE " + TS2, ((List) current()).getString(0));
        assertEquals("[Bob 2 " + TS2 + "]", NewMessageStore.getMessages().toString());
        // Ignoring the only remaining message leaves no new messages, so the alert shows and the
        // inbox menu follows.
        press("Ignore");
        awaitAlert("No new messages.");
        await(InboxMenuList.class);
        assertNull(NewMessageStore.getMessages());
    }

    @Test
    public void fetchTextFromServerThenSave() throws Exception {
        reach(MainMenuForm.class);
        String me = loggedIn();
        String other = newUser();
        // Another user posts "hello" to me on the stub server, using the same query form as a
        // phone.
        http("U=" + other + "&P=pw&R=D&T=" + me + "&TY=0&S=5", "hello".getBytes());
        java.util.List<String> h = Arrays.asList(headersOf(me).split("\\s+"));
        // The R=N reply lists whitespace-separated triples of sender, type and timestamp, so the
        // timestamp sits two tokens after the sender's id.
        String ts = h.get(h.indexOf(other) + 2);
        // Naming the sender Carl lets the new-message header use the contact name while the fetch
        // goes to the server by user id.
        ContactStore.addContact("Carl", other);
        NewMessageStore.addMessage("Carl 0 " + ts);
        open("Inbox", "New Messages");
        await(InboxScreen.class);
        long start = System.currentTimeMillis();
        press("Fetch");
        // Fetch must return within 900 ms; the ticker shows the download running in the
        // background.
        assertTrue("Fetch held the command thread", System.currentTimeMillis() - start < 900);
        assertEquals("Fetching...", waitFor(() -> current().getTicker()).getString());
        SaveForm f = await(SaveForm.class);
        assertEquals("hello", items(f));
        // Fetching removes the header from the new-message store even before Save.
        assertNull(NewMessageStore.getMessages());
        press("Save");
        awaitAlert("Message saved. No new messages.");
        await(InboxMenuList.class);
        assertEquals("[Carl 0 " + ts + "]", MessageStore.getMessageKeys().toString());
        assertEquals("hello", new String(MessageStore.loadMessageData("Carl 0 " + ts)));
    }

    @Test
    public void openSavedTextAndPicture() throws Exception {
        MessageStore.saveMessage("Ann 0 " + TS, "hi there".getBytes());
        // A matching auto-fetch header, written with the lowercase user id, marks Ann's saved
        // message with "AF:".
        AutoFetchStore.addHeader("ann 0 " + TS);
        // A 37 by 23 image lets the test check that the view decodes the picture at its real size.
        BufferedImage picture = new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        MessageStore.saveMessage("Bob 2 " + TS2, png.toByteArray());
        open("Inbox", "Saved Messages");
        List l = await(InboxList.class);
        assertEquals("Bob PICTURE " + TS2 + "|AF:Ann TEXT " + TS, l.getString(0) + "|" + l.getString(1));
        select("AF:Ann");
        press("Open");
        assertEquals("hi there", items(await(MessageViewScreen.class)));
        // Opening the auto-fetched message removes its header, which leaves the auto-fetch store
        // empty.
        assertNull(AutoFetchStore.getHeaders());
        press("MainMenu");
        open("Inbox", "Saved Messages");
        await(InboxList.class);
        select("Bob PICTURE");
        press("Open");
        Image shown = ((ImageItem) await(MessageViewScreen.class).get(0)).getImage();
        assertEquals("37x23", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void savedMessageDetailsShowsHeaderAndOkReturnsToSavedMessages() throws Exception {
        // Type 3 appears as VIDEO in the details form.
        MessageStore.saveMessage("Ann 3 " + TS, "x".getBytes());
        open("Inbox", "Saved Messages");
        await(InboxList.class);
        press("Details");
        assertEquals("To: Ann|Type: VIDEO|Time: " + TS, items(await(MessageDetailsForm.class)));
        press("OK");
        await(InboxList.class);
    }

    @Test
    public void deleteSavedMessageThenNoSavedMessages() throws Exception {
        MessageStore.saveMessage("Ann 0 " + TS, "a".getBytes());
        MessageStore.saveMessage("Bob 0 " + TS2, "b".getBytes());
        open("Inbox", "Saved Messages");
        await(InboxList.class);
        select("Ann TEXT");
        press("Delete");
        waitFor(() -> current() instanceof InboxList && ((List) current()).size() == 1);
        assertEquals("Bob TEXT " + TS2, ((List) current()).getString(0));
        assertEquals("[Bob 0 " + TS2 + "]", MessageStore.getMessageKeys().toString());
        press("Delete");
        awaitAlert("No saved messages.");
        await(InboxMenuList.class);
        assertNull(MessageStore.getMessageKeys());
    }

    @Test
    public void replyOpensComposeToSenderButNotToSystemMessages() throws Exception {
        reach(MainMenuForm.class);
        loggedIn();
        // A sender named RegisterUser counts as a system message, so Reply is refused and TO stays
        // unset.
        MessageStore.saveMessage("RegisterUser 0 " + TS, "Account created.".getBytes());
        MessageStore.saveMessage("Ann 0 " + TS2, "hi".getBytes());
        open("Inbox", "Saved Messages");
        await(InboxList.class);
        select("RegisterUser");
        press("Reply");
        awaitAlert("Please do not reply to SYSTEM messages");
        assertNull(AppRegistry.get("TO"));
        reach(InboxList.class);
        select("Ann TEXT");
        press("Reply");
        await(ComposeList.class);
        // Replying to Ann's message sets TO to her user id, "ann".
        assertEquals("ann", AppRegistry.get("TO"));
    }

    @Test
    public void messageViewBackShowsInbox() throws Exception {
        MessageStore.saveMessage("Ann 0 " + TS, "hi".getBytes());
        open("Inbox", "Saved Messages");
        await(InboxList.class);
        press("Open");
        await(MessageViewScreen.class);
        press("Back");
        await(InboxMenuList.class);
    }

    // Opening a voice message plays it once and Play again; bytes that are no sound are logged and shown each time.
    @Test
    public void playLogsAndShowsWhatCannotBePlayed() throws Exception {
        MessageStore.saveMessage("Ann 1 " + TS, "no sound".getBytes());
        open("Inbox", "Saved Messages");
        await(InboxList.class);
        press("Open");
        // Opening a voice message tries to play it at once, and the failure is the first log
        // entry.
        waitFor(() -> LogStore.getLogs() != null);
        // The pause lets the error screen appear before reach dismisses it.
        Thread.sleep(300);
        assertEquals("Voice Message", items(reach(MessageViewScreen.class)));
        press("Play");
        // Play adds the second log entry and shows the error screen again.
        waitFor(() -> LogStore.getLogs().size() == 2);
        assertTrue(LogStore.getLogs().get(1).toString().startsWith("Error playing media: "));
        awaitTitle("Error playing media");
        reach(MessageViewScreen.class);
    }

    @Test
    public void outboxDetailsShowsHeaderAndOkReturnsToOutbox() throws Exception {
        MessageSender.sendMessage(2, "x".getBytes(), "Ann<ann>,bob");
        // The header is "ann,bob 2 " plus the timestamp: 7 characters of ids, a space, the type
        // and a space make 10, so substring(10) leaves the timestamp.
        String ts = MessageSender.getOutbox().elementAt(0).toString().substring(10);
        reach(MainMenuForm.class);
        press("Outbox");
        // The outbox list shows contact entries such as "Ann<ann>" as their user ids only.
        assertEquals("ann,bob PICTURE " + ts, await(OutboxList.class).getString(0));
        press("Details");
        assertEquals("To: ann,bob|Type: PICTURE|Time: " + ts, items(await(OutboxDetailsForm.class)));
        press("OK");
        await(OutboxList.class);
    }

    @Test
    public void deleteRemovesSelectedOutboxMessage() throws Exception {
        MessageSender.sendMessage(0, "a".getBytes(), "ann");
        MessageSender.sendMessage(1, "b".getBytes(), "bob");
        reach(MainMenuForm.class);
        press("Outbox");
        await(OutboxList.class);
        select("bob VOICE");
        press("Delete");
        waitFor(() -> current() instanceof OutboxList && ((List) current()).size() == 1);
        assertTrue(((List) current()).getString(0).startsWith("ann TEXT "));
        assertEquals(1, MessageSender.getOutbox().size());
        assertEquals("a", new String(MessageSender.getOutboxMessage((String) MessageSender.getOutbox().elementAt(0))));
    }

    @Test
    public void emptyOutboxShowsMessageThenMainMenu() throws Exception {
        MessageSender.sendMessage(0, "a".getBytes(), "ann");
        reach(MainMenuForm.class);
        press("Outbox");
        await(OutboxList.class);
        press("Details");
        await(OutboxDetailsForm.class);
        // Removing the message behind the open details form makes OK find an empty outbox.
        MessageSender.removeOutboxMessage((String) MessageSender.getOutbox().elementAt(0));
        press("OK");
        awaitAlert("No messages in Outbox.");
        await(MainMenuForm.class);
        MessageSender.sendMessage(0, "a".getBytes(), "ann");
        press("Outbox");
        await(OutboxList.class);
        // Deleting the only message also ends in the empty-outbox alert and the main menu.
        press("Delete");
        awaitAlert("No messages in Outbox.");
        await(MainMenuForm.class);
        assertNull(MessageSender.getOutbox());
    }

    /**
     * Joins each item's label and text with "|", treating a null label as empty. Every item must
     * be a StringItem, or the cast fails.
     */
    private static String items(Form f) {
        String s = "";
        for (int i = 0; i < f.size(); i++) {
            String label = f.get(i).getLabel();
            s += (i > 0 ? "|" : "") + (label == null ? "" : label) + ((StringItem) f.get(i)).getText();
        }
        return s;
    }
}
