/*
 * Builds a multiple-choice list of the ad categories the user can still add as recipients,
 * skipping those already in the TO string. Done and Cancel are handed to RecipientCommandListener.
 * The constructor throws with a message meant for the user when there are no categories or none
 * are left to add.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class AdCategoryRecipientList extends List{
	
	private Command doneCommand;
	private Command cancelCommand;

	public AdCategoryRecipientList() throws Exception{
		super("Select Recipient(s)",List.MULTIPLE);
		Vector cats=loadCategories();
        Object to=AppRegistry.get("TO");
        String added=null;
        if (to!=null){
        	added=(String)to;
        }
        if (cats==null || cats.size()<=0){
        	throw new Exception("You have no Ad Categories available.");
		}
		int avail=0;
        for (int i=0; i<cats.size();i++){
        	String curr=(String)cats.elementAt(i);
        	// The last character of each saved entry is dropped before matching and display. A
        	// category counts as added when its name occurs anywhere in TO, so TO "Sales,News"
        	// hides News.
        	if (added==null || added.indexOf(curr.substring(0,curr.length()-1))==-1){
        		append(curr.substring(0,curr.length()-1),null);
        		avail++;
        	}
        }
        if (avail==0){
        	throw new Exception("You have added all Ad categories in your address book. No more Ad categories available.");
        }
        doneCommand=new Command("Done",Command.OK,1);
		cancelCommand=new Command("Cancel",Command.CANCEL,1);
		this.addCommand(doneCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(new RecipientCommandListener());
	}
	
	private static Vector loadCategories(){
		SettingsStore store=new SettingsStore();
		return store.getAdsFilter();
	}

}
