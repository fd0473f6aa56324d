import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * A form used to display the register user form.
 * 
 */
public final class RegisterForm extends Form{
    /**
     * Each field accepts at most 20 characters. Only the email field is constrained, to EMAILADDR.
     */
    private TextField userNameField = new TextField("UserName","",20,TextField.ANY);
    private TextField passwordField = new TextField("Password","",20,TextField.ANY);
    private TextField emailField = new TextField("Email ID", "", 20, TextField.EMAILADDR);
    private TextField countryField = new TextField("Country", "", 20, TextField.ANY);
    private Command registerCommand;
    private Command cancelCommand;
    private Command backCommand;
    private Command helpCommand;
    private Command mainMenuCommand;

  /** Constructor.Creates a new RegisterForm object.
   *  */  
    public RegisterForm() {
      super("Register User");
      append(userNameField);
      append(passwordField);
      append(emailField);
      append(countryField);
      append(new StringItem("By selecting Register, you accept the 'Terms and Conditions' to use this software and service as listed at http://www.messenger.example",""));
      registerCommand = new Command("Register",Command.SCREEN,1);
      cancelCommand = new Command("Cancel",Command.SCREEN,1);
      backCommand = new Command("Back",Command.SCREEN,1);
      helpCommand = new Command("Help",Command.SCREEN,1);
      // MainMenu is the only BACK-type command, so the device may place it on its back key.
      mainMenuCommand = new Command("MainMenu",Command.BACK,1);
      addCommand(registerCommand);
      addCommand(cancelCommand);
      addCommand(backCommand);
      addCommand(helpCommand);
      addCommand(mainMenuCommand);
      // One RegisterCommandListener receives all five commands.
      setCommandListener(new RegisterCommandListener());
    }
    /**
     * Returns the username entered by user.
     * @return String.
     */
    public final String getUserName(){
      // Returns the raw text, untrimmed, or an empty string when nothing was typed.
      return this.userNameField.getString();
    }
    /**
     * Returns the password entered by user.
     * @return String.
     */    
    public final String getPassword(){
      return this.passwordField.getString();
    }
    /**
     * Returns the email id of the user.
     * @return String.
     */    
    public final String getEmail(){
      return this.emailField.getString();
    }
    /**
     * Returns the country of the user.
     * @return String.
     */    
    public final String getCountry(){
      return this.countryField.getString();
    }    

}
