/*
 * Records a new video message or forwards an existing one. When the registry holds MSG_DATA, the
 * form only forwards those bytes. Otherwise it opens a camera preview and offers a Record command.
 * run() blocks while recording: it captures into memory until stopRecording() sets stopRequested,
 * then closes the player and publishes recordedData, setting finished to true. The volatile
 * recording, stopRequested and finished flags carry state between the thread running run() and the
 * command listener.
 */
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

public final class VideoComposeForm extends Form implements Runnable
{
    private Player player;
    private VideoControl videoControl;
    private RecordControl recordControl;
    public byte[] recordedData;

    private Command recordCommand;
    private Command sendCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    public volatile boolean recording;
    private volatile boolean stopRequested;
    public volatile boolean finished;

    public VideoComposeForm()
    {
        super("");
        recording = false;
        stopRequested = false;
        finished = false;

        if(AppRegistry.get("MSG_DATA") != null)
        {
            //for forwarding a message
            super.setTitle("Forward");
            // Forward mode creates no player, so stopRecording() has nothing to close and
            // removeCommands() skips the absent Record command.
            recordedData = (byte [])AppRegistry.get("MSG_DATA");
            append(new StringItem("Video Message", ""));
        }
        else
        {
            //for composing a new message
            super.setTitle("Compose");
            startCapture();
            recordCommand = new Command("Record", Command.OK, 1);
            addCommand(recordCommand);
        }

        sendCommand = new Command("Send", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);
        addCommand(sendCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new VideoComposeCommandListener());
    }

    /**
     * Ends a recording; without one (the form is left) it closes the camera preview.
     */
    public final void stopRecording()
    {
        stopRequested = true;
        // During a recording, run() closes the player itself after stopping, so here the player is
        // closed only when no recording has started.
        if (!recording && player != null)
        {
            player.close();
        }
    }

    private void startCapture()
    {
        try
        {
            player = Manager.createPlayer("capture://video");
            player.realize();

            //display video preview
            videoControl = (VideoControl)player.getControl("VideoControl");
            append((Item)videoControl.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));

            recordControl = (RecordControl)player.getControl("RecordControl");
            player.start();

        } catch (Exception e)
        {
            // release the camera
            if (player != null)
            {
                player.close();
            }
            Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(a);
        }
    }

    public final void run()
    {
        try
        {
            recording = true;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Output goes to an in-memory stream, so the whole clip is held in memory until it is
            // copied into recordedData.
            recordControl.setRecordStream(baos);
            recordControl.startRecord();

            //conditional wait
            while (! stopRequested)
            {
                Thread.sleep(100);
            }

            player.stop();

            recordControl.stopRecord();
            // commit() completes the recording into the stream; it comes after stopRecord() and
            // before the stream's bytes are taken.
            recordControl.commit();
            player.close();

            while (player.getState() != Player.CLOSED)
            {
                Thread.sleep(100);
            }

            Thread.sleep(1000);
            baos.flush();
            baos.close();

            recordedData = baos.toByteArray();

            // Set only after recordedData is assigned, so once finished reads true the data is in
            // place; on failure it stays false.
            finished = true;

            Thread.sleep(500);
        } catch (Exception e)
        {
            // release the camera, and tell a waiting Send that no recording comes
            if (player != null)
            {
                player.close();
            }
            recording = false;
            Alert a = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
            a.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
            midlet.showAlert(a);
        }
    }

    public final void removeCommands()
    {
        // recordCommand exists only in compose mode, so it is removed only when it was created.
        if(recordCommand != null)
        {
            removeCommand(recordCommand);
        }
        removeCommand(sendCommand);
        removeCommand(cancelCommand);
        removeCommand(mainMenuCommand);
    }
}
