/*
 * Stand-in for the device's microphone / camera recording: the RecordControl members the MIDlet calls.
 * Not a real MMAPI (JSR-135) implementation; see javax.microedition.media.StandInPlayer.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

/** Recording control of the stand-in microphone and camera. */
public interface RecordControl extends Control {

    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    /** Writes the recording to the record stream. */
    void commit() throws IOException;
}
