import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A form used to add the external application information.
 * 
 */
public final class AddExternalAppForm extends Form{
  /**
   * Name and password are each limited to 20 characters, the same maximum the password change
   * check enforces.
   */
  private TextField appNameField = new TextField("Application Name", "", 20, TextField.ANY);
  private TextField appPasswordField = new TextField("Application Password","",20,TextField.ANY);
  
  private Command doneCommand;
  private Command cancelCommand;
  private Command backCommand;
  private Command mainMenuCommand;
  
  /** Constructor.Creates a new AddExternalAppForm object,initializing its fields and commands.
   *  */
  public AddExternalAppForm() {
    super("Add External Application");
    append(appNameField);
    append(appPasswordField);
    doneCommand = new Command("Done",Command.SCREEN,1);
    cancelCommand = new Command("Cancel",Command.SCREEN,1);
    backCommand = new Command("Back",Command.SCREEN,1);
    mainMenuCommand = new Command("MainMenu",Command.BACK,1);
    addCommand(doneCommand);
    addCommand(cancelCommand);
    addCommand(backCommand);
    addCommand(mainMenuCommand);
    // Shares AccountListCommandListener with ExternalAppsList, so that listener handles this
    // form's Done, Cancel, Back and MainMenu as well.
    setCommandListener(new AccountListCommandListener());
  }
  
  /** Returns the application name as typed. */
  public final String getAppName() {
    return appNameField.getString();
  }
  
  /** Returns the application password as typed. */
  public final String getAppPassword() {
    return appPasswordField.getString();
  }
  
}
