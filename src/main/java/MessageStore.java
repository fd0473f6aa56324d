import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * The saved messages (Inbox->Saved Messages), in the record store "MSGS". One record per
 * message: the key "sender type timestamp", the bytes of "#@#", then the message bytes as they
 * are, so binary bodies come back unchanged. A removed message is overwritten with "#".
 * The outbox (MessageSender) is kept the same way in the record store "OUTBOX".
 */
public final class MessageStore {

    public static void saveMessage(String key, byte[] data) {
        add("MSGS", key, data);
    }

    /**
     * Returns the bytes of the first message saved under the key, or null.
     */
    public static byte[] loadMessageData(String key) {
        return load("MSGS", key);
    }

    /**
     * Marks the first message saved under the key removed.
     */
    public static void removeMessage(String key) {
        remove("MSGS", key);
    }

    /**
     * Returns the keys newest first, or null when none are stored or on a read error.
     */
    public static Vector getMessageKeys() {
        return keys("MSGS", true);
    }

    /** Adds a record "key#@#data" to the store; the outbox (MessageSender) keeps its messages the same way. */
    static void add(String store, String key, byte[] data) {
        try {
            byte[] head = (key + "#@#").getBytes();
            byte[] rec = new byte[head.length + data.length];
            System.arraycopy(head, 0, rec, 0, head.length);
            System.arraycopy(data, 0, rec, head.length, data.length);
            RecordStore rs = RecordStore.openRecordStore(store, true);
            rs.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
            showError("saving", e);
        }
    }

    static byte[] load(String store, String key) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            int x = find(rs, key);
            if (x != -1) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                byte[] data = new byte[rec.length - sep - 3];
                System.arraycopy(rec, sep + 3, data, 0, data.length);
                return data;
            }
        } catch (Exception e) {
            showError("reading", e);
        }
        return null;
    }

    static void remove(String store, String key) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            int x = find(rs, key);
            if (x != -1) {
                byte[] b = "#".getBytes();
                rs.setRecord(x, b, 0, b.length);
            }
        } catch (Exception e) {
            showError("deleting", e);
        }
    }

    static Vector keys(String store, boolean newestFirst) {
        Vector keys = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1) {
                    keys.insertElementAt(new String(rec, 0, sep), newestFirst ? 0 : keys.size());
                }
            }
        } catch (Exception e) {
            showError("reading", e);
            return null;
        }
        if (keys.size() > 0) {
            return keys;
        }
        return null;
    }

    /** Id of the first record stored under the key, or -1. */
    private static int find(RecordStore rs, String key) throws Exception {
        for (int x = 1; x < rs.getNextRecordID(); x++) {
            byte[] rec = rs.getRecord(x);
            int sep = separatorAt(rec);
            if (sep != -1 && key.equals(new String(rec, 0, sep))) {
                return x;
            }
        }
        return -1;
    }

    /** Index of the first "#@#" in the record, -1 for a removed one ("#"). */
    private static int separatorAt(byte[] rec) {
        for (int i = 0; i + 2 < rec.length; i++) {
            if (rec[i] == '#' && rec[i + 1] == '@' && rec[i + 2] == '#') {
                return i;
            }
        }
        return -1;
    }

    private static void showError(String action, Exception e) {
        Alert alert = new Alert("Error", "Error " + action + " message: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
