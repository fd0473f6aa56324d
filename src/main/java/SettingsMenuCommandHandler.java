import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * This is the action handler for the SettingsMenu
 */
public final class SettingsMenuCommandHandler implements CommandListener {

    public final void commandAction(Command command,
				    Displayable screen) {
	
	String commandString = command.getLabel();

	// Get reference to the MIDILET
	IMMidlet immidlet = (IMMidlet) 
	    AppRegistry.get("IMMIDLET");

	// If the user clicked Main Menu
	if(commandString.startsWith("MainMenu")){
	    immidlet.showScreen(new MainMenuForm());
	}

	// If he clicked Select
	else if(commandString.startsWith("Select")){

	    List settingsMenuList = (List)screen;
	    int selIndex = settingsMenuList.getSelectedIndex();
	    // Items are matched by prefix and the first match wins, so the order of these branches
	    // matters.
	    String currentSelStr = settingsMenuList.getString(selIndex);

		 if (currentSelStr.startsWith("Register")) {

		     // Show the Register screen
		     immidlet.showScreen(new RegisterForm());

		 }
	    else if (currentSelStr.startsWith("Login")) {

		// Show the Login screen
		immidlet.showScreen(new LoginForm());

	    }
	    else if(currentSelStr.startsWith("Change")){
		// Only this screen's construction is guarded; its exception message is shown in a FOREVER
		// alert.
		try {

		    // Show the password change screen
		    immidlet.showScreen(new ChangePasswordScreen());

		} catch(Exception e) {
		    Alert msg = new Alert(
			"Error", e.getMessage(), null, AlertType.ERROR);
		    msg.setTimeout(Alert.FOREVER);
		    immidlet.showAlert(msg);
		}
	    }
	    else if(currentSelStr.startsWith("Connection")) {

		// Show connection settings screen
		immidlet.showScreen(new ConnectionSettingsScreen());

	    }
	    else if(currentSelStr.startsWith("Server")){

		// Show the server settings screen
		immidlet.showScreen(new ServerSettingsForm());

	    }
	    else if(currentSelStr.startsWith("Encryption")){

		// Show encryption settings screen
		immidlet.showScreen(new EncryptionSettingsList());

	    }
	    else if(currentSelStr.startsWith("Compression")){

		// Show the compression settings screen
		immidlet.showScreen(new CompressionSettingsScreen());

	    }
	    else if(currentSelStr.startsWith("Message")){
		
		// Show the message filters screen
		immidlet.showScreen(new MessageFilterList());
		
	    }
	    else if(currentSelStr.startsWith("External")){

		// Show the external apps screen
		immidlet.showScreen(new ExternalAppsList());

	    }
	    else if(currentSelStr.startsWith("Delete")){

		// Delete account
		AccountStore.clearAccount();

		// Show the main menu
		// The account is cleared as soon as the item is selected; no confirmation is shown.
		immidlet.showScreen(new MainMenuForm());

	    }

		 else if(currentSelStr.startsWith("Start Exchange Server")) {
			// This only sends the request; the alert cannot report whether the server actually
			// started.
			ExchangeServerControl.startServer();
			Alert msg = new Alert(
					"", "Exchange Server is notified to start. Please check Log to know the status.",
							null, AlertType.INFO);
					msg.setTimeout(Alert.FOREVER);
					immidlet.showAlert(msg);
		 }
		 else if(currentSelStr.startsWith("Stop Exchange Server")) {
			 ExchangeServerControl.stopServer();
				Alert msg = new Alert(
						"", "Exchange Server is notified to stop. Please check Log to know the status.",
								null, AlertType.INFO);
						msg.setTimeout(Alert.FOREVER);
						immidlet.showAlert(msg);
		 }
	    
	}
    }
}
