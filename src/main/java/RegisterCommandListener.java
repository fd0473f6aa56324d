/*
 * Handles the registration form's commands: on Register it checks the user name and password,
 * joins the four fields into one "#@#"-separated request and sends it, then shows a timed notice
 * leading to the settings list; Cancel, Back, Help and MainMenu only switch screens.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class RegisterCommandListener implements CommandListener{
	
	public final void commandAction(Command c, Displayable d) {
		String label=c.getLabel();
		IMMidlet parent=(IMMidlet)AppRegistry.get("IMMIDLET");
		if (label.startsWith("Register")){
			// d must be the RegisterForm this listener is attached to; any other Displayable makes
			// the cast throw.
			RegisterForm frm=(RegisterForm)d;
			String username=frm.getUserName();
			String password=frm.getPassword();
			String email=frm.getEmail();
			String country=frm.getCountry();
			// A user name passes only if it is non-null, 1 to 20 characters after trimming and
			// free of every listed symbol and of spaces; because the space test runs on the
			// untrimmed value, leading or trailing spaces also fail. For example "bob_1" passes,
			// while "bob.1" fails on the dot.
			if (username==null || username.trim().length()==0 ||
					username.trim().length()>20 ||
					username.indexOf("!")!=-1 ||
					username.indexOf("@")!=-1 ||
					username.indexOf("#")!=-1 ||
					username.indexOf("$")!=-1 ||
					username.indexOf("%")!=-1 ||
					username.indexOf("^")!=-1 ||
					username.indexOf("&")!=-1 ||
					username.indexOf("*")!=-1 ||
					username.indexOf("(")!=-1 ||
					username.indexOf(")")!=-1 ||
					username.indexOf("{")!=-1 ||
					username.indexOf("}")!=-1 ||
					username.indexOf("[")!=-1 ||
					username.indexOf("]")!=-1 ||
					username.indexOf("|")!=-1 ||
					username.indexOf("\\")!=-1 ||
					username.indexOf(":")!=-1 ||
					username.indexOf(";")!=-1 ||
					username.indexOf("\"")!=-1 ||
					username.indexOf("'")!=-1 ||
					username.indexOf("<")!=-1 ||
					username.indexOf(">")!=-1 ||
					username.indexOf("?")!=-1 ||
					username.indexOf("/")!=-1 ||
					username.indexOf(".")!=-1 ||
					username.indexOf(",")!=-1 ||
					username.indexOf("+")!=-1 ||
					username.indexOf("=")!=-1 ||
					username.indexOf("-")!=-1 ||
					username.indexOf(" ")!=-1){
				Alert invalidUsernameAlert = new Alert("Illegal UserName", "UserName must be alphanumeric without spaces and can have _ from special character list. Max username size is 20 characters.", null, AlertType.ERROR);
        		invalidUsernameAlert.setTimeout(Alert.FOREVER);
        		parent.showAlert(invalidUsernameAlert);
        		// Returning leaves the form on screen under the alert so the user can correct the
        		// field.
        		return;
			}
			// The password follows the same rule as the user name: "pa55" passes, "pa ss" fails on
			// the space.
			if (password==null || password.trim().length()==0 ||
					password.trim().length()>20 ||
					password.indexOf("!")!=-1 ||
					password.indexOf("@")!=-1 ||
					password.indexOf("#")!=-1 ||
					password.indexOf("$")!=-1 ||
					password.indexOf("%")!=-1 ||
					password.indexOf("^")!=-1 ||
					password.indexOf("&")!=-1 ||
					password.indexOf("*")!=-1 ||
					password.indexOf("(")!=-1 ||
					password.indexOf(")")!=-1 ||
					password.indexOf("{")!=-1 ||
					password.indexOf("}")!=-1 ||
					password.indexOf("[")!=-1 ||
					password.indexOf("]")!=-1 ||
					password.indexOf("|")!=-1 ||
					password.indexOf("\\")!=-1 ||
					password.indexOf(":")!=-1 ||
					password.indexOf(";")!=-1 ||
					password.indexOf("\"")!=-1 ||
					password.indexOf("'")!=-1 ||
					password.indexOf("<")!=-1 ||
					password.indexOf(">")!=-1 ||
					password.indexOf("?")!=-1 ||
					password.indexOf("/")!=-1 ||
					password.indexOf(".")!=-1 ||
					password.indexOf(",")!=-1 ||
					password.indexOf("+")!=-1 ||
					password.indexOf("=")!=-1 ||
					password.indexOf("-")!=-1 ||
					password.indexOf(" ")!=-1){
				Alert invalidPasswordAlert = new Alert("Invalid Password", "Password must be alphanumeric without spaces and can have _ from special character list. Max password size is 20 characters.", null, AlertType.ERROR);
        		invalidPasswordAlert.setTimeout(Alert.FOREVER);
        		parent.showAlert(invalidPasswordAlert);
        		return;
			}
			// Email and country are passed unchecked; the user name and password cannot contain
			// '#' or '@', so the separator never appears inside them. Example: user "bob",
			// password "pw1", email "e", country "IN" gives "bob#@#pw1#@#e#@#IN".
			String value=username+"#@#"+password+"#@#"+email+"#@#"+country;
			// getBytes uses the platform default encoding.
			byte[] valueArr=value.getBytes();
			MessageSender.sendMessage(0,valueArr,MessageTypes.requestKeys[0]);
			// The notice is passed to showScreen, not showAlert, with 2000 and a new SettingsList
			// as its further arguments.
			parent.showScreen(new TimedAlert("","'Register User' request submitted for delivery. You will soon get the acknowledgement and registration status.",2000,new SettingsList()));
			return;
		}
		if (label.startsWith("Cancel") || label.startsWith("Back")){
			parent.showScreen(new SettingsList());
			return;
		}
		if (label.startsWith("Help")){
			parent.showScreen(new AboutForm());
			return;
		}
		if (label.startsWith("MainMenu")) {
			parent.showScreen(new MainMenuForm());
			return;
		}
	}

}
