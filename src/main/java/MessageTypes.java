/**
 * Since we are using strings for different message fields, 
 * it is possible that certain strings used in code becomes inconsitent.
 * For this reason we use this interface to basically define variables
 * that are used to describe message types and are used multiple times 
 * in the whole application.
 */
public interface MessageTypes {
	public static String[] requestKeys = new String[]{"register", "chgpwd", 
														"grp", "ad"};
	
	public static String[] requestLabels = new String[]{"RegisterUser", "ChangePassword",
														"GroupsPreference", "AdPreference"};
									
}
