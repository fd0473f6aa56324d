/*
 * Opens InboxScreen on OK; if building it throws, the exception message goes to a TimedAlert given
 * 3000 and a new MainMenuForm. Other labels are ignored.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class OpenScreenListener implements CommandListener{

    public final void commandAction(Command c, Displayable d) {
        String label=c.getLabel();
        IMMidlet parent=(IMMidlet)AppRegistry.get("IMMIDLET");
        if (label.startsWith("OK")){
            try{
                parent.showScreen(new InboxScreen());
            } catch (Exception ex) {
                parent.showAlert(new TimedAlert("",ex.getMessage(),3000,new MainMenuForm()));
            }
        }
    }
    
}
