/*
 * Builds the implicit list of external applications from the keys ExtAppRecords holds, one entry
 * per key in the order returned, and hands every command to an AccountListCommandListener. Add,
 * Done and MainMenu are always present, while Delete and Change Password are added only when at
 * least one application is listed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/**
 * A list displayed to modify External application properties.
 * 
 */
public final class ExternalAppsList extends List{
    private Command addAppCommand=new Command("Add", Command.SCREEN,1);
    private Command deleteCommand;
    private Command changePasswordCommand;
    private Command doneCommand;
    private Command mainMenuCommand;
  /** Constructor.Creates a new ExternalAppsList object.
   *  */
    public ExternalAppsList() {
      super("External Applications",List.IMPLICIT);
      addCommand(addAppCommand);
      Vector vector = loadApps();
      // A null or empty key set leaves the list empty, so the item-specific commands are not
      // offered when there is nothing for them to act on.
      if(vector!=null&&vector.size()>0) {
        for(int i=0;i<vector.size();i++) {
          String app = (String)vector.elementAt(i);
          append(app,null);
        }
        deleteCommand = new Command("Delete", Command.SCREEN,1);
        changePasswordCommand = new Command("Change Password",Command.SCREEN,1);
        addCommand(deleteCommand);
        addCommand(changePasswordCommand);
      }
      doneCommand = new Command("Done", Command.SCREEN,1);
      mainMenuCommand = new Command("MainMenu", Command.BACK,1);
      addCommand(doneCommand);
      addCommand(mainMenuCommand);
      setCommandListener(new AccountListCommandListener());
    }
    
    private static Vector loadApps() {
      return ExtAppRecords.listKeys();

    }

    
}
