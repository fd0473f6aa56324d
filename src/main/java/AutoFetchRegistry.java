import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * The user ids whose messages the Networker fetches at once into Saved Messages. One record per
 * user id in the record store "AUTOFETCH"; a disabled one is overwritten with "#".
 */
public final class AutoFetchRegistry {

    public static void enableAutoFetch(String userId) {
        try {
            RecordStore rs = RecordStore.openRecordStore("AUTOFETCH", true);
            byte[] b = userId.getBytes();
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            showError("enabling", e);
        }
    }

    /**
     * Marks the first record holding this user id removed.
     */
    public static void disableAutoFetch(String userId) {
        try {
            RecordStore rs = RecordStore.openRecordStore("AUTOFETCH", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                if (userId.equals(new String(rs.getRecord(x)))) {
                    byte[] b = "#".getBytes();
                    rs.setRecord(x, b, 0, b.length);
                    return;
                }
            }
        } catch (Exception e) {
            showError("disabling", e);
        }
    }

    /**
     * Returns the user ids, or null when none are stored or on a read error.
     */
    public static Vector getAutoFetchUserIds() {
        Vector ids = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore("AUTOFETCH", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                String id = new String(rs.getRecord(x));
                if (!id.equals("#")) {
                    ids.addElement(id);
                }
            }
        } catch (Exception e) {
            showError("reading", e);
            return null;
        }
        if (ids.size() > 0) {
            return ids;
        }
        return null;
    }

    private static void showError(String action, Exception e) {
        Alert alert = new Alert("Error", "Error " + action + " AutoFetch: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
