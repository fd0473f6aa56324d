/*
 * Stand-in for the device's camera / video display: the VideoControl members the MIDlet calls.
 * Not a real MMAPI (JSR-135) implementation; see javax.microedition.media.StandInPlayer.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/** Video display and snapshot control of the stand-in camera and video player. */
public interface VideoControl extends Control {

    int USE_GUI_PRIMITIVE = 0;

    /** With USE_GUI_PRIMITIVE and null, returns a javax.microedition.lcdui.Item showing the video. */
    Object initDisplayMode(int mode, Object arg);

    /** Returns PNG bytes of the current frame (type null = default encoding). */
    byte[] getSnapshot(String imageType) throws MediaException;
}
