package brabenia;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.ui.CommandUI;

import stubs.ContentServer;
import unnamed.ComponentBounds;
import unnamed.Display;
import unnamed.Label;
import unnamed.PanelContainer;
import unnamed.Task;
import unnamed.TextField;

/**
 * Test helper: starts the content server stand-in and CSMobile in MicroEmulator (headless,
 * large device, memory RMS) in this JVM, presses the phone's keys and waits for screens.
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    public static File outbox;
    /** The messages the emulator gave the user, e.g. the URL of each platformRequest. */
    public static final Vector messages = new Vector();

    /** Starts the server announcing version (null = the app's own) and then the MIDlet. */
    public static void start(String version) throws Exception {
        start(version, "org/microemu/device/large/device.xml");
    }

    /** As start(version), on the given MicroEmulator device. */
    public static void start(String version, String device) throws Exception {
        serve(version);
        System.setProperty("java.awt.headless", "true");
        System.setProperty("csmobile.contacts", "stubs/data/contacts.txt");
        outbox = File.createTempFile("outbox", ".txt");
        System.setProperty("csmobile.outbox", outbox.getPath());
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        Headless.main(new String[] {"--device", device, "--rms", "memory",
                "--appclassloader", "system", "brabenia.CSMobile"});
    }

    /**
     * (Re)starts the server stand-in announcing version (null = the app's own) and points the
     * phone's proxy at it; with version "-" the server stays stopped (unreachable).
     */
    public static void serve(String version) throws Exception {
        ContentServer.stop();
        int port = "-".equals(version) ? 1 : version == null ? ContentServer.start(0) : ContentServer.start(0, version);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Points the server stand-in at a copy of stubs/data in which file holds text; takes effect
     * when the server (re)starts.
     */
    public static void data(String file, String text) throws Exception {
        File dir = Files.createTempDirectory("data").toFile();
        File[] files = new File("stubs/data").listFiles();
        for (int i = 0; i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(dir, files[i].getName()).toPath());
        }
        Files.write(new File(dir, file).toPath(), text.getBytes("UTF-8"));
        System.setProperty("csmobile.data", dir.getPath());
    }

    /** Presses and releases a key of the phone's keypad. */
    public static void key(int keyCode) throws InterruptedException {
        DisplayAccess da = MIDletBridge.getMIDletAccess(CSMobile.instance).getDisplayAccess();
        da.keyPressed(keyCode);
        da.keyReleased(keyCode);
        Thread.sleep(150);
    }

    /** Taps the touch screen at x, y. */
    public static void tap(int x, int y) throws InterruptedException {
        DisplayAccess da = MIDletBridge.getMIDletAccess(CSMobile.instance).getDisplayAccess();
        da.pointerPressed(x, y);
        da.pointerReleased(x, y);
        Thread.sleep(150);
    }

    /** The RGB colour of the screen's pixel at x, y (as drawn, flushed or not). */
    public static int pixel(int x, int y) throws Exception {
        Object canvas = javax.microedition.lcdui.Display.getDisplay(CSMobile.instance).getCurrent();
        Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
        f.setAccessible(true);
        int[] rgb = new int[1];
        ((Image) f.get(canvas)).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    public static Task current() {
        return CSMobile.instance == null ? null : Display.getInstance().getCurrent();
    }

    /** Waits until the current form is of the given class and returns it. */
    public static Task waitFor(Class type, long millis) throws InterruptedException {
        return waitFor(type, null, millis);
    }

    /** As waitFor(type, millis), for a form other than old. */
    public static Task waitFor(Class type, Task old, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Task t = current();
            if (t != null && t != old && type.isInstance(t)) {
                Thread.sleep(300);
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " shown, current: " + current());
    }

    /** The requests the server stand-in answered whose URI contains part. */
    public static int served(String part) {
        Vector v = ContentServer.served;
        int n = 0;
        for (int i = 0; i < v.size(); i++) {
            if (((String) v.elementAt(i)).indexOf(part) >= 0) {
                n++;
            }
        }
        return n;
    }

    /** True once the MIDlet has ended (the emulator's launcher took over). */
    public static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != CSMobile.instance;
    }

    /**
     * Types into the native TextBox that a text field opened (waits for it): returns the text it
     * showed, puts text in and chooses its OK command.
     */
    public static String type(String text) throws InterruptedException {
        DisplayAccess da = MIDletBridge.getMIDletAccess(CSMobile.instance).getDisplayAccess();
        long end = System.currentTimeMillis() + 5000;
        while (!(da.getCurrent() instanceof javax.microedition.lcdui.TextBox)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no TextBox shown");
            Thread.sleep(50);
        }
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) da.getCurrent();
        String old = box.getString();
        box.setString(text);
        Vector cmds = da.getCurrentUI().getCommandsUI();
        for (int i = 0; i < cmds.size(); i++) {
            javax.microedition.lcdui.Command c = ((CommandUI) cmds.elementAt(i)).getCommand();
            if (c.getCommandType() == javax.microedition.lcdui.Command.OK) da.commandAction(c, box);
        }
        Thread.sleep(500);
        return old;
    }

    /** The texts of the labels and text fields of the current form, one a line. */
    public static String text() {
        StringBuffer sb = new StringBuffer();
        text(current(), sb);
        return sb.toString();
    }

    private static void text(ComponentBounds c, StringBuffer sb) {
        if (c instanceof Label) sb.append(((Label) c).getText()).append('\n');
        if (c instanceof TextField) sb.append(((TextField) c).getText()).append('\n');
        if (c instanceof PanelContainer) {
            for (int i = 0; i < ((PanelContainer) c).getChildCount(); i++) text(((PanelContainer) c).getChild(i), sb);
        }
    }

    /** Waits until the current form or dialog shows the given text; returns all its text. */
    public static String waitText(String part, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            String s = text();
            if (s.indexOf(part) >= 0) {
                Thread.sleep(300);
                return s;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + part + "\" shown, current: " + current() + " showing " + text());
    }
}
