import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

/**
 * The contacts: a display name and a user id of the service each, one record "name#@#userid"
 * in the record store "CONTACTS". A deleted contact is overwritten with "#". Contacts are
 * listed as "name<userid>".
 */
public final class ContactStore {

    public static void addContact(String name, String userId) {
        try {
            RecordStore rs = RecordStore.openRecordStore("CONTACTS", true);
            byte[] b = (name + "#@#" + userId).getBytes();
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            showError("adding", e);
        }
    }

    /**
     * Returns "name<userid>" entries in the order added, or null when none are stored or on a
     * read error.
     */
    public static Vector getContacts() {
        Vector contacts = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore("CONTACTS", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                String[] c = readContact(rs, x);
                if (c != null) {
                    contacts.addElement(c[0] + "<" + c[1] + ">");
                }
            }
        } catch (Exception e) {
            showError("reading", e);
            return null;
        }
        if (contacts.size() > 0) {
            return contacts;
        }
        return null;
    }

    /**
     * Marks the first contact listed as the given "name<userid>" entry deleted.
     */
    public static void deleteContact(String entry) {
        try {
            RecordStore rs = RecordStore.openRecordStore("CONTACTS", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                String[] c = readContact(rs, x);
                if (c != null && entry.equals(c[0] + "<" + c[1] + ">")) {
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
     * Returns the name of the contact with this user id, else the user id itself.
     */
    public static String getContactName(String userId) {
        return lookup(1, userId);
    }

    /**
     * Returns the user id of the contact with this name, else the name itself.
     */
    public static String resolveContact(String name) {
        return lookup(0, name);
    }

    /** Returns the other field of the first contact whose field i (0 name, 1 user id) is value, else value. */
    private static String lookup(int i, String value) {
        try {
            RecordStore rs = RecordStore.openRecordStore("CONTACTS", true);
            for (int x = 1; x < rs.getNextRecordID(); x++) {
                String[] c = readContact(rs, x);
                if (c != null && c[i].equals(value)) {
                    return c[1 - i];
                }
            }
        } catch (Exception e) {
            showError("reading", e);
        }
        return value;
    }

    /** Returns {name, userid} of record x, or null for a deleted one. */
    private static String[] readContact(RecordStore rs, int x) throws Exception {
        String rec = new String(rs.getRecord(x));
        int sep = rec.indexOf("#@#");
        if (sep == -1) {
            return null;
        }
        return new String[]{rec.substring(0, sep), rec.substring(sep + "#@#".length())};
    }

    private static void showError(String action, Exception e) {
        Alert alert = new Alert("Error", "Error " + action + " Contacts: " + e.getMessage()
                + ". Please report error to Support.", null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        midlet.showAlert(alert);
    }
}
