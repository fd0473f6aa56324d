/*
 * Sorts record store records by their bytes decoded as strings in the platform default encoding.
 */
import javax.microedition.rms.RecordComparator;

public final class RecordNameComparator implements RecordComparator {

    // Compare the two records as strings
    public final int compare(byte[] msg1, byte[] msg2){

	String msgName1 = new String(msg1);
	String msgName2 = new String(msg2);

	int retn = msgName1.compareTo(msgName2);

	// The sign of compareTo picks the constant: "abc" against "abd" gives -1, so PRECEDES.
	if(retn == 0)
	    return EQUIVALENT;
	else if(retn < 0)
	    return PRECEDES;
	else
	    return FOLLOWS;
    }
}
