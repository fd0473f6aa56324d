/*
 * Routes main-menu commands to screens by the start of each command's label, fetching the midlet
 * from AppRegistry under "IMMIDLET" and asking it to show the chosen screen or alert, or to close
 * or exit.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MainMenuListener implements CommandListener{

    
    public final void commandAction(Command c, Displayable d) {
        String label=c.getLabel();
        // The midlet must be registered before any command arrives; otherwise parent is null and
        // the first call on it throws.
        IMMidlet parent=(IMMidlet)AppRegistry.get("IMMIDLET");
        // Labels are matched by prefix in this order, so for example a label "Logout" would take
        // the "Log" branch.
        if (label.startsWith("OK")){
            parent.showScreen(new MainMenuForm());
        } else if (label.startsWith("Compose")){
            try{
                parent.showScreen(new ComposeList());
            } catch (Exception ex) {
                // A failure while building the compose list is shown as an error alert that stays
                // until the user dismisses it.
                Alert alert=new Alert("Error",ex.getMessage(),null,AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                parent.showAlert(alert);
            }
        } else if (label.startsWith("Inbox")){
            parent.showScreen(new InboxMenuList());
        } else if (label.startsWith("Outbox")){
            try{
                parent.showScreen(new OutboxList());
            } catch (Exception ex) {
                Alert alert=new Alert("",ex.getMessage(),null,AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                parent.showAlert(alert);
            }
        } else if (label.startsWith("Contacts")){
            parent.showScreen(new ContactsList());
        } else if (label.startsWith("Settings")){
            parent.showScreen(new SettingsList());
        } else if (label.startsWith("Log")){
            // The log lines, one per row, with OK back to the main menu.
            Form log=new Form("Log");
            Vector lines=LogStore.getLogs();
            for (int i=0; lines!=null && i<lines.size(); i++){
                log.append((String)lines.elementAt(i)+"\n");
            }
            log.addCommand(new Command("OK",Command.OK,1));
            // Reusing this listener sends the log form's OK through the first branch, back to
            // MainMenuForm.
            log.setCommandListener(this);
            parent.showScreen(log);
        } else if (label.startsWith("Help")){
            parent.showScreen(new HelpScreen());
        } else if (label.startsWith("About")){
            parent.showScreen(new AboutForm());
        } else if (label.startsWith("Close")){
            // The program keeps running in the background.
            parent.clearScreen();
        } else if (label.startsWith("Exit")){
            try{
                // If destroyApp throws MIDletStateChangeException, notifyDestroyed is skipped and
                // the midlet keeps running.
                parent.destroyApp(true);
                parent.notifyDestroyed();
            } catch (MIDletStateChangeException ex) {
            }
        }
    }
    
}
