/*
 * Builds a read-only screen with the application title and web address, plus a version line taken
 * from the MIDlet-Version application property when it is defined; OK is handled by
 * MainMenuListener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the application name, URL and version.
 */
public final class AboutForm extends Form {

    private Command okCommand;

    public AboutForm() {

        super("About");

        this.append(new StringItem("MultipleX: Connecting Expressions!", ""));
        this.append(new StringItem("URL: http://www.exampleco.example", ""));

        IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
        String version = midlet.getAppProperty("MIDlet-Version");
        // The version line is added only when the property exists, so the form may show two or
        // three items.
        if (version != null) {
            this.append(new StringItem("Version: " + version, ""));
        }

        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);

        setCommandListener(new MainMenuListener());
    }
}
