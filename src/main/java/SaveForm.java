import javax.microedition.lcdui.Command;

/**
 * Shows a just fetched message with a Save command. Its commands are handled by
 * SaveMessageCommandHandler.
 */
public final class SaveForm extends MessageForm {

    private Command saveCommand;

    public SaveForm(String key, byte[] data, int type) {
        super(key, data, type);
        saveCommand = new Command("Save", Command.SCREEN, 1);
        addCommand(saveCommand);
        setCommandListener(new SaveMessageCommandHandler());
    }
}
