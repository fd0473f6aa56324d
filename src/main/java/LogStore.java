import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * The application log, shown by MainMenu->Log. One record per line in the record store "LOG",
 * oldest first.
 */
public final class LogStore {

    public static void appendLog(String line) {
        try {
            RecordStore rs = RecordStore.openRecordStore("LOG", true);
            byte[] b = line.getBytes();
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Returns the lines oldest first, or null when the log is empty or cannot be read.
     */
    public static Vector getLogs() {
        Vector lines = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore("LOG", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                lines.addElement(new String(rs.getRecord(x)));
            }
        } catch (Exception e) {
            showError(e);
            return null;
        }
        if (lines.size() > 0) {
            return lines;
        }
        return null;
    }

    private static void showError(Exception e) {
        Alert alert = new Alert("Error", "Error accessing Log: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
