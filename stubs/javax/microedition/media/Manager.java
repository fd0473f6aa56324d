/*
 * Stand-in for the device's media hardware (camera, microphone, speaker): replaces MicroEmulator's
 * Manager (same name, earlier on the classpath) with only the calls the MIDlet makes.
 * Not a real MMAPI (JSR-135) implementation.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

/** Creates the stand-in players: capture://audio, capture://video, and WAV / stand-in video playback. */
public final class Manager {

    /** "capture://audio" gives the stand-in microphone, "capture://video" the stand-in camera. */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator.equals("capture://audio")) {
            return new StandInPlayer(false, null);
        }
        if (locator.equals("capture://video")) {
            return new StandInPlayer(true, null);
        }
        throw new MediaException("No stand-in for " + locator);
    }

    /** Reads the whole stream; "audio/x-wav" and "video/3gpp" get a stand-in player, other types null. */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!type.equals("audio/x-wav") && !type.equals("video/3gpp")) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = stream.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return new StandInPlayer(type.equals("video/3gpp"), out.toByteArray());
    }

    /** There is no speaker here: returns. */
    public static void playTone(int note, int duration, int volume) throws MediaException {
    }
}
