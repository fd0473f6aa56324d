/*
 * Plays a received voice or video payload on its own thread, so realizing and prefetching the
 * player does not hold up the caller; MessageForm starts one on construction and
 * MessageCommandListener starts another for each Play command. Type 1 is played as WAV audio, and
 * type 3 as 3GPP video with an MPEG fallback, drawn into the passed form. Each failure is logged
 * to LogStore and shown as an alert that stays until dismissed.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Thread class used to play media information received as a message.
 * 
 */
public final class MediaPlayerThread extends Thread{

  private byte[] data;
  private int type;
  private Form form;
    /**
     * Constructor.Creates a new MediaPlayerThread object with the passed field values.
     * @param data byte array containing media data.
     * @param type media type (1 voice, 3 video).
     * @param form Form to display media information.
     */
    public MediaPlayerThread(byte[] data,int type,Form form) {
      super();
      this.data=data;
      this.type=type;
      this.form=form;
    }
    
    /**
     * Method that plays the media information.
     */
    public final void run() {
      try {
        Player player=null;
        // A security refusal while acquiring the audio resources closes the player, logs and
        // reports the error, and ends the thread without starting playback.
        if(this.type==1) {
          player = Manager.createPlayer(new ByteArrayInputStream(this.data),"audio/x-wav");
          try {
            player.realize();
            player.prefetch();
          }catch(SecurityException ex) {
            String error = "Security Error playing Voice message. Please authorize the application to use multimedia resources.";
            LogStore.appendLog(error);
            player.close();
            Alert alert = new Alert("Error",error,null,AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            imMidlet.showAlert(alert);
            return;          
          }
        }
        else if(this.type==3) {
          try {
            player = Manager.createPlayer(new ByteArrayInputStream(this.data),"video/3gpp");
          }catch(MediaException ex) {
            // a device that can't play 3GPP refuses it with an exception
            player = null;
          }
          // When 3GPP creation threw, the player is null here and a second player is tried with
          // the MPEG content type; if that also yields nothing, the thrown exception reaches the
          // outer catch.
          if(player==null) {
            LogStore.appendLog("Error creating video player for 3gpp.");
            player = Manager.createPlayer(new ByteArrayInputStream(this.data),"video/mpeg");
            if(player==null) {
              LogStore.appendLog("Error creating video player for mpeg.");              
              throw new Exception("Player not available for your video media.");
            }
          }
          // The form is emptied before the video item is appended, so a second Play replaces the
          // earlier video item rather than adding another one below it.
          form.deleteAll();
          sleep(500);
          try{          
            player.realize();
            player.prefetch();
          }catch(SecurityException ex) {
            String error = "Security Error playing Video message. Please authorize the application to use multimedia resources.";
            LogStore.appendLog(error);
            player.close();
            Alert alert = new Alert("Error",error,null,AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            imMidlet.showAlert(alert);
            return;          
          }
          VideoControl videoControl = (VideoControl)player.getControl("VideoControl");
          // Without a VideoControl the player is still started; only the missing display is
          // logged.
          if(videoControl!=null) {
            form.append((Item)videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
          }
          else
            LogStore.appendLog("Error creating video control for media.");
        }
        player.start();
      }
      catch(Throwable e) {
        LogStore.appendLog("Error playing media: "+e.toString());
        Alert alert = new Alert("Error playing media",e.getMessage(),null,AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        IMMidlet imMidlet = (IMMidlet)AppRegistry.get("IMMIDLET");
        imMidlet.showAlert(alert);
      }      
    }
}
