/*
 * Shows the outbox as a list and throws an exception when there are no entries. Each outbox string
 * holds a recipient, a type and a message separated by spaces. Its recipient is swapped for a
 * label when it matches a MessageTypes request key, and the entry is then reformatted with a
 * readable type name. Commands go to a MessageListCommandListener.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * List to display the outbox items.
 * 
 */
public final class OutboxList extends List{

    private Command deleteCommand;
    private Command detailsCommand;
    private Command mainMenuCommand;
    
  /**
   * Constructor.Creates a new OutboxList object.
   */
    public OutboxList() throws Exception{
      super("Outbox",List.IMPLICIT);
      Vector outboxData = loadOutbox();
      if(outboxData!=null && outboxData.size()>0) {
        for(int i=0;i<outboxData.size();i++) {
          String message = (String)outboxData.elementAt(i);
          String to = message.substring(0,message.indexOf(" "));
          for(int j=0;j<MessageTypes.requestKeys.length;j++) {
            // Example: if requestKeys[j] equals the first token, "KEY 0 hi" becomes
            // requestLabels[j] followed by " 0 hi", keeping the text from the first space onward.
            if(MessageTypes.requestKeys[j].equals(to)) {
              String label = MessageTypes.requestLabels[j];
              message = label+message.substring(message.indexOf(" "));
            }
          }
          append(formatOutboxEntry(message),null);
        }
        // Delete is offered only while AppRegistry has no OUTBOX entry.
        if(AppRegistry.get("OUTBOX")==null) {
          deleteCommand = new Command("Delete",Command.SCREEN,1);
          addCommand(deleteCommand);
        }
        detailsCommand = new Command("Details",Command.SCREEN,1);
        mainMenuCommand = new Command("MainMenu",Command.BACK,1);

        addCommand(detailsCommand);
        addCommand(mainMenuCommand);
        setCommandListener(new MessageListCommandListener());
      }
      else
        throw new Exception("No messages in Outbox.");
    }
    
    private static Vector loadOutbox() {
      return MessageSender.getOutbox();
    }
    
    /** Formats the message.
     * @param messageInfo
     * @return String.
     */
    private static String formatOutboxEntry(String messageInfo) {
        //Entry format: <recipient> <type> <message>
      String message = messageInfo;
      try {
          // Example: "bob 1 hello" gives type "1" and becomes "bob VOICE hello". A missing second
          // space makes substring throw and a non-numeric type makes parseInt throw; both cases,
          // like an unknown type number, return the entry unchanged.
          int firstSeparatorIndex = messageInfo.indexOf(" ");
          int secondSeparatorIndex = messageInfo.indexOf(" ",firstSeparatorIndex+1);
          String type = messageInfo.substring(firstSeparatorIndex+1,secondSeparatorIndex);
          int itype = Integer.parseInt(type);
          if(itype==0) {
            message = messageInfo.substring(0,firstSeparatorIndex).trim()+
                " TEXT "+messageInfo.substring(secondSeparatorIndex+1).trim();
          }
          else if(itype==1) {
            message = messageInfo.substring(0,firstSeparatorIndex).trim()+
                " VOICE "+messageInfo.substring(secondSeparatorIndex+1).trim();
          }
          else if(itype==2) {
            message = messageInfo.substring(0,firstSeparatorIndex).trim()+
                " PICTURE "+messageInfo.substring(secondSeparatorIndex+1).trim();
          }
          else if(itype==3) {
            message = messageInfo.substring(0,firstSeparatorIndex).trim()+
                " VIDEO "+messageInfo.substring(secondSeparatorIndex+1).trim();
          }
          else message = messageInfo;
        }
        catch(Exception ex) {message = messageInfo;}
        return message;
    }
    
}
