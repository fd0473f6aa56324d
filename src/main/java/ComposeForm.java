import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form used to enter the recipients of a message.
 * 
 */
public final class ComposeForm extends Form{
    /**
     * The 10000-character capacity leaves room for many comma-separated recipients.
     */
    private TextField recipientField = new TextField("To","",10000,TextField.ANY);
    private Command contactsCommand;
    private Command groupsCommand;
    private Command adCategoryCommand;
    private Command insertCommaCommand;
    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

  /** Constructor.Creates a new ComposeForm object,initializing the fields and commands.
   *  */   
    public ComposeForm() {
      super("Compose");
      /** Prefill with recipients already chosen earlier. */
      String recipient = null;
      // "TO" holds recipients gathered by the recipient list and by Reply. It is prefilled every
      // time this form is rebuilt.
      if((recipient=(String)AppRegistry.get("TO"))!=null)
        recipientField.setString(recipient);
      append(recipientField);
      contactsCommand = new Command("Contacts",Command.SCREEN,1);
      groupsCommand = new Command("Groups",Command.SCREEN,1);
      adCategoryCommand = new Command("AdCategory",Command.SCREEN,1);      
      insertCommaCommand = new Command("Insert ,",Command.SCREEN,1);
      doneCommand = new Command("Done",Command.SCREEN,1);
      cancelCommand = new Command("Cancel",Command.SCREEN,1);
      // MainMenu is the only BACK-type command here.
      mainMenuCommand = new Command("MainMenu",Command.BACK,1);
      addCommand(contactsCommand);
      addCommand(groupsCommand);
      addCommand(adCategoryCommand);
      addCommand(insertCommaCommand);
      addCommand(doneCommand);
      addCommand(cancelCommand);
      addCommand(mainMenuCommand);
      // All seven commands go to a single ComposeCommandListener.
      setCommandListener(new ComposeCommandListener());
    }
    
    /**
     * Returns the recipients from the recipientField.
     * @return String.
     */
    public final String getRecipients(){
      return this.recipientField.getString();
    }
    /**
     * Appends comma to the recipientField.
     */
    public final void appendComma() {
      // Always appends at the end, whatever the caret position. An empty field becomes ",".
      recipientField.setString(recipientField.getString()+",");
    }
}
