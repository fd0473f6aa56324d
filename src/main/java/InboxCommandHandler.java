import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * Command handler for the inbox: Details, Fetch, Ignore, Back and MainMenu
 */

public final class InboxCommandHandler implements CommandListener {
    
    public InboxCommandHandler() {
    }
    
    public final void commandAction(Command command, Displayable screen) {
	
	String commandString = command.getLabel();
        // Get reference to the MIDILET
 	IMMidlet immidlet = (IMMidlet)
 	    AppRegistry.get("IMMIDLET");

	// If the user has requested to view Details
	if (commandString.startsWith("Details")) {
	
	    // Create a MessageDetailsForm and display it
	    List ml = (List)screen;
	    String text = ml.getString(ml.getSelectedIndex());
	    MessageDetailsForm mdf = new MessageDetailsForm(text);
	    immidlet.showScreen(mdf);
	    
	}

	// If the user has requested to fetch a message
        else if (commandString.startsWith("Fetch")){

	    // The fetch and the wait for it run on a thread of their own, so the command thread stays
	    // free and the ticker shows the progress.
	    new Thread() { public void run() {
	    try{
		// Get the message string
		List ml = (List)screen;
		// Items have the form "contact TYPE subject". Fewer than two spaces makes substring throw,
		// which is caught below.
		String itemText = ml.getString(ml.getSelectedIndex());

		if(itemText != null){
		    // Parse this message
		    int firstSpace = itemText.indexOf(" ");
		    int secondSpace = itemText.indexOf(" ", firstSpace+1);
		
		    String contact = itemText.substring(0, firstSpace).trim();
		    String msgStr = itemText.substring(firstSpace+1,
				 secondSpace).trim();
		
		    int msgType = -1;

		    // Same word-to-number mapping as the message list uses, with -1 for an unknown word.
		    if(msgStr.equals("TEXT"))
			msgType = 0;
		    else if(msgStr.equals("VOICE"))
			msgType = 1;
		    else if(msgStr.equals("PICTURE"))
			msgType = 2;
		    else if(msgStr.equals("VIDEO"))
			msgType = 3;
		
		    String subject = itemText.substring(secondSpace+1).trim();

		    // Resolve the contact
		    String resolvedContact = ContactStore.resolveContact(contact);

		    // Initiate message fetch
		    MessageFetchThread mft = new MessageFetchThread(
			resolvedContact+" "+msgType+" "+subject);
		    // The fetch runs on its own thread while this one polls its flags.
		    mft.start();

		    int loopCount = 0;

		    byte[] messageData = null;
		
		    // Lets give the user an idea of what is happening.
		    Ticker ticker = new Ticker("Fetching...");
		    screen.setTicker(ticker);

		    // Checks once a second until the fetch is done or has failed.
		    while(!mft.done && !mft.failed){
			try{
			    Thread.sleep(1000);

			    // Keep on checking to see what is happening
			    // at the other end
			    if(mft.msgSize != -1){
				// loopCount counts 0 to 5, so once the size is known the ticker is updated about
				// every 6 s, e.g. "2048/10000 bytes."
				if(loopCount == 5){
				    loopCount = 0;
				    String msgSizeStr = "" + mft.msgSize;
				    String bytesReadStr = "" + mft.bytesRead;
				
				    ticker.setString(bytesReadStr + "/" +
						     msgSizeStr + " bytes.");
				}
				else
				    loopCount++;
			    }
			}catch(Exception e){
			}
		    }

		    // Check for success and failure conditions
		    if(mft.failed){
			// Handle failure condition
			String errorMsg = mft.errorMessage;
		    
			Alert errorAlert = new Alert(
			    "Error", errorMsg, null , AlertType.ERROR);
		    
			errorAlert.setTimeout(Alert.FOREVER);
			immidlet.showAlert(errorAlert);
		    
			return;
		    }
		    // The new-message entry is deleted under the unresolved contact, matching how the
		    // inbox names it.
		    if(mft.done){
			// Handle success condition
			// Get the message
			messageData = mft.messageData;
		
			NewMessageStore.deleteMessage(contact +" "+
							      msgType +" "+subject);
			
			// Save the message
			SaveForm sf = new SaveForm(contact + " " + msgType +
						   " " + subject, messageData, msgType);
			immidlet.showScreen(sf);
		    }
		}
	    }catch(Exception e){
		// Also covers parse errors and exceptions thrown while starting the fetch.
		Alert errorAlert = new Alert(
		    "Error", "Error fetching message: "+e.getMessage(),
		    null,
		    AlertType.ERROR);

		errorAlert.setTimeout(Alert.FOREVER);
		immidlet.showAlert(errorAlert);
		return;
	    }
	    }}.start();
	}

	// if User wants to delete a message
        else if (commandString.startsWith("Ignore")){

	    // Get the selected message
	    List ml = (List)screen;
	    // Unlike Fetch, there is no null check or try here, so a malformed item throws out of this
	    // handler.
	    String itemText = ml.getString(ml.getSelectedIndex());
	    
	    // Parse this message
	    int firstSpace = itemText.indexOf(" ");
	    int secondSpace = itemText.indexOf(" ", firstSpace+1);
		
	    String contact = itemText.substring(0, firstSpace).trim();
	    String msgStr = itemText.substring(firstSpace+1, 
					       secondSpace).trim();
	    
	    int msgType = -1;
	    if(msgStr.equals("TEXT"))
		msgType = 0;
	    else if(msgStr.equals("VOICE"))
		msgType = 1;
	    else if(msgStr.equals("PICTURE"))
		msgType = 2;
	    else if(msgStr.equals("VIDEO"))
		msgType = 3;
	    
	    String subject = itemText.substring(secondSpace+1).trim();
		
	    String msgName = contact + " " + msgType + " " + subject;
		
	    // Delete the message
	    NewMessageStore.deleteMessage(msgName);
		
	    // Create and display inbox again
	    try{
		immidlet.showScreen(new InboxScreen());
	    }catch(Exception e){
		// If the inbox cannot be built, InboxMenuList is shown after a 2000 ms alert.
		Alert error = new TimedAlert("",e.getMessage(),2000,new InboxMenuList());
		immidlet.showAlert(error);
	    }
	}
	
	// If a user has clicked Back
        else if (commandString.startsWith("Back")) { 
	  try{
		// Display inbox
		immidlet.showScreen(new InboxScreen());
	  }
	  catch(Exception e){
	      Alert msg = new Alert("", e.getMessage(), null, AlertType.ERROR);
	      msg.setTimeout(Alert.FOREVER);
	      immidlet.showAlert(msg);
	  }
	}
	
	// If a user has clicked MainMenu
        else if (commandString.startsWith("MainMenu")) { 
	    // Go to main menu
	    immidlet.showScreen(new MainMenuForm());
	}
    }
}
