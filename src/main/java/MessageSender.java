import java.util.Vector;

/**
 * The outbox the Networker empties, in the record store "OUTBOX". One record per message: the
 * header "to type timestamp" (Networker.currentTimestamp), the bytes of "#@#", then the message
 * bytes as they are, so binary bodies go out unchanged. A sent or deleted message is overwritten
 * with "#".
 */
public final class MessageSender {

    /**
     * Queues the data under "to type timestamp". In "to" (comma-separated) every "name<userid>"
     * entry is reduced to its user id; entries are trimmed and blank ones dropped.
     */
    public static void sendMessage(int type, byte[] data, String to) {
        StringBuffer ids = new StringBuffer();
        String entries = to + ",";
        int start = 0;
        int comma;
        while ((comma = entries.indexOf(",", start)) != -1) {
            String entry = entries.substring(start, comma).trim();
            start = comma + 1;
            int lt = entry.indexOf("<");
            int gt = entry.indexOf(">", lt);
            if (lt != -1 && gt != -1) {
                entry = entry.substring(lt + 1, gt).trim();
            }
            if (entry.length() == 0) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(entry);
        }
        MessageStore.add("OUTBOX", ids.toString() + " " + type + " " + Networker.currentTimestamp(), data);
    }

    /**
     * Returns the headers oldest first, or null when the outbox is empty or on a read error.
     */
    public static Vector getOutbox() {
        return MessageStore.keys("OUTBOX", false);
    }

    /**
     * Returns the bytes of the first message queued under the header, or null.
     */
    public static byte[] getOutboxMessage(String header) {
        return MessageStore.load("OUTBOX", header);
    }

    /**
     * Marks the first message queued under the header removed.
     */
    public static void removeOutboxMessage(String header) {
        MessageStore.remove("OUTBOX", header);
    }
}
