import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Remembers, in the record store "INIT", that the descriptor's Contacts, Groups and AdCategory
 * were loaded, so they are loaded once per installation. Any record in the store means loaded.
 */
public final class InitState {

    public static boolean isInitialized() {
        try {
            RecordStore rs = RecordStore.openRecordStore("INIT", true);
            return rs.getNumRecords() > 0;
        } catch (Exception e) {
            showError(e);
        }
        return false;
    }

    public static void markInitialized() {
        try {
            RecordStore rs = RecordStore.openRecordStore("INIT", true);
            if (rs.getNumRecords() == 0) {
                byte[] b = "true".getBytes();
                rs.addRecord(b, 0, b.length);
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    private static void showError(Exception e) {
        Alert alert = new Alert("Error", "Error reading application state: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
