/*
 * Handles the commands of the password edit form. Done validates the new password and stores it
 * for the form's account in ExtAppRecords, while Cancel, Back and MainMenu leave without saving.
 * After a save, a timed confirmation returns to a fresh ExternalAppsList.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

 /**
  * CommandListener for handling password change.
  * Listens to events occurring in the EditAccountForm for password update.
  */
  public final class PasswordCommandListener implements CommandListener{
  
  /** Handles command events and performs the needful action. */
    public final void commandAction(Command c,Displayable d) {
      String label = c.getLabel();
      IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
      if(label.startsWith("Done")) {
        EditAccountForm editForm=(EditAccountForm)d;
        
        String account = editForm.account;
        String password = null;
        // Accepted passwords are 1 to 20 characters after trimming and contain none of the listed
        // punctuation marks and no space. For example, "abc_12" passes because the underscore is
        // not listed, while "ab-c" and "a b" are rejected.
        if((password = editForm.getPassword()) == null
        ||password.trim().length()==0||password.trim().length()>20
        ||password.indexOf("!")!=-1||password.indexOf("@")!=-1
        ||password.indexOf("#")!=-1||password.indexOf("$")!=-1||password.indexOf("%")!=-1
        ||password.indexOf("^")!=-1||password.indexOf("&")!=-1||password.indexOf("*")!=-1
        ||password.indexOf("(")!=-1||password.indexOf(")")!=-1||password.indexOf("{")!=-1
        ||password.indexOf("}")!=-1||password.indexOf("[")!=-1||password.indexOf("]")!=-1
        ||password.indexOf("|")!=-1||password.indexOf("\\")!=-1||password.indexOf(":")!=-1
        ||password.indexOf(";")!=-1||password.indexOf("\"")!=-1||password.indexOf("'")!=-1
        ||password.indexOf("<")!=-1||password.indexOf(">")!=-1||password.indexOf("?")!=-1
        ||password.indexOf("/")!=-1||password.indexOf(".")!=-1||password.indexOf(",")!=-1
        ||password.indexOf("+")!=-1||password.indexOf("=")!=-1||password.indexOf("-")!=-1
        ||password.indexOf(" ")!=-1
        ) {
          Alert alert = new Alert("Error","Invalid password.",null,AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          imMidlet.showAlert(alert);
          // Returning here keeps the form behind the alert, so the password can be corrected and
          // submitted again.
          return;
        }
        ExtAppRecords.putValue(account,password);
        imMidlet.showAlert(new TimedAlert("","Password changed.",3000,new ExternalAppsList()));
        return;
      }
      // Cancel and Back both build a new list, which reloads the application keys from the store.
      if(label.startsWith("Cancel")||label.startsWith("Back")) {
        
        imMidlet.showScreen(new ExternalAppsList());
        return;
      }
      if(label.startsWith("MainMenu")) {        
        imMidlet.showScreen(new MainMenuForm());
        return;
      }        
    }
  }
