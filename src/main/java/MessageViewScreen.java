/**
 * Shows an opened saved message. Its commands are handled by MessageCommandListener.
 */
public final class MessageViewScreen extends MessageForm {

    public MessageViewScreen(String key, byte[] data, int type) {
        super(key, data, type);
        setCommandListener(new MessageCommandListener());
    }
}
