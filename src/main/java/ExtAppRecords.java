/*
 * Keeps key/value pairs in the "EXTAPP" record store, one pair per record, encoded as
 * "key#@#value". Each method opens the store, creating it if absent, scans record IDs upward from
 * 1, and closes the store in a finally block through SettingsStore.close. Deletion never removes a
 * record; it overwrites it with the tombstone "#", which every scan skips, so every ID below
 * getNextRecordID() can still be read. Failures are not thrown to callers: each method shows a
 * modal error alert and then returns as if nothing was found.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

public final class ExtAppRecords
{
    /**
     * Marks the record stored under the given key as deleted.
     * Records are stored as "key#@#value"; a deleted record holds "#".
     */
    public static void deleteRecordByKey(String key)
    {

        RecordStore rs = null;
        try
        {
            rs =
                RecordStore.openRecordStore("EXTAPP", true);

            // A getNextRecordID() of 1 means no record was ever added, so there is nothing to
            // mark.
            if (rs.getNextRecordID() > 1)
            {
                for (int i = 1; i < rs.getNextRecordID(); i++)
                {
                    String record = new String(rs.getRecord(i));
                    if (record.equals("#"))
                    {
                        continue;
                    }

                    // Keys must not contain "#@#", because the first occurrence ends the key:
                    // "a#@#b#@#c" yields key "a" and value "b#@#c".
                    String k = record.substring(0, record.indexOf("#@#"));

                    if (k.equals(key))
                    {
                        byte[] b = "#".getBytes();
                        rs.setRecord(i, b, 0, b.length);
                        // Only the first live record with this key is tombstoned; any later
                        // duplicate added through addRecord stays visible to lookups.
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
            Alert alert = new Alert("Error",
                                    "Error deleting External Application details: " +
                                    e.getMessage() +
                                    ". Please report error to Support.", null,
                                    AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally
        {
            SettingsStore.close(rs);
        }
    }

    /**
     * Appends a new record "key#@#value".
     */
    public static void addRecord(String key, String value)
    {

        RecordStore rs = null;
        try
        {
            rs =
                RecordStore.openRecordStore("EXTAPP", true);

            // No check for an existing key is made, so calling this twice with "k" creates two
            // records, and lookups then find the one with the lower ID.
            byte[] b = (key + "#@#" + value).getBytes();
            rs.addRecord(b, 0, b.length);
        } catch (Exception e)
        {
            Alert alert = new Alert("Error",
                                    "Error saving External Application details: " +
                                    e.getMessage() +
                                    ". Please report error to Support.", null,
                                    AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally
        {
            SettingsStore.close(rs);
        }
    }

    /**
     * list all the keys of the stored records
     * @return a Vector of String objects representing the keys, or null if the store is empty
     */
    public static Vector listKeys()
    {

        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore("EXTAPP", true);

            // Null comes back only when the store has never held a record; a store whose records
            // are all tombstones yields an empty Vector instead.
            if (rs.getNextRecordID() > 1)
            {
                Vector v = new Vector();

                for (int i = 1; i < rs.getNextRecordID(); i++)
                {
                    String data = new String(rs.getRecord(i));
                    if (data.equals("#"))
                    {
                        continue;
                    }
                    // Keys come back in record-ID order, which is the order they were added, and a
                    // key added twice appears twice.
                    v.addElement(data.substring(0, data.indexOf("#@#")));
                }
                return v;
            } else
            {
                return null;
            }
        } catch (Exception e)
        {
            Alert alert = new Alert("Error",
                                    "Error deleting External Application details: " +
                                    e.getMessage() +
                                    ". Please report error to Support.", null,
                                    AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally
        {
            SettingsStore.close(rs);
        }
        return null;
    }

    /**
     * returns the value stored under the given key, or null
     */
    public static String getValue(String key)
    {
        RecordStore rs = null;
        try
        {
            rs =
                    RecordStore.openRecordStore("EXTAPP", true);

            if (rs.getNextRecordID() > 1)
            {
                for (int i = 1; i < rs.getNextRecordID(); i++)
                {
                    String record = new String(rs.getRecord(i));
                    if (record.equals("#"))
                    {
                        continue;
                    }

                    String k = record.substring(0, record.indexOf("#@#"));

                    if (k.equals(key))
                    {
                        // The value starts right after the first separator: in "k#@#v" the
                        // separator is at index 1, so the value begins at index 4 and is "v".
                        return record
                                .substring(record.indexOf("#@#") + "#@#".length());
                    }
                }
            } else
            {
                return null;
            }
        } catch (Exception e)
        {
            Alert alert = new Alert("Error",
                                    "Error deleting External Application details: " +
                                    e.getMessage() +
                                    ". Please report error to Support.", null,
                                    AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally
        {
            SettingsStore.close(rs);
        }
        // Reached both when no live record matches and after the error alert, so a null result
        // covers both an absent key and a failure.
        return null;
    }

    /**
     * replaces the value of an existing record with the given key
     */
    public static void putValue(String key, String value)
    {

        RecordStore rs = null;
        try
        {
            rs =
                    RecordStore.openRecordStore("EXTAPP", true);

            if (rs.getNextRecordID() > 1)
            {
                for (int i = 1; i < rs.getNextRecordID(); i++)
                {
                    String record = new String(rs.getRecord(i));
                    if (record.equals("#"))
                    {
                        continue;
                    }

                    String k = record.substring(0, record.indexOf("#@#"));

                    // Only an existing key is updated; if no live record matches, the loop ends
                    // and nothing is written, so a new key has to be stored with addRecord.
                    if (k.equals(key))
                    {
                        byte[] b = (key + "#@#" + value).getBytes();
                        rs.setRecord(i, b, 0, b.length);
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
            Alert alert = new Alert("Error",
                                    "Error deleting External Application details: " +
                                    e.getMessage() +
                                    ". Please report error to Support.", null,
                                    AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        } finally
        {
            SettingsStore.close(rs);
        }
    }
}
