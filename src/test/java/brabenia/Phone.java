package brabenia;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.ContentServer;
import unnamed.Display;
import unnamed.Task;

/**
 * Test helper: starts the content server stand-in and CSMobile in MicroEmulator (headless,
 * large device, memory RMS) in this JVM, presses the phone's keys and waits for screens.
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
    public static File outbox;

    /** Starts the server announcing version (null = the app's own) and then the MIDlet. */
    public static void start(String version) throws Exception {
        start(version, "org/microemu/device/large/device.xml");
    }

    /** As start(version), on the given MicroEmulator device. */
    public static void start(String version, String device) throws Exception {
        int port = version == null ? ContentServer.start(0) : ContentServer.start(0, version);
        System.setProperty("java.awt.headless", "true");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("csmobile.contacts", "stubs/data/contacts.txt");
        outbox = File.createTempFile("outbox", ".txt");
        System.setProperty("csmobile.outbox", outbox.getPath());
        Headless.main(new String[] {"--device", device, "--rms", "memory",
                "--appclassloader", "system", "brabenia.CSMobile"});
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
}
