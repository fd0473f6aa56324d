import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;

/**
 * Command handler for the message list: Details, Open, Delete, Reply,
 * Back and MainMenu
 */

public final class MessageCommandHandler implements CommandListener {

    public MessageCommandHandler() {
    }

    /**
     * Commands are matched by label prefix, so any new label starting with one of these words will
     * land in that branch.
     */
    public final void commandAction(Command command, Displayable screen) {
	
	String commandString = command.getLabel();
  
	// Get reference to the MIDILET
	IMMidlet immidlet = (IMMidlet)
	    AppRegistry.get("IMMIDLET");

     
	// If the user has requested to view Details
	if (commandString.startsWith("Details")) {
	    // Create a MessageDetailsForm whose OK returns here, and display it
	    List ml = (List)screen;
	    
	    String text = null;
	    // On an empty list getSelectedIndex returns -1 and getString throws
	    // IndexOutOfBoundsException.
	    int selIndex = ml.getSelectedIndex(); 
	    text = ml.getString(selIndex);
	    Screen tempScreen =
	    new MessageDetailsForm(text);
	    tempScreen.setCommandListener(this);

	    immidlet.showScreen(tempScreen);
	}
	
	// If the user has requested to open the message
	else if (commandString.startsWith("Open")) {

	    // Get the message name
	    List ml =
		(List)screen;

 
	    int selIndex = ml.getSelectedIndex();
        
	    String messageString = selIndex == -1 ? null : ml.getString(selIndex);

	    if(messageString == null)
		return;
	    
	    // Turns the type word into its number so the line matches the stored message name, e.g.
	    // "bob TEXT Hi" becomes "bob 0 Hi".
	    messageString = normalizeMessageLine(messageString);
	    
	    // This is an auto fetch message line
	    if(messageString.startsWith("AF:")){
		// Strips the "AF:" marker. The auto fetch header is then rebuilt with the resolved
		// contact, e.g. "AF:bob 0 Hi" removes the header "<resolved bob> 0 Hi".
		messageString = messageString.substring(
		    messageString.indexOf("AF:")+3);

		String contact = messageString.substring(0, messageString.indexOf(" "));

		contact = ContactStore.resolveContact(contact);

		String afHeaderString = contact + messageString.substring(
		    messageString.indexOf(" "));

		AutoFetchStore.removeHeader(afHeaderString);
	    }
	    
	    // The type is the second space-separated field. A line with fewer than two spaces makes
	    // substring throw, and that is not caught here.
	    int firstSpace  = messageString.indexOf(" ");
	    int secondSpace = messageString.indexOf(" ", firstSpace+1);

	    String messageTypeString = messageString.substring(firstSpace+1,
							       secondSpace);
	    
	    // An unknown type word was normalized to -1, so this parses and does not throw.
	    int messageType = Integer.parseInt(messageTypeString);

	    // The key keeps the unresolved contact; only the auto fetch header uses the resolved one.
	    byte[] messageData = MessageStore.loadMessageData(
		messageString);

	    immidlet.showScreen(new MessageViewScreen(
		messageString, messageData, messageType));
	}
	
	// If the user has requested to delete the message
	else if (commandString.startsWith("Delete")) {
	    
	    // Find the message name
	    List ml =
		(List)screen;
	    String messageString = ml.getString(
		ml.getSelectedIndex());

	    if(messageString != null){

		// Normalize the message string
		messageString = normalizeMessageLine(messageString);

		// This is an auto fetch message line
		if(messageString.startsWith("AF:")){
		    messageString = messageString.substring(
				messageString.indexOf("AF:")+3);
		    
		    String contact = messageString.substring(
			0, messageString.indexOf(" "));

		    contact = ContactStore.resolveContact(contact);
		    
		    String afHeaderString = contact + messageString.substring(
			messageString.indexOf(" "));

		    AutoFetchStore.removeHeader(afHeaderString);
		}
		
		MessageStore.removeMessage(messageString);
	    }
	    
	    // Create an InboxList and show it
	    try {
		immidlet.showScreen(new InboxList());

	    } catch(Exception e) {
		// If the inbox cannot be built, InboxMenuList is shown after a 2000 ms alert.
		Alert error = new TimedAlert("",e.getMessage(),2000,new InboxMenuList());
		immidlet.showAlert(error);
	    }
	    
	}
	// User wants to reply to this message
	if (commandString.startsWith("Reply")){
	    
	    List ml = (List)screen;
	    
	    // Get selected message string
	    String msgStr = ml.getString(ml.getSelectedIndex());

	    // Reply does not normalize, so the sender is the first word of the raw line.
	    if(msgStr.startsWith("AF:")){
		msgStr = msgStr.substring(
		    msgStr.indexOf("AF:")+3);

		String contact = msgStr.substring(0, msgStr.indexOf(" "));

		contact = ContactStore.resolveContact(contact);

		// The header keeps the type number, as Open and Delete normalize it
		String afHeaderString = contact + normalizeMessageLine(msgStr).substring(
		    msgStr.indexOf(" "));

		AutoFetchStore.removeHeader(afHeaderString);
	    }

	    // Get the sender name
	    String senderName = msgStr.substring(0, msgStr.indexOf(" "));

	    // Replies to SYSTEM messages are not allowed
	    for(int i = 0; i < MessageTypes.requestLabels.length; i++){
		// A sender equal to a request label counts as a SYSTEM message and cannot be replied to.
		if(senderName.equals(MessageTypes.requestLabels[i])){
		    Alert msg = new Alert(
			"Error", "Please do not reply to SYSTEM messages", null,
			AlertType.ERROR);
		    msg.setTimeout(Alert.FOREVER);
		    immidlet.showAlert(msg);
		    return;
		}
	    }

	    // "TO" stores the resolved name; the voice handler reads it back as the recipient.
	    senderName = ContactStore.resolveContact(senderName);
	    
	    // Store the recipient
	    AppRegistry.put("TO", senderName);
	    
	    try{
		// Create a new ComposeList and show it
		ComposeList cl = new ComposeList();
		immidlet.showScreen(cl);
	    }
	    catch(Exception e){
		Alert error = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
		error.setTimeout(Alert.FOREVER);
		immidlet.showAlert(error);
	    }
	}
	
	// If the user has chosen to go Back
	else if (commandString.startsWith("Back")) {
	    // Create a MainMenu form
	    immidlet.showScreen(new MainMenuForm());
	}
	
	// If the user has chosen MainMenu
	else if (commandString.startsWith("MainMenu")) {
	    // Show the main menu
	    immidlet.showScreen(new MainMenuForm());
	}

	// OK on the details of a saved message returns to the saved messages
	else if (commandString.startsWith("OK")) {
	    try {
		immidlet.showScreen(new InboxList());
	    } catch(Exception e) {
		immidlet.showAlert(new TimedAlert("",e.getMessage(),2000,new InboxMenuList()));
	    }
	}
    }

    // Normalize the message line - the message type arrives
    // as a string and we need an integer
    private static String normalizeMessageLine(String ml){
	// Any exception, for example a line with fewer than two spaces, returns the input unchanged.
	// An unknown type word yields -1: "bob FILE x" becomes "bob -1 x".
	String retn = ml;

	try{
	    int spaceIndex = ml.indexOf(" ");
	    int typeIndex  = ml.indexOf(" ", spaceIndex+1);

	    String username = ml.substring(0, spaceIndex).trim();
	    String msgStr   = ml.substring(spaceIndex+1, typeIndex).trim();

	    int msgType = -1;
	    
	    if(msgStr.equals("TEXT"))
		msgType = 0;
	    else if(msgStr.equals("VOICE"))
		msgType = 1;
	    else if(msgStr.equals("PICTURE"))
		msgType = 2;
	    else if(msgStr.equals("VIDEO"))
		msgType = 3;

	    String subject = ml.substring(typeIndex+1).trim();
	
	    retn = username + " " + msgType + " " + subject;
	}catch(Exception e){
	    // No modification is needed
	}

	return retn;
    }
}
