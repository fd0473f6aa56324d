import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test harness: starts the stub IM server and IMMidlet once per test JVM in MicroEmulator's headless host,
 * gives every test a fresh record store, and presses commands on the current screen the way the host does.
 */
public abstract class AppHarness {
    static final String JAD = "src/main/resources/IMMidlet.jad";
    static final int PORT = 18080;
    static IMMidlet midlet;
    private static int users;

    @BeforeClass
    public static synchronized void startOnce() throws Exception {
        if (midlet != null) return;
        IMServer.start(JAD, "stubs/imserver.properties", "target/imserver.jks");
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "IMMidlet", "--propertiesjad", JAD});
        midlet = waitFor(() -> (IMMidlet) AppRegistry.get("IMMIDLET"));
    }

    /** A fresh install: record stores emptied, compose state dropped, the MIDlet started again. */
    @Before
    public void freshStart() throws Exception {
        Networker.stopNetworker();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof Networker) {
                t.interrupt();
                t.join(20000);
            }
        }
        ((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
        String[] keys = {"TO", "TYPE", "MSG_DATA", "OUTBOX"};
        for (int i = 0; i < keys.length; i++) AppRegistry.remove(keys[i]);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        awaitAlert("Please set Login Info (Settings->Login)");
    }

    static Displayable current() {
        return midlet.getCurrentScreen();
    }

    static <T> T waitFor(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; current screen: " + describe(current()));
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Displayable> T await(Class<T> type) throws Exception {
        return (T) waitFor(() -> type.isInstance(current()) ? current() : null);
    }

    /** Waits for a screen with the given title. */
    static Displayable awaitTitle(String title) throws Exception {
        return waitFor(() -> current() != null && title.equals(current().getTitle()) ? current() : null);
    }

    /** Waits for an alert whose text holds the given part, and returns it. */
    static Alert awaitAlert(String part) throws Exception {
        return waitFor(() -> current() instanceof Alert && ((Alert) current()).getString().indexOf(part) != -1 ? (Alert) current() : null);
    }

    /**
     * Dismisses alerts that wait for the user, once they stay current (a screen may be on its way), until the
     * given screen is current. Timed alerts are left to time out: the host's timeout also acts on them.
     */
    static <T extends Displayable> T reach(Class<T> type) throws Exception {
        return type.cast(waitFor(() -> {
            Displayable d = current();
            if (d instanceof Alert && ((Alert) d).getTimeout() == Alert.FOREVER && !type.isInstance(d)) {
                Thread.sleep(300);
                if (current() == d) deliver(Alert.DISMISS_COMMAND, d);
            }
            return type.isInstance(current()) ? current() : null;
        }));
    }

    /** Presses the command whose label starts with the given text on the current screen. */
    static void press(String label) throws Exception {
        Displayable d = current();
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector<?> commands = (Vector<?>) m.invoke(d);
        for (Object c : commands) {
            if (((Command) c).getLabel().startsWith(label)) {
                deliver((Command) c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + describe(d));
    }

    private static void deliver(Command c, Displayable d) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, d);
    }

    /** Selects the entry of the current list that starts with the given text. */
    static void select(String entry) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).startsWith(entry)) {
                list.setSelectedIndex(i, true);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + describe(list));
    }

    /** Goes from the main menu to the list behind a command, and selects and opens an entry of it. */
    static void open(String menuCommand, String entry) throws Exception {
        reach(MainMenuForm.class);
        press(menuCommand);
        waitFor(() -> current() instanceof List && ((List) current()).size() > 0);
        select(entry);
        press("Select");
    }

    /** Types into the text field with the given label on the current form, or into the current text box. */
    static void type(String label, String text) {
        Displayable d = current();
        if (d instanceof TextBox) {
            ((TextBox) d).setString(text);
            return;
        }
        Form f = (Form) d;
        for (int i = 0; i < f.size(); i++) {
            if (f.get(i) instanceof TextField && f.get(i).getLabel().startsWith(label)) {
                ((TextField) f.get(i)).setString(text);
                return;
            }
        }
        throw new AssertionError("no field " + label + " on " + describe(d));
    }

    static String describe(Displayable d) {
        if (d == null) return "none";
        StringBuilder s = new StringBuilder(d.getClass().getName() + " '" + d.getTitle() + "'");
        if (d instanceof Alert) s.append(": ").append(((Alert) d).getString());
        if (d instanceof List) s.append(' ').append(entries((List) d));
        return s.toString();
    }

    /** The entries of a list, as "[a, b]". */
    static String entries(List list) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) s.append(i > 0 ? ", " : "").append(list.getString(i));
        return s.append("]").toString();
    }

    /** Registers a new account on the stub server and saves it as this device's login. */
    static String loggedIn() throws Exception {
        String user = newUser();
        new SettingsStore().saveLogin(user, "pw");
        return user;
    }

    /** A new account on the stub server, as another phone would register it. */
    static String newUser() throws Exception {
        String user = "user" + (++users) + "x" + System.nanoTime() % 100000;
        http("U=&P=&R=D&T=register&TY=0", (user + "#@#pw#@#a@b#@#here").getBytes());
        return user;
    }

    /** One request to the stub server as another phone sends it; a null body makes it a GET. */
    static byte[] http(String query, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/IM.jsp?" + query).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) bytes.write(b);
            return bytes.toByteArray();
        }
    }

    /** The headers waiting for a user on the server, as the R=N reply lists them. */
    static String headersOf(String user) throws Exception {
        return new String(http("U=" + user + "&P=pw&R=N", null)).trim();
    }

    /** Makes the Networker run one cycle now, as a new login or a restart does. */
    static void networkerCycle() {
        Networker.stopNetworker();
        Networker.startNetworker();
    }
}
