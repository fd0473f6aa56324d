import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * The outbox the Networker empties, in the record store "OUTBOX". One record per message: the
 * header "to type timestamp", the bytes of "#@#", then the message bytes as they are, so binary
 * bodies go out unchanged. A sent or deleted message is overwritten with "#".
 */
public final class MessageSender {

    /**
     * Queues the data under "to type timestamp". In "to" (comma-separated) every "name<userid>"
     * entry is reduced to its user id; entries are trimmed and blank ones dropped.
     */
    public static void sendMessage(int type, byte[] data, String to) {
        try {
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
            byte[] head = (ids.toString() + " " + type + " " + currentTimestamp() + "#@#").getBytes();
            byte[] rec = new byte[head.length + data.length];
            System.arraycopy(head, 0, rec, 0, head.length);
            System.arraycopy(data, 0, rec, head.length, data.length);
            RecordStore rs = RecordStore.openRecordStore("OUTBOX", true);
            rs.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
            showError("adding message to", e);
        }
    }

    /**
     * Returns the headers oldest first, or null when the outbox is empty or on a read error.
     */
    public static Vector getOutbox() {
        Vector headers = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore("OUTBOX", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1) {
                    headers.addElement(new String(rec, 0, sep));
                }
            }
        } catch (Exception e) {
            showError("reading", e);
            return null;
        }
        if (headers.size() > 0) {
            return headers;
        }
        return null;
    }

    /**
     * Returns the bytes of the first message queued under the header, or null.
     */
    public static byte[] getOutboxMessage(String header) {
        try {
            RecordStore rs = RecordStore.openRecordStore("OUTBOX", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1 && header.equals(new String(rec, 0, sep))) {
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
     * Marks the first message queued under the header removed.
     */
    public static void removeOutboxMessage(String header) {
        try {
            RecordStore rs = RecordStore.openRecordStore("OUTBOX", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                byte[] rec = rs.getRecord(x);
                int sep = separatorAt(rec);
                if (sep != -1 && header.equals(new String(rec, 0, sep))) {
                    byte[] b = "#".getBytes();
                    rs.setRecord(x, b, 0, b.length);
                    return;
                }
            }
        } catch (Exception e) {
            showError("deleting message from", e);
        }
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

    /** The time now as hh.mm.ss:MM.dd.yyyy, the format of Networker's currentTimestamp. */
    private static String currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        return twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + "." + twoDigits(cal.get(Calendar.MINUTE))
                + "." + twoDigits(cal.get(Calendar.SECOND)) + ":"
                + twoDigits(cal.get(Calendar.MONTH) + 1) + "."
                + twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "." + cal.get(Calendar.YEAR);
    }

    private static String twoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    private static void showError(String action, Exception e) {
        Alert alert = new Alert("Error", "Error " + action + " Outbox: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
