/*
 * Shows a fixed, read-only help text in a TextBox whose OK command goes to MainMenuListener, which
 * opens the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class HelpScreen extends TextBox{

	private Command okCommand;
	
	public HelpScreen() {
		// Maximum size: all help paragraphs plus room for the separators
		super("Help",
				"",
				"MultipleX [http://www.mobile-im.example]".length()+
				"Send and receive Text, Voice, Picture and Video messages  FREE!".length()+
				"Invite your friends and relatives to register and stay connected with all globally. Get advantage of Free Classified Ads and meet people and make friends on Mobile Groups!".length()+
				"You need J2ME (CLDC 1.0, MIDP 2.0) enabled cell phone and Internet connectivity (GPRS) on the device to use this service. Your service provider shall be able to configure this on your cell.".length()+
				"Please make sure your service provider have configured an Internet facing Access Point on your cell phone. Access points using WAP Gateway may not work.".length()+
				"Sign up and have fun!".length()
				+10,
				TextField.ANY);
		// Falls back to a single space when the platform reports no line separator, so the
		// paragraphs stay apart.
		String separator=System.getProperty("line.separator")==null?" ":System.getProperty("line.separator");
		// Each of the six paragraphs is followed by one separator, so the text length is the
		// paragraph total plus six separator lengths, which must stay within the size passed to
		// super.
		String msg="MultipleX [http://www.mobile-im.example]"+separator+
					"Send and receive Text, Voice, Picture and Video messages  FREE!"+separator+
					"Invite your friends and relatives to register and stay connected with all globally. Get advantage of Free Classified Ads and meet people and make friends on Mobile Groups!"+separator+
					"You need J2ME (CLDC 1.0, MIDP 2.0) enabled cell phone and Internet connectivity (GPRS) on the device to use this service. Your service provider shall be able to configure this on your cell."+separator+
					"Please make sure your service provider have configured an Internet facing Access Point on your cell phone. Access points using WAP Gateway may not work."+separator+
					"Sign up and have fun!"+separator;
		// setString rejects text longer than the maximum size given to super, so that size and
		// this text must change together.
		super.setString(msg);
		// UNEDITABLE is applied after the text is set; since ANY is zero, the result is ANY plus
		// the read-only flag.
		super.setConstraints(TextField.UNEDITABLE);
		okCommand=new Command("OK",Command.OK,1);
		this.addCommand(okCommand);
		this.setCommandListener(new MainMenuListener());
	}
}
