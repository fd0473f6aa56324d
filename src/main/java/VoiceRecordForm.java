/*
 * Lets the user record a voice message or forward existing audio. In forward mode the constructor
 * takes bytes from the "MSG_DATA" registry value and marks the recording finished. Otherwise it
 * adds a Record command, and run, executed on its own thread, captures microphone audio into
 * memory until stopRecording sets a flag. The volatile fields recording and recordingDone,
 * together with recordedAudio, are the state other code reads. recording becomes true once capture
 * starts and false again on failure; recordingDone is set only after recordedAudio holds the
 * bytes.
 */
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

/**
 * User interface for recording Voice Message.
 */
public final class VoiceRecordForm extends Form implements Runnable {

    public byte[] recordedAudio;
    private Command recordCommand;
    private Command sendCommand;
    private Command cancelCommand;
    private Command mainMenuCommand;

    /**
     * These fields are volatile because the recording thread writes them while other threads read
     * them.
     */
    public volatile boolean recording = false;
    private volatile boolean stopRequested = false;
    public volatile boolean recordingDone = false;

    public VoiceRecordForm() {

        super("");

        if (AppRegistry.get("MSG_DATA") != null) {
            // User wants to forward an existing message.

            super.setTitle("Forward");
            recordedAudio = (byte[]) AppRegistry.get("MSG_DATA");
            // Both flags are set so the form reports finished audio without running any capture.
            recording = recordingDone = true;
            this.append(new StringItem("Voice Message", ""));
        } else {
            // User wants to compose a new message from this client.

            super.setTitle("Compose");
            this.append(new StringItem("Press 'Record' and speak your message.",
                    ""));
            this.append(new StringItem("When finished, press 'Send'.", ""));

            recordCommand = new Command("Record", Command.OK, 1);
            addCommand(recordCommand);
        }

        sendCommand = new Command("Send", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.OK, 1);
        mainMenuCommand = new Command("MainMenu", Command.BACK, 1);

        addCommand(sendCommand);
        addCommand(cancelCommand);
        addCommand(mainMenuCommand);

        setCommandListener(new VoiceRecordCommandHandler());
    }

    public final void run() {

        Player player = null;
        try {
            player = Manager.createPlayer("capture://audio");
            try {
                // Only a refused permission is handled here; the player is closed so the
                // microphone is released before the alert is shown. Other failures fall through to
                // the outer handler.
                player.realize();
            } catch (SecurityException e) {
                String errorMsg = "Error recording Voice message: You have not authorized the application to record audio. Please authorize the application to use device's multimedia resources. Please go to Application Manager of your device and grant permission to MultipleX to access multimedia and network resources.";
                LogStore.appendLog(errorMsg);
                player.close();

                Alert alert = new Alert("Error", errorMsg, null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
                midlet.showAlert(alert);
                return;
            }

            // getControl returns null where recording is unsupported; the following call would
            // then throw and reach the outer handler.
            RecordControl rc = (RecordControl) player.getControl("RecordControl");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            rc.setRecordStream(output);
            rc.startRecord();
            player.start();

            recording = true;

            // wait until stopRecording() is called
            while (stopRequested == false) {
                // Polls once a second, so capture can continue for up to about a second after
                // stopRecording.
                Thread.sleep(1000);
            }

            // Order matters: stop playback, end recording, then commit, which finishes writing the
            // data into output, and only then close.
            player.stop();
            rc.stopRecord();
            rc.commit();
            player.close();

            // wait for player to enter CLOSED state
            while (player.getState() != Player.CLOSED) {
                Thread.sleep(100);
            }

            Thread.sleep(1000);
            output.flush();
            output.close();

            // recordedAudio is assigned before the volatile recordingDone write, so a thread that
            // sees recordingDone true also sees the bytes.
            recordedAudio = output.toByteArray();
            recordingDone = true;
            Thread.sleep(500);
        } catch (Exception ae) {
            // release the microphone, and tell a waiting Send that no recording comes
            if (player != null) {
                player.close();
            }
            recording = false;
            // display alert
            Alert alert = new Alert("Error", ae.getMessage(), null,
                    AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
            midlet.showAlert(alert);
        }
    }

    /**
     * Only raises the flag; run ends capture at its next poll. If it is called before capture
     * starts, run stops right after starting.
     */
    public final void stopRecording() {

        stopRequested = true;
    }

    public final void removeCommands() {

        // recordCommand is null in forward mode, so it is removed only when present.
        if (recordCommand != null) {
            removeCommand(recordCommand);
        }
        removeCommand(sendCommand);
        removeCommand(cancelCommand);
        removeCommand(mainMenuCommand);
    }
}
