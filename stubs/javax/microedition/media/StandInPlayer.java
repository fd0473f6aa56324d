/*
 * Stand-in for the device's camera, microphone and media player: no real capture or playback happens,
 * frames and sound are generated. Not a real MMAPI (JSR-135) implementation.
 *
 * One class serves every case, chosen by (video, data):
 *   capture://audio  (false, null)  microphone: RecordControl
 *   capture://video  (true,  null)  camera: VideoControl + RecordControl
 *   audio/x-wav      (false, wav)   plays for the WAV's duration (from its header)
 *   video/3gpp       (true,  vid)   shows the recording's frames through its VideoControl for its duration
 *
 * What commit writes to the record stream:
 *   microphone: a WAV (RIFF, PCM, 8000 Hz, 8-bit unsigned, mono) of a 440 Hz tone lasting as long
 *               as the recording ran (startRecord to stopRecord), 44-byte header then the samples.
 *   camera:     the stand-in video format (big-endian ints, as DataOutputStream writes them):
 *                 "SVID" (4 ASCII bytes), int duration in ms, int frame count,
 *                 then per frame: int length, that many bytes of a PNG image;
 *               one frame per FRAME_MS of recording, plus the first one.
 * Frames and snapshots are 96x72 RGB PNGs built with java.util.zip (no AWT), so they work headless.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

/** The stand-in player, camera and microphone behind Manager. */
final class StandInPlayer implements Player, VideoControl, RecordControl, Runnable {

    private static final int FRAME_MS = 500;
    private static final int WIDTH = 96;
    private static final int HEIGHT = 72;

    private final boolean video;
    /** Media to play; null for a capture device. */
    private final byte[] data;
    private byte[][] frames;
    private long durationMs;
    private final long created = System.currentTimeMillis();
    private volatile int state = UNREALIZED;
    private ImageItem item;

    private OutputStream recordStream;
    private long recordStart;
    private long recordEnd;
    private boolean recording;

    StandInPlayer(boolean video, byte[] data) throws IOException, MediaException {
        this.video = video;
        this.data = data;
        if (data != null && video) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!new String(magic).equals("SVID")) {
                throw new MediaException("Not a stand-in video recording");
            }
            durationMs = in.readInt();
            frames = new byte[in.readInt()][];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new byte[in.readInt()];
                in.readFully(frames[i]);
            }
        } else if (data != null) {
            durationMs = wavDuration(data);
        }
    }

    // ---- Player ----

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() {
        prefetch();
        if (state == PREFETCHED) {
            state = STARTED;
            if (data != null) {
                new Thread(this).start();
            }
        }
    }

    /** Playback: shows each frame in turn (video) for the recording's length, then back to PREFETCHED. */
    public void run() {
        int steps = frames == null ? 1 : frames.length;
        for (int i = 0; i < steps && state == STARTED; i++) {
            if (frames != null && item != null) {
                item.setImage(image(frames[i]));
            }
            try {
                Thread.sleep(durationMs / steps);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return data == null ? TIME_UNKNOWN : durationMs * 1000;
    }

    public String getContentType() {
        return video ? "video/3gpp" : "audio/x-wav";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }

    /** "VideoControl" for the camera and video player, "RecordControl" for the capture devices. */
    public Control getControl(String type) {
        if (type.endsWith("VideoControl") && video) {
            return this;
        }
        if (type.endsWith("RecordControl") && data == null) {
            return this;
        }
        return null;
    }

    public Control[] getControls() {
        return video || data == null ? new Control[] { this } : new Control[0];
    }

    // ---- VideoControl ----

    /** An ImageItem showing the camera's current frame, or the recording's first frame. */
    public Object initDisplayMode(int mode, Object arg) {
        item = new ImageItem(null, image(data == null ? png(frameNow()) : frames[0]), ImageItem.LAYOUT_CENTER, "video");
        return item;
    }

    public byte[] getSnapshot(String imageType) {
        return png(frameNow());
    }

    // ---- RecordControl ----

    public void setRecordStream(OutputStream stream) {
        recordStream = stream;
    }

    public void startRecord() {
        recordStart = System.currentTimeMillis();
        recording = true;
    }

    public void stopRecord() {
        if (recording) {
            recordEnd = System.currentTimeMillis();
            recording = false;
        }
    }

    public void commit() throws IOException {
        stopRecord();
        long ms = recordEnd - recordStart;
        DataOutputStream out = new DataOutputStream(recordStream);
        if (video) {
            int first = (int) ((recordStart - created) / FRAME_MS);
            int count = (int) (ms / FRAME_MS) + 1;
            out.writeBytes("SVID");
            out.writeInt((int) ms);
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                byte[] frame = png(first + i);
                out.writeInt(frame.length);
                out.write(frame);
            }
        } else {
            out.write(wav(ms));
        }
        out.flush();
    }

    // ---- generated media ----

    private int frameNow() {
        return (int) ((System.currentTimeMillis() - created) / FRAME_MS);
    }

    private static Image image(byte[] png) {
        return Image.createImage(png, 0, png.length);
    }

    /** A WAV of a 440 Hz tone: PCM, 8000 Hz, 8-bit unsigned, mono. */
    private static byte[] wav(long ms) {
        int n = (int) ms * 8;
        byte[] b = new byte[44 + n];
        ascii(b, 0, "RIFF");
        le(b, 4, 36 + n, 4);
        ascii(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4);   // fmt chunk size
        le(b, 20, 1, 2);    // PCM
        le(b, 22, 1, 2);    // mono
        le(b, 24, 8000, 4); // sample rate
        le(b, 28, 8000, 4); // byte rate
        le(b, 32, 1, 2);    // block align
        le(b, 34, 8, 2);    // bits per sample
        ascii(b, 36, "data");
        le(b, 40, n, 4);
        for (int i = 0; i < n; i++) {
            b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000));
        }
        return b;
    }

    /** Duration in ms from the WAV's "fmt " byte rate and "data" size. */
    private static long wavDuration(byte[] b) throws MediaException {
        long byteRate = 0;
        long size = -1;
        for (int p = 12; p + 8 <= b.length && le(b, p + 4) >= 0; p += 8 + le(b, p + 4) + (le(b, p + 4) & 1)) {
            String id = new String(b, p, 4);
            if (id.equals("fmt ")) {
                byteRate = le(b, p + 16);
            } else if (id.equals("data")) {
                size = le(b, p + 4);
                break;
            }
        }
        if (!new String(b, 0, 4).equals("RIFF") || byteRate <= 0 || size < 0) {
            throw new MediaException("Not a WAV");
        }
        return size * 1000 / byteRate;
    }

    /** A 96x72 RGB PNG: a grid of colour blocks that shifts with the frame number and a moving white bar. */
    private static byte[] png(int frame) {
        int row = 1 + 3 * WIDTH;
        byte[] raw = new byte[HEIGHT * row]; // each row: filter byte 0, then RGB
        int bar = (frame * 6) % WIDTH;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int i = y * row + 1 + 3 * x;
                boolean white = x >= bar && x < bar + 8;
                raw[i] = (byte) (white ? 255 : x / 12 * 32);
                raw[i + 1] = (byte) (white ? 255 : y / 12 * 42);
                raw[i + 2] = (byte) (white ? 255 : frame * 40);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        byte[] ihdr = new byte[13];
        be(ihdr, 0, WIDTH);
        be(ihdr, 4, HEIGHT);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 2; // colour type RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] signature = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };
        out.write(signature, 0, 8);
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] head = new byte[8];
        be(head, 0, body.length);
        ascii(head, 4, type);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(body, 0, body.length);
        byte[] tail = new byte[4];
        be(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(body, 0, body.length);
        out.write(tail, 0, 4);
    }

    private static void ascii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void be(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (24 - 8 * i));
        }
    }

    private static void le(byte[] b, int off, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private static int le(byte[] b, int off) {
        return (b[off] & 255) | (b[off + 1] & 255) << 8 | (b[off + 2] & 255) << 16 | (b[off + 3] & 255) << 24;
    }
}
