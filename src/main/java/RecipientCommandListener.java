/*
 * Merges the recipients picked in a list into the AppRegistry TO entry, then returns to a new
 * ComposeForm whatever the command, and that form prefills its To field from the entry.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Class for listening to interaction in AdCategoryRecipientList and ContactRecipientList.
 * 
 */
public final class RecipientCommandListener implements CommandListener{
    
      public final void commandAction(Command c,Displayable d) {
        String label = c.getLabel();
        
        if(label.startsWith("Done")) {
          List recipientList=(List)d;
          int size;
          if((size=recipientList.size())>0) {
            StringBuffer recipients = new StringBuffer();
            Object curRecipients = null;
            // Example: with TO "alice" and "bob" and "carol" selected, TO becomes
            // "alice,bob,carol"; a blank TO is dropped, so no leading comma appears.
            if((curRecipients=AppRegistry.get("TO"))!=null&&((String)curRecipients).trim().length()>0) {
              recipients.append((String)curRecipients);
            }
            for(int i=0;i<size;i++) {
              if(recipientList.isSelected(i)) {
                String recipient = recipientList.getString(i);
                if(recipients.length()>0) recipients.append(",");
                recipients.append(recipient);
              }
            }
            AppRegistry.put("TO",recipients.toString());
          }
        }
        // Commands other than Done also end here and leave TO unchanged.
        IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
        imMidlet.showScreen(new ComposeForm());
      }
      
}
