/*
 * Records message ids in the "NEWMSGS" record store, one id per record. addMessage appends an id,
 * deleteMessage overwrites the first matching record with "#" and confirms with an alert, and
 * getMessages returns the remaining ids, newest record first. Every method opens the store,
 * creating it if needed, and closes it in finally. Errors become a persistent alert instead of an
 * exception.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Used to store Message Id of Incoming New Messages list.
 */
public final class NewMessageStore {

    /** 
     * Used to store Message Id of new message arriving at client.
     */
    public static void addMessage(String id) {

        RecordStore rs = null;
        try {

            byte[] msgBytes = id.getBytes();

            rs = RecordStore.openRecordStore("NEWMSGS", true);
            rs.addRecord(msgBytes, 0, msgBytes.length);

        } catch (Exception e) {
            Alert alert = new Alert("Error", e.getMessage() +
                    ". Please report the error to ExampleCo Support.", null,
                    AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally {
            SettingsStore.close(rs);
        }
    }

    public static void deleteMessage(String id) {

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("NEWMSGS", true);
            int recs = rs.getNextRecordID();
            byte[] temp = null;
            // Walks IDs from 1 upward and assumes each one below the next ID still exists, because
            // this class only overwrites records and never deletes them.
            for (int x = 1; x < recs; x++) {
                temp = rs.getRecord(x);
                if (id.equals(new String(temp))) {
                    temp = "#".getBytes();
                    rs.setRecord(x, temp, 0, temp.length);

                    Alert alert = new Alert("", "Message deleted.", null,
                            AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
                    midlet.showAlert(alert);
                    // Returning here still runs finally, so the store is closed. When no record
                    // matches, the loop ends quietly without any alert.
                    return;
                }
            }
        } catch (Exception e) {
            Alert alert = new Alert("Error", e.getMessage() +
                    ". Please report the error to ExampleCo Support.", null,
                    AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally {
            SettingsStore.close(rs);
        }
    }

    public static Vector getMessages() {

        Vector messages = new Vector();

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("NEWMSGS", true);
            int recs = rs.getNextRecordID();
            byte[] temp = null;
            // Reads from the highest ID down. For example, records "a", "#", "c" give ["c", "a"].
            for (int x = recs - 1; x >= 1; x--) {
                temp = rs.getRecord(x);
                if (!"#".equals(new String(temp))) {
                    messages.addElement(new String(temp));
                }
            }
        } catch (Exception e) {
            Alert alert = new Alert("Error", e.getMessage() +
                    ". Please report the error to ExampleCo Support.", null,
                    AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
            // A failure gives null, like an empty or all-"#" store, so callers must treat null as
            // no messages.
            return null;
        } finally {
            SettingsStore.close(rs);
        }
        if (messages.size() > 0) {
            return messages;
        }
        return null;
    }
}
