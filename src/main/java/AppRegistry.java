/*
 * Keeps application-wide objects in one static Hashtable keyed by string, so screens and listeners
 * can reach shared instances, such as the midlet under "IMMIDLET", without passing references.
 */
import java.util.Hashtable;

public final class AppRegistry{

    private static Hashtable ht;
    
    static{
        ht=new Hashtable();
    }
    
    private AppRegistry(){}
    
    public static void put(String key, Object value){
        if (ht.containsKey(key)){
        	ht.remove(key);
        }
        ht.put(key, value);
    }
    
    public static Object get(String key){
        if (ht.containsKey(key)){
            return ht.get(key);
        }
        return null;
    }
    
    public static void remove(String key){
        if (ht.containsKey(key)){
        	ht.remove(key);
        }
    }
    
}
