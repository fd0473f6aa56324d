import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

/**
 * Command handler for the voice recording form
 */
public final class VoiceRecordCommandHandler implements CommandListener {

    public VoiceRecordCommandHandler(){
    }

    public final void commandAction(Command command, 
				    Displayable screen) {
	
	// Process the command
	String commandString = command.getLabel();

	// This assumes the listener is only attached to a VoiceRecordForm; any other screen throws
	// ClassCastException.
	VoiceRecordForm form = (VoiceRecordForm)screen;

	// Get reference to the MIDILET
	IMMidlet immidlet = (IMMidlet) 
	    AppRegistry.get("IMMIDLET");

	// If the user has requested to record
	if(commandString.startsWith("Record")){
	    (new Thread(form)).start();
	}
	
	// If the user has clicked on Send
	if(commandString.startsWith("Send")) {

	    // If he has not recorded any message, let him know
	    if(form.recording == false){
		// recording is false until Record has started the capture thread; a forward starts with it true.
		Alert msg = new Alert(
		    "Error", 
		    "Please select Record to start recording. " +
		    "When finished, select Send.",
		    null, AlertType.ERROR);
		msg.setTimeout(Alert.FOREVER);
		immidlet.showAlert(msg);
		return;
	    }
	    
	    // Stop recording
	    form.stopRecording();
	    
	    // Delete all the contents from the Form
	    form.deleteAll();
	    
	    // Delete all commands
	    form.removeCommands();
	    
	    // Append some text to ensure user knows something is happening
	    form.append(new StringItem(
		"Please wait while the Voice message is being processed...",""));
	
	    // The wait and the send run on a thread of their own, so the command thread stays free
	    // and the wait text shows.
	    new Thread() { public void run() {
	    // Wait until the recording is complete, or has failed
	    while(form.recordingDone == false && form.recording){
		// Polls once a second. The recording thread sets recordingDone after stopRecording, or
		// clears recording when it fails.
		try{
		    Thread.sleep(1000);
		}catch(Exception e){
		}
	    }
	    if(form.recordingDone == false){
		// The recording thread has shown its error: the compose ends
		CommandHandler.endCompose(immidlet, null);
		return;
	    }
	    
	    // All the recording is collected in
	    // the recordedAudio variable
	    byte [] message = form.recordedAudio;
	    
	    // Get recipient name
	    String toName = (String)AppRegistry.get("TO");
	    
	    // Send it

	    // Type 1 is VOICE, the same numbering the message handlers use (TEXT 0, VOICE 1, PICTURE
	    // 2, VIDEO 3).
	    MessageSender.sendMessage(1, message, toName);
	    
	    // Remove registry entries
	    AppRegistry.remove("TYPE");
	    // Clearing the recipient makes the next compose start without one.
	    AppRegistry.remove("TO");
	    AppRegistry.remove("MSG_DATA");
	    
	    // Confirm and return to the compose screen
	    try{
		// The alert shows for 2000 ms and then the ComposeList. If building that list throws, the
		// main menu is shown instead.
		Alert alert = new TimedAlert(
		    "", "Voice message submitted for delivery", 2000, new ComposeList());
		immidlet.showAlert(alert);
	    }
	    catch(Exception e){
		immidlet.showScreen(new MainMenuForm());
	    }
	    }}.start();
	}
	
	// If the user has requested Cancel
	else if(commandString.startsWith("Cancel")){

	    // Stop the recording
	    form.stopRecording();
	    
	    // Remove registry entries
	    AppRegistry.remove("TYPE");
	    AppRegistry.remove("TO");
	    AppRegistry.remove("MSG_DATA");
	    
	    // Show an earlier screen
	    try{
		immidlet.showScreen(new ComposeList());
	    }
	    catch(Exception e){
		immidlet.showScreen(new MainMenuForm());
	    }
	}
	
	// If the user has clicked on MainMenu
	if(commandString.startsWith("MainMenu")){
	    // Stops the capture before leaving the form.
	    form.stopRecording();
	    immidlet.showScreen(new MainMenuForm());
	}
    }    
}
