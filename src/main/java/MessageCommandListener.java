/*
 * Dispatches the MessageForm commands by label prefix. Play replays the media on a new
 * MediaPlayerThread, Reply and Forward put a recipient or the payload into AppRegistry before
 * opening the next screen, and Back and MainMenu go to the inbox list or the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This class listens to the command events in the MessageForm.
 * 
 */
public class MessageCommandListener implements CommandListener {

  public void commandAction(Command c,Displayable d) {
    String cLabel = c.getLabel();
    IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
    if(cLabel.startsWith("Play")) {
      byte data[]=((MessageForm)d).data;
      int type = ((MessageForm)d).type;
      MediaPlayerThread mediaPlayer = new MediaPlayerThread(data,type,(Form)d);
      mediaPlayer.start();
    }
    else if(cLabel.startsWith("Reply")) {
      String sender = ((MessageForm)d).sender;
      // The sender text is expected to hold the nickname before its first space, and that nickname
      // is resolved to a user id through ContactStore.
      sender = sender.substring(0,sender.indexOf(" "));//this is nickname.
      String userId = ContactStore.resolveContact(sender);        
      // Stored as "nick<userid>", the same name<address> form used in the Contacts property.
      AppRegistry.put("TO",sender+"<"+userId+">");
      try {
        ComposeList composeList = new ComposeList();
        imMidlet.showScreen(composeList);
      }
      catch(Exception ex) {
        Alert alert = new Alert("Error",ex.getMessage(),null,AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        imMidlet.showAlert(alert);
      }      
    }
    else if(cLabel.startsWith("Forward")) {
      byte data[]=((MessageForm)d).data;
      int type = ((MessageForm)d).type;
      // CaptureForm reads MSG_DATA to show the forwarded image instead of opening the camera, so
      // this entry has to be set before the compose flow reaches that form.
      AppRegistry.put("MSG_DATA",data);
      AppRegistry.put("TYPE",new Integer(type));
      imMidlet.showScreen(new ComposeForm());        
    }
    else if(cLabel.startsWith("Back")) {
      imMidlet.showScreen(new InboxMenuList());
    }
    else if(cLabel.startsWith("MainMenu")) {
      imMidlet.showScreen(new MainMenuForm());
    }        
  }

}
