import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class MainMenuListener implements CommandListener{

    
    public final void commandAction(Command c, Displayable d) {
        String label=c.getLabel();
        IMMidlet parent=(IMMidlet)AppRegistry.get("IMMIDLET");
        if (label.startsWith("OK")){
            parent.showScreen(new MainMenuForm());
        } 
    }
    
}
