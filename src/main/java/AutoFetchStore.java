/*
 * Keeps user names in the "AUTFETD" record store, one name per record. addHeader appends a name,
 * removeHeader overwrites the first matching record with "#" instead of deleting it, and
 * getHeaders returns every record that is not "#". Each method opens the store, creating it if
 * absent, and closes it in finally through SettingsStore.close. Failures show a persistent error
 * alert rather than throwing to the caller.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Maintains the list of Auto-fetched Message Headers in the record store.
 * Removed entries are overwritten with "#".
 */
public final class AutoFetchStore {

    /** 
     * Adds an entry to the auto-fetched list.
     */
    public static void addHeader(String userName) {

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AUTFETD", true);

            // Bytes come from the platform default encoding, and the readers below decode them
            // with new String using the same default.
            byte msgBytes[] = userName.getBytes();
            rs.addRecord(msgBytes, 0, msgBytes.length);
        } catch (Exception ae) {
            // display alert
            Alert alert = new Alert("Error",
                    "Error adding message header to AutoFetched list: "
                    + ae.getMessage() + ". Please report error to Support.",
                    null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally {
            SettingsStore.close(rs);
        }
    }

    public static void removeHeader(String userName) {

        //first check if RMS is empty or not
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AUTFETD", true);

            // getNextRecordID is 1 for a store that never held a record, so a value above 1 means
            // at least one record was added.
            int recs = rs.getNextRecordID();
            if (recs > 1) {
                String temp = null;
                // Scans IDs 1 up to the next ID, assuming each one still exists; this class never
                // deletes records, it only overwrites them. A missing ID would throw and end up in
                // the alert handler.
                for (int x = 1; x < rs.getNextRecordID(); x++) {
                    temp = new String(rs.getRecord(x));
                    // Only the first match is replaced, so a name added twice remains listed by
                    // getHeaders after one removal.
                    if (temp.equals(userName)) {
                        byte[] msgBytes = "#".getBytes();
                        rs.setRecord(x, msgBytes, 0, msgBytes.length);
                        break;
                    }
                }
            }
        } catch (Exception ae) {
            // display alert
            Alert alert = new Alert("Error",
                    "Error deleting message header from AutoFetched list: "
                    + ae.getMessage() + ". Please report error to Support.",
                    null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally {
            SettingsStore.close(rs);
        }
    }

    public static Vector getHeaders() {

        Vector messages = new Vector();

        //first check if RMS is empty or not
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AUTFETD", true);

            int recs = rs.getNextRecordID();
            if (recs > 1) {
                String temp = null;
                for (int x = 1; x < rs.getNextRecordID(); x++) {
                    temp = new String(rs.getRecord(x));
                    // Removed entries are skipped. For example, records "ann", "#", "bob" give
                    // ["ann", "bob"] in ID order.
                    if (!temp.equals("#")) {
                        messages.addElement(temp);
                    }
                }
            }
        } catch (Exception ae) {
            // display alert
            Alert alert = new Alert("Error",
                    "Error reading message headers from AutoFetched list: " +
                    ae.getMessage() + ". Please report error to Support.",
                    null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
            // A read failure returns null, the same result as an empty store, so callers cannot
            // tell the two apart.
            return null;
        } finally {
            SettingsStore.close(rs);
        }

        // When no live names are left, including a store that holds only "#" records, the result
        // is null rather than an empty Vector, so callers must check for null.
        if (messages.size() > 0) {
            return messages;
        }
        return null;
    }
}
