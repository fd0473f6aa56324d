import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * Lets the user enable or disable encryption
 */
public final class EncryptionSettingsList extends List {

	private Command doneCommand,
	    cancelCommand, mainMenuCommand;

    /**
     * Constructs an instance
     */
    public EncryptionSettingsList() {

	// Index 0 is Enable and 1 is Disable; the preselection below relies on this order.
	super("Encryption", List.EXCLUSIVE,
	      new String [] {"Enable", "Disable"}, 
	      null);

	// Preselect the current setting
	String encrSetting = readEncryptionSetting();

	// Any value other than exactly "true" selects Disable; a null preference throws
	// NullPointerException.
	if(encrSetting.equals("true"))
	    super.setSelectedIndex(0, true);
	else
	    super.setSelectedIndex(1, true);

	// Create commands
	doneCommand = new Command(
	    "Done", Command.OK, 1);
	cancelCommand = new Command(
	    "Cancel", Command.OK, 1);
	mainMenuCommand = new Command(
	    "MainMenu", Command.BACK, 1);

	this.addCommand(doneCommand);
	this.addCommand(cancelCommand);
	this.addCommand(mainMenuCommand);

	// Create commandlistener
	this.setCommandListener(new ListCommandHandler());

    }

    // Read the current encryption setting
    private static String readEncryptionSetting(){
	SettingsStore ss = new SettingsStore();
	return ss.getEncryptionPreference();
    }
    
}
