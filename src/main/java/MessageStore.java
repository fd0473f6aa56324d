import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * The saved messages (Inbox->Saved Messages), in the record store "MSGS". One record per
 * message: the key "sender type timestamp", the bytes of "#@#", then the message bytes as they
 * are, so binary bodies come back unchanged. A removed message is overwritten with "#".
 */
public final class MessageStore {

    public static void saveMessage(String key, byte[] data) {
        try {
            byte[] head = (key + "#@#").getBytes();
            byte[] rec = new byte[head.length + data.length];
            System.arraycopy(head, 0, rec, 0, head.length);
            System.arraycopy(data, 0, rec, head.length, data.length);
            RecordStore rs = RecordStore.openRecordStore("MSGS", true);
            rs.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
            showError("saving", e);
        }
    }

    /**
     * Returns the bytes of the first message saved under the key, or null.
     */
    public static byte[] loadMessageData(String key) {
        try {
            RecordStore rs = RecordStore.openRecordStore("MSGS", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1 && key.equals(new String(rec, 0, sep))) {
                    byte[] data = new byte[rec.length - sep - 3];
                    System.arraycopy(rec, sep + 3, data, 0, data.length);
                    return data;
                }
            }
        } catch (Exception e) {
            showError("reading", e);
        }
        return null;
    }

    /**
     * Marks the first message saved under the key removed.
     */
    public static void removeMessage(String key) {
        try {
            RecordStore rs = RecordStore.openRecordStore("MSGS", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1 && key.equals(new String(rec, 0, sep))) {
                    byte[] b = "#".getBytes();
                    rs.setRecord(x, b, 0, b.length);
                    return;
                }
            }
        } catch (Exception e) {
            showError("deleting", e);
        }
    }

    /**
     * Returns the keys newest first, or null when none are stored or on a read error.
     */
    public static Vector getMessageKeys() {
        Vector keys = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore("MSGS", true);
            for (int x = rs.getNextRecordID() - 1; x >= 1; x--) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1) {
                    keys.addElement(new String(rec, 0, sep));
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
        Alert alert = new Alert("Error", "Error " + action + " Saved Messages: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
