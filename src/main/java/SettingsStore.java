/*
 * Persists the program's settings as ten text records with fixed ids in the RecordStore "SETT": 1
 * login, 2 connection frequency, 3 server, 4 encryption, 5 saved option, 6 users filter, 7 ad
 * categories, 8 groups, 9 seeded only, 10 compression. The constructor seeds them when the store
 * is empty, and every accessor opens the store, reads or overwrites one record by id and closes it
 * in finally. Multi-part values are joined with "#@#". Failures become alerts through the midlet
 * registered under "IMMIDLET", except in saveAdCategory and saveGroup, which log them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStore;

public final class SettingsStore {
    
    /**
     * Creating an instance is what seeds the records, so on a fresh store it must happen before
     * any read; otherwise getRecord fails, getters show an error and return null, and the static
     * appenders log the failure.
     */
    public SettingsStore(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            // First run: create the default records (ids 1 to 10)
            if (rs.getNumRecords()==0){
                // Blank user and password on each side of the separator, which getLogin trims to
                // two empty strings.
                String login=" #@# ";
                byte[] lbyte=login.getBytes();
                rs.addRecord(lbyte, 0, lbyte.length);
                String connFrequency="10";
                byte[] freq=connFrequency.getBytes();
                rs.addRecord(freq, 0, freq.length);
                IMMidlet midlet=(IMMidlet)AppRegistry.get("IMMIDLET");
                String server=midlet.getAppProperty("SERVER");
                String port=midlet.getAppProperty("SERVER_PORT");
                String sslPort=midlet.getAppProperty("SERVER_SSL_PORT");
                // A missing application property becomes a single space so the record always has
                // three parts for getServer to split; server "h", port "80" and no SSL port give
                // "h#@#80#@# ".
                if (server==null){
                	server=" ";
                }
                if (port==null){
                	port=" ";
                }
                if (sslPort==null){
                	sslPort=" ";
                }
                String addr=server+"#@#"+port+"#@#"+sslPort;
                byte[] serv=addr.getBytes();
                rs.addRecord(serv, 0, serv.length);
                String encryption="false";
                byte[] enc=encryption.getBytes();
                rs.addRecord(enc, 0, enc.length);
                String savedOption="false";
                byte[] savedopt=savedOption.getBytes();
                rs.addRecord(savedopt, 0, savedopt.length);
                String usersFilter="true";
                byte[] users=usersFilter.getBytes();
                rs.addRecord(users, 0, users.length);
                // Records 7 and 8 start as a single space, which getAdsFilter and getGroupFilter
                // drop as blank, so they return null until entries are saved.
                String adsFilter=" ";
                byte[] ads=adsFilter.getBytes();
                rs.addRecord(ads, 0, ads.length);
                String grpFilter=" ";
                byte[] grp=grpFilter.getBytes();
                rs.addRecord(grp, 0, grp.length);
                String to=" ";
                byte[] toCategories=to.getBytes();
                rs.addRecord(toCategories, 0, toCategories.length);
                String compression="false";
                byte[] comp=compression.getBytes();
                rs.addRecord(comp, 0, comp.length);
            }
        } catch (Exception ex) {
            showError("Error: Settings Store",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final void saveLogin(String username,String password){
        String login=username+"#@#"+password;
        byte[] lbyte=login.getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            // Overwrites record 1; a null argument is stored as the text "null" by string
            // concatenation.
            rs.setRecord(1,lbyte,0,lbyte.length);
            showInfo("","Login info saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final String[] getLogin(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(1);
            String login=new String(data);
            // Splits at the first separator and trims both parts, so "bob#@#pw" gives
            // {"bob","pw"}; a record without the separator makes substring throw, which ends in
            // the error alert and a null result.
            String username=login.substring(0,login.indexOf("#@#")).trim();
            String password=login.substring(login.indexOf("#@#")+"#@#".length()).trim();
            return new String[]{username,password};
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        // Reached only after an exception, once finally has closed the store.
        return null;
    }
    
    public final void saveConnectionFrequency(String value){
        // The value is stored as given, without checking that it is a number; the seed is "10". A
        // null value throws here, before the try.
        byte[] freq=value.getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(2,freq,0,freq.length);
            showInfo("","Connection frequency saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final String getConnectionFrequency(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(2);
            // Returns the raw record text, e.g. the seeded "10".
            String res=new String(data);
            return res;
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    public final void saveServer(String server, String port, String sslPort){
    	byte[] serv=null;
    	// A null server means reset: the port and sslPort arguments are ignored and all three are
    	// reloaded from the application properties, with the same single-space fallback as the
    	// constructor.
    	if (server==null){
    		IMMidlet midlet=(IMMidlet)AppRegistry.get("IMMIDLET");
            server=midlet.getAppProperty("SERVER");
            port=midlet.getAppProperty("SERVER_PORT");
            sslPort=midlet.getAppProperty("SERVER_SSL_PORT");
            if (server==null){
            	server=" ";
            }
            if (port==null){
            	port=" ";
            }
            if (sslPort==null){
            	sslPort=" ";
            }
    		String addr=server+"#@#"+port+"#@#"+sslPort;
    		serv=addr.getBytes();
    	}else{
    		// Non-null values are stored as given; a null port or sslPort becomes the text "null".
    		String addr=server+"#@#"+port+"#@#"+sslPort;
    		serv=addr.getBytes();
    	}
    	RecordStore rs=null;
    	try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(3,serv,0,serv.length);
            showInfo("","Server details saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final String[] getServer(){
    	RecordStore rs=null;
    	try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(3);
            String res=new String(data);
            int pos1=res.indexOf("#@#");
            // Looks for the second separator after the first. Example "h#@#80#@#443": pos1 is 1,
            // pos2 is 6, giving "h", "80" and "443". Parts are not trimmed, so a seeded " " comes
            // back as " ".
            int pos2=res.indexOf("#@#",pos1+"#@#".length());
            String serverName=res.substring(0, pos1);
            String port=res.substring(pos1+"#@#".length(), pos2);
            String sslPort=res.substring(pos2+"#@#".length());
            return new String[]{serverName,port,sslPort};
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    /**
     * Record 4 holds the preference as text; the seed is "false".
     */
    public final void saveEncryptionPreference(String value){
        byte[] enc=value.getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(4,enc,0,enc.length);
            showInfo("","Encryption preference saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final String getEncryptionPreference(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(4);
            String res=new String(data);
            return res;
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    /**
     * Compression is record 10, the last seeded record, seeded "false".
     */
    public final void saveCompressionPreference(String value){
        byte[] comp=value.getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(10,comp,0,comp.length);
            showInfo("","Compression preference saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final String getCompressionPreference(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(10);
            String res=new String(data);
            return res;
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    /**
     * Reads record 5, seeded "false"; this class has no method that writes it after seeding.
     */
    public final String getSavedOption(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(5);
            String str=new String(data);
            return str;
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    /**
     * Overwrites record 6, which is seeded "true"; a null argument throws before the try.
     */
    public final void saveUsersFilter(String usersFilter){
        byte[] users=usersFilter.getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(6,users,0,users.length);
            showInfo("","Users Filter saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final String getUsersFilter(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(6);
            String res=new String(data);
            return res;
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    /**
     * Appends one ad category to record 7 without parsing the list; unlike the instance methods it
     * logs failures instead of showing an alert.
     */
    public static void saveAdCategory(String name) {
    	RecordStore rs=null;
    	try{
    		//Add default ad category state
    		if (!name.endsWith("1") && !name.endsWith("0")){
    			name=name+"0";
    		}
    		rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(7);
            String res=new String(data);
            // Ensures a separator before the new entry; the seeded " " becomes " #@#Cars0", whose
            // blank first part the reader skips.
            if (!res.endsWith("#@#")){
            	res=res+"#@#";
            }
            res=res+name;
            byte[] rtn=res.getBytes();
            rs.setRecord(7,rtn,0,rtn.length);
    	}catch (Exception e){
    		LogStore.appendLog("Error saving new Ad category: "+e.toString());
    	} finally {
    		close(rs);
    	}
    }

    public final void saveAdsFilter(Vector ads){
    	// Null or empty input writes nothing, so this method cannot clear record 7.
    	if (ads==null || ads.size()==0){
    		return;
    	}
        StringBuffer str=new StringBuffer();
        // Separators go only between entries: {"A0","B1"} is stored as "A0#@#B1".
        for (int i=0; i<ads.size();i++){
            String ad=(String)ads.elementAt(i);
            str.append(ad);
            if (i<ads.size()-1){
                str.append("#@#");
            }
        }
        byte[] adsStr=str.toString().getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(7,adsStr,0,adsStr.length);
            showInfo("","Ads Filter saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }
    
    public final Vector getAdsFilter(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(7);
            String str=new String(data);
            // A trailing separator is added so the last entry is also found by the loop below.
            if (!str.endsWith("#@#")){
                str+="#@#";
            }
            Vector filters=new Vector();
            int pos1=0;
    
            // Each pass takes the text up to the next separator and moves past it; e.g. "
            // #@#B1#@#A0#@#" yields " ", "B1" and "A0", of which the blank one is dropped.
            while (pos1<str.length() && str.indexOf("#@#",pos1)!=-1){
                int pos2=str.indexOf("#@#",pos1);
                String group=str.substring(pos1,pos2);
                if (group.trim().length()>0){
                    filters.addElement(group);
                }
                pos1=pos2+"#@#".length();
                // Stops once the last separator ends the string.
                if (pos1>=str.length()){
                    break;
                }
            }
            // An empty result gives null, not an empty Vector; otherwise entries come back sorted.
            if (filters.size()>0){
                sortVector(filters);
                return filters;
            }
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    /**
     * Same as saveAdCategory but for record 8, the group list; failures are also printed to
     * standard output.
     */
    public static void saveGroup(String name) {
    	RecordStore rs=null;
    	try{
    		//Add default group state
    		if (!name.endsWith("1") && !name.endsWith("0")){
    			name=name+"0";
    		}
    		rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(8);
            String res=new String(data);
            if (!res.endsWith("#@#")){
            	res=res+"#@#";
            }
            res=res+name;
            byte[] rtn=res.getBytes();
            rs.setRecord(8,rtn,0,rtn.length);
    	}catch (Exception e){
    		System.out.println(e);
    		LogStore.appendLog("Error saving new Group: "+e.toString());
    	} finally {
    		close(rs);
    	}
    }

    public final void saveGroupFilter(Vector groups){
        // Unlike saveAdsFilter, there is no null or empty check: an empty Vector writes an empty
        // record, and null throws before the try, reaching the caller.
        StringBuffer str=new StringBuffer();
        for (int i=0; i<groups.size();i++){
            String grp=(String)groups.elementAt(i);
            str.append(grp);
            if (i<groups.size()-1){
                str.append("#@#");
            }
        }
        byte[] grpStr=str.toString().getBytes();
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            rs.setRecord(8,grpStr,0,grpStr.length);
            showInfo("","Group Filter saved.");
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
    }

    public final Vector getGroupFilter(){
        RecordStore rs=null;
        try {
            rs=RecordStore.openRecordStore("SETT",true);
            byte[] data=rs.getRecord(8);
            String str=new String(data);
            if (!str.endsWith("#@#")){
                str+="#@#";
            }
            Vector filters=new Vector();
            int pos1=0;
            // Same parsing as getAdsFilter; without the explicit break, the loop ends when pos1
            // reaches the string's length.
            while (pos1<str.length() && str.indexOf("#@#",pos1)!=-1){
                int pos2=str.indexOf("#@#",pos1);
                String group=str.substring(pos1,pos2);
                if (group.trim().length()>0){
                    filters.addElement(group);
                }
                pos1=pos2+"#@#".length();
            }
            if (filters.size()>0){
                sortVector(filters);
                return filters;
            }
        } catch (Exception ex) {
            showError("",ex.getMessage());
        } finally {
            close(rs);
        }
        return null;
    }
    
    private static void showInfo(String title, String msg){
        // Empty messages are not shown; a blank title becomes " ". The alert closes itself after
        // 3000 ms.
        if (msg==null || msg.trim().length()==0){
            return;
        }
        if (title==null || title.trim().length()==0){
            title=" ";
        }
        Alert alt=new Alert(title, msg,null,AlertType.INFO);
        alt.setTimeout(3000);
        IMMidlet midlet=(IMMidlet)AppRegistry.get("IMMIDLET");
        midlet.showAlert(alt);
    }

    private static void showError(String title,String msg){
    	// Error alerts stay until dismissed.
    	Alert alt=new Alert(title,msg,null,AlertType.ERROR);
        alt.setTimeout(Alert.FOREVER);
        IMMidlet midlet=(IMMidlet)AppRegistry.get("IMMIDLET");
        midlet.showAlert(alt);
    }
    
    /**
     * Closes a record store that a call opened; used in each call's finally, so that no path
     * leaves it open.
     */
    static void close(RecordStore rs){
        if (rs==null){
            return;
        }
        try {
            rs.closeRecordStore();
        } catch (Exception ex) {
            // not open: nothing to release
        }
    }
    
    /**
     * In-place exchange sort by String.compareTo, which orders by character code, so upper case
     * comes first: {"b","A","a"} becomes {"A","a","b"}. Takes quadratic time in the number of
     * entries.
     */
    private static void sortVector(Vector filters){
        if (filters==null){
            return;
        }
        for (int i=0; i<filters.size()-1;i++){
            for (int j=(i+1); j<filters.size();j++){
                String i1=(String)filters.elementAt(i);
                String j1=(String)filters.elementAt(j);
                int r=i1.compareTo(j1);
                if (r>0){
                    filters.setElementAt(j1, i);
                    filters.setElementAt(i1, j);
                }
            }
        }
    }
}
