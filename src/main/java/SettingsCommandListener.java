/*
 * Handles the server settings form: Done saves the entered server, port and SSL port after
 * checking only that the server name is not blank, Use Defaults resets them from the application
 * properties, and each path returns to the settings list, or MainMenu to the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class SettingsCommandListener implements CommandListener{

	
	public final void commandAction(Command c, Displayable d) {
		String label=c.getLabel();
		IMMidlet parent=(IMMidlet)AppRegistry.get("IMMIDLET");
		if (label.startsWith("Done")){
			ServerSettingsForm f=(ServerSettingsForm)d;
			String server=f.getServerName();
			String port=f.getPort();
			String sslPort=f.getSslPort();
			// Port values are stored unchecked.
			if (server==null || server.trim().length()==0){
				Alert invalidServerAlert = new Alert("Error", "Invalid server name.", null, AlertType.ERROR);
        		invalidServerAlert.setTimeout(Alert.FOREVER);
        		parent.showAlert(invalidServerAlert);
        		return;
			}
			SettingsStore store=new SettingsStore();
			store.saveServer(server,port,sslPort);
			parent.showScreen(new SettingsList());
		}
		if (label.startsWith("Use Defaults")){
			SettingsStore store=new SettingsStore();
			// A null server makes SettingsStore.saveServer read SERVER, SERVER_PORT and
			// SERVER_SSL_PORT again.
			store.saveServer(null,null,null);
			parent.showScreen(new SettingsList());
			return;
		}
		if (label.startsWith("Cancel")){
			parent.showScreen(new SettingsList());
			return;
		}
		if (label.startsWith("MainMenu")) {
        	parent.showScreen(new MainMenuForm());
        	return;
        }
	}

}
