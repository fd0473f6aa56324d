/*
 * Opens a new RegisterForm through the midlet held in AppRegistry when a command whose label
 * starts with OK arrives; any other label does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Opens the registration form when OK is chosen
 */

public final class OkCommandHandler implements CommandListener {

    /**
     * Constructs an instance
     *
     */
    public OkCommandHandler() {
    }

    public final void commandAction(Command command, Displayable screen) {
	String commandString = command.getLabel();
       IMMidlet immidlet = (IMMidlet)
 	    AppRegistry.get("IMMIDLET");   
	// Matches by prefix, so a label such as OKAY also opens the form.
	if (commandString.startsWith("OK")) {
	    RegisterForm rform = new RegisterForm();
	    immidlet.showScreen(rform);
	    return;
	}
	
    }
}
