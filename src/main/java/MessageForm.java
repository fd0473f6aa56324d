import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
 * A form used to display the received message information.
 * 
 */
public abstract class MessageForm extends Form {
    public String sender;
    public byte []data;
    public int type;
    
    public Command playCommand;
    public Command replyCommand;
    public Command forwardCommand;
    public Command backCommand;
    public Command mainMenuCommand;
    
  /** Constructor.Creates a new MessageForm object,initializing the fields and commands.
   * @param sender the sender.
   * @param data byte array containing message data.
   * @param type type of message data (0 text, 1 voice, 2 picture, 3 video).
   * */
  public MessageForm(String sender,byte[] data,int type) {
      super("Message");
      this.sender = sender;
      this.data = data;
      this.type = type;
      // Text bytes are decoded with the platform default encoding.
      if(type==0) {
        append(new String(data));
      }
      else if(type == 2) {
        // Picture bytes must decode as an image, or createImage throws and the form is not built.
        append(Image.createImage(this.data,0,this.data.length));
      }
      else {
        this.playCommand = new Command("Play",Command.SCREEN,1);
        addCommand(playCommand);
      }
      this.replyCommand = new Command("Reply",Command.SCREEN,1);
      this.forwardCommand = new Command("Forward",Command.SCREEN,1);
      this.backCommand = new Command("Back",Command.SCREEN,1);
      this.mainMenuCommand = new Command("MainMenu",Command.BACK,1);
      addCommand(replyCommand);
      addCommand(forwardCommand);
      addCommand(backCommand);
      addCommand(mainMenuCommand);
      // Playback starts on its own for types other than 0 and 2. Play starts it again. Only type 1
      // gets a label.
      if(type!=0&&type!=2) {
        if(type==1)
          append(new StringItem("Voice Message",""));
        MediaPlayerThread mediaPlayer = new MediaPlayerThread(data,type,this);
        mediaPlayer.start();
      }
  }

}
