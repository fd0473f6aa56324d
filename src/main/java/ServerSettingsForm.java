/*
 * Shows the saved server name, port and SSL port for editing and exposes the typed values through
 * three getters; SettingsCommandListener receives its four commands. When
 * SettingsStore.getServer() returns null the fields start empty.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for the server name, port and SSL port, prefilled with the saved server details.
 */
public final class ServerSettingsForm extends Form {

    /**
     * Maximum lengths are 100 for the server and 10 for each port; ANY allows non-digits, so the
     * ports are plain text.
     */
    private TextField serverField = new TextField("Server", "", 100, TextField.ANY);
    private TextField portField = new TextField("Port", "", 10, TextField.ANY);
    private TextField sslPortField = new TextField("SSL Port", "", 10, TextField.ANY);
    private Command doneCommand;
    private Command useDefaultsCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public ServerSettingsForm() {

        super("Server");

        SettingsStore store = new SettingsStore();
        // Indexes 0, 1 and 2 fill server, port and SSL port in that order.
        String[] server = store.getServer();
        if (server != null) {
            serverField.setString(server[0]);
            portField.setString(server[1]);
            sslPortField.setString(server[2]);
        }
        append(serverField);
        append(portField);
        append(sslPortField);

        doneCommand = new Command("Done", Command.SCREEN, 1);
        useDefaultsCommand = new Command("Use Defaults", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.SCREEN, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(doneCommand);
        addCommand(useDefaultsCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new SettingsCommandListener());
    }

    /** Returns the server name as typed. */
    public final String getServerName() {
        // Returns the raw field text, which may be empty; nothing in this form checks or saves it.
        return serverField.getString();
    }

    /** Returns the port as typed. */
    public final String getPort() {
        return portField.getString();
    }

    /** Returns the SSL port as typed. */
    public final String getSslPort() {
        return sslPortField.getString();
    }
}
