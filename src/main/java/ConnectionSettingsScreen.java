/*
 * A form with one numeric field prefilled with the saved connection frequency from SettingsStore.
 * ConnectionSettingsCommandListener handles its commands and reads the edited value through
 * getFrequency.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for the Connection Frequency: the minutes the Networker waits between connections.
 */
public final class ConnectionSettingsScreen extends Form {

    private TextField frequencyField;
    private Command doneCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public ConnectionSettingsScreen() {

        super("Connection Frequency");

        SettingsStore settings = new SettingsStore();
        // The saved value becomes the initial text, so it must fit in 5 characters and meet the
        // NUMERIC constraint, or the TextField constructor throws IllegalArgumentException.
        frequencyField = new TextField("Minutes between connections",
                settings.getConnectionFrequency(), 5, TextField.NUMERIC);
        append(frequencyField);

        doneCommand = new Command("Done", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new ConnectionSettingsCommandListener());
    }

    /** Returns the minutes as typed. */
    public final String getFrequency() {
        return frequencyField.getString();
    }
}
