import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * ComposeBox form to compose a new message
 * This class checks if data is available for forwarding a message. Forwarding
 * message uses this form, so that user can edit the forwarded data; in that
 * case the title is changed and the message data is put into the editor.
 */
public final class ComposeBox extends TextBox {
	private Command sendCommand = null;
	private Command cancelCommand = null;
	private Command menuCommand = null;

	/**
	 * ComposeBox constructor - sets up all UI elements and commands
	 */
	public ComposeBox() {
		super("", "", 5000, TextField.ANY);
		if (AppRegistry.get("MSG_DATA") != null) {
			// message forwarding scenario
			super.setTitle("Forward");
			super.setString(new String((byte[]) AppRegistry.get("MSG_DATA")));
		}
		else {
			super.setTitle("Compose");
		}
		sendCommand = new Command("Send", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.OK, 1);
		menuCommand = new Command("MainMenu", Command.BACK, 1);
		addCommand(sendCommand);
		addCommand(cancelCommand);
		addCommand(menuCommand);
		setCommandListener(new CommandHandler());
	}
	
	/**
	 * Method to return message data as byte array.
	 * 
	 * @return Data in string converted to byte-array form
	 */
	public byte[] getMessageBytes() {
		return super.getString().getBytes();
	}
}
