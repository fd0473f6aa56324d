import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * Deletes the account saved on this device (Settings->Delete Account).
 */
public final class AccountStore {

    /**
     * Puts the login info (SettingsStore record 1) back to its empty first-run value and stops
     * the Networker.
     */
    public static void clearAccount() {
        try {
            RecordStore rs = RecordStore.openRecordStore("SETT", true);
            byte[] b = " #@# ".getBytes();
            rs.setRecord(1, b, 0, b.length);
        } catch (Exception e) {
            Alert alert = new Alert("Error", "Error deleting account: " + e.getMessage()
                    + ". Please report error to Support.", null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        }
        Networker.stopNetworker();
    }
}
