/*
 * Drives the compose flows end to end through the screens, the way a user would, and checks what
 * reaches the outbox. Each test saves a login first, then builds recipients on ComposeForm and
 * finishes on the screen for that kind of message. The send helper presses Send, waits for the
 * confirmation alert and the return to ComposeList, and then reads the newest outbox header. Reply
 * and forward tests first save a message with view, then act on the MessageViewScreen it opens.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** Compose: text, voice, picture and video messages, recipients, reply and forward, checked in the outbox. */
public class ComposeTest extends AppHarness {

    /**
     * This pattern matches a space followed by a timestamp such as " 10.00.00:01.02.2024", which
     * is the tail of every outbox header.
     */
    private static final String TS = " \\d\\d\\.\\d\\d\\.\\d\\d:\\d\\d\\.\\d\\d\\.\\d{4}";

    /**
     * Opens the Compose list entry for this kind, such as "Text" or "Video", and waits for the
     * recipient form.
     */
    private static ComposeForm compose(String kind) throws Exception {
        open("Compose", kind);
        return await(ComposeForm.class);
    }

    /**
     * Kind is the word in the confirmation alert. To holds the user ids the header must list. Type
     * is the header's type code, as the tests use it: 0 text, 1 voice, 2 picture, 3 video.
     */
    private static byte[] send(String kind, String to, int type) throws Exception {
        long start = System.currentTimeMillis();
        press("Send");
        // Send must return within 900 ms, so the processing has to run on a thread other than the
        // command thread.
        assertTrue("Send held the command thread", System.currentTimeMillis() - start < 900);
        awaitAlert(kind + " message submitted for delivery");
        reach(ComposeList.class);
        Vector<?> outbox = MessageSender.getOutbox();
        // Takes the last header, the one this send is expected to have appended.
        String header = (String) outbox.lastElement();
        // Pattern.quote makes commas and names match literally. For example, "zoe,ann 0" followed
        // by a timestamp passes.
        assertTrue(header, header.matches(Pattern.quote(to + " " + type) + TS));
        return MessageSender.getOutboxMessage(header);
    }

    /**
     * The key is a "sender type timestamp" header. The fresh store holds only this message, so
     * Open acts on it without a select.
     */
    private static MessageViewScreen view(String key, byte[] data) throws Exception {
        MessageStore.saveMessage(key, data);
        open("Inbox", "Saved");
        await(InboxList.class);
        press("Open");
        return await(MessageViewScreen.class);
    }

    /**
     * Returns the Forward screen that follows the recipient form, which is a TextBox for a text
     * message.
     */
    private static Displayable forward(String to) throws Exception {
        press("Forward");
        await(ComposeForm.class);
        type("To", to);
        press("Done");
        return awaitTitle("Forward");
    }

    @Test
    public void textToTypedUserAndPickedContactHoldsUserIds() throws Exception {
        loggedIn();
        compose("Text");
        // A typed user id and a picked contact are combined; the recipients field shows the
        // contact as "Ann<ann>", but the header carries only "ann".
        type("To", "zoe");
        press("Contacts");
        assertEquals("[Ann<ann>, Bob<bob>]", entries(await(ContactRecipientList.class)));
        select("Ann");
        press("Done");
        assertEquals("zoe,Ann<ann>", await(ComposeForm.class).getRecipients());
        press("Done");
        assertEquals("Compose", await(ComposeBox.class).getTitle());
        // An empty label means "type into the current text box".
        type("", "Hello");
        assertEquals("Hello", new String(send("Text", "zoe,ann", 0)));
    }

    @Test
    public void textToGroupAndAdCategoryPickedFromLists() throws Exception {
        loggedIn();
        compose("Text");
        // Group and ad category names pass into the header unchanged, unlike contacts.
        type("To", "Sports");
        press("Groups");
        assertEquals("[Friends]", entries(await(GroupRecipientList.class)));
        select("Friends");
        press("Done");
        assertEquals("Sports,Friends", await(ComposeForm.class).getRecipients());
        press("AdCategory");
        assertEquals("[Cars, Jobs]", entries(await(AdCategoryRecipientList.class)));
        select("Cars");
        press("Done");
        assertEquals("Sports,Friends,Cars", await(ComposeForm.class).getRecipients());
        press("Done");
        await(ComposeBox.class);
        type("", "Meet");
        assertEquals("Meet", new String(send("Text", "Sports,Friends,Cars", 0)));
    }

    @Test
    public void voiceRecordedSentAndForwarded() throws Exception {
        loggedIn();
        compose("Voice");
        type("To", "zoe");
        press("Done");
        VoiceRecordForm form = await(VoiceRecordForm.class);
        assertEquals("Compose", form.getTitle());
        press("Record");
        // Send with no recording running and no data shows an error alert instead, so the test
        // waits for recording to start.
        waitFor(() -> form.recording);
        byte[] wav = send("Voice", "zoe", 1);
        // The recorded voice data starts with the WAV "RIFF" tag.
        assertEquals("RIFF", new String(wav, 0, 4));
        press("MainMenu");
        view("Ann 1 10.00.00:01.02.2024", wav);
        forward("bob");
        // A forward must resend exactly the bytes that were saved.
        assertArrayEquals(wav, send("Voice", "bob", 1));
    }

    @Test
    public void pictureClickedSentAndForwarded() throws Exception {
        loggedIn();
        compose("Picture");
        type("To", "zoe");
        press("Done");
        assertEquals("Compose", await(CaptureForm.class).getTitle());
        press("Click");
        byte[] png = send("Picture", "zoe", 2);
        // ISO-8859-1 maps each byte to one char, so the 0x89 lead byte of the PNG signature
        // compares as is.
        assertEquals("\u0089PNG", new String(png, 0, 4, "ISO-8859-1"));
        press("MainMenu");
        view("Ann 2 10.00.00:01.02.2024", png);
        forward("bob");
        assertArrayEquals(png, send("Picture", "bob", 2));
    }

    @Test
    public void videoRecordedAndSent() throws Exception {
        loggedIn();
        compose("Video");
        type("To", "zoe");
        press("Done");
        VideoComposeForm form = await(VideoComposeForm.class);
        press("Record");
        waitFor(() -> form.recording);
        assertEquals("SVID", new String(send("Video", "zoe", 3), 0, 4));
    }

    @Test
    public void replyFromMessageViewGoesToSenderUserId() throws Exception {
        loggedIn();
        view("Ann 0 10.00.00:01.02.2024", "Hi".getBytes());
        // Reply goes through ComposeList, so the kind is chosen there, and the recipient is
        // prefilled from the sender.
        press("Reply");
        await(ComposeList.class);
        select("Text");
        press("Select");
        assertEquals("Ann<ann>", await(ComposeForm.class).getRecipients());
        press("Done");
        await(ComposeBox.class);
        type("", "Hi Ann");
        assertEquals("Hi Ann", new String(send("Text", "ann", 0)));
    }

    @Test
    public void textForwarded() throws Exception {
        loggedIn();
        view("Ann 0 10.00.00:01.02.2024", "Hi there".getBytes());
        assertEquals("Hi there", ((TextBox) forward("bob")).getString());
        assertEquals("Hi there", new String(send("Text", "bob", 0)));
    }

    /**
     * Cancelling a forward has to drop its data, otherwise the next text compose would start
     * filled with "Hi there".
     */
    @Test
    public void forwardCancelledThenNextComposeIsNew() throws Exception {
        loggedIn();
        view("Ann 0 10.00.00:01.02.2024", "Hi there".getBytes());
        press("Forward");
        await(ComposeForm.class);
        press("Cancel");
        await(ComposeList.class);
        select("Text");
        press("Select");
        assertEquals("", await(ComposeForm.class).getRecipients());
        type("To", "zoe");
        press("Done");
        ComposeBox box = await(ComposeBox.class);
        assertEquals("Compose", box.getTitle());
        assertEquals("", box.getString());
    }
}
