package brabenia;

import java.io.File;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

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
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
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

    /** Presses and releases a key of the phone's keypad. */
    public static void key(int keyCode) throws InterruptedException {
        DisplayAccess da = MIDletBridge.getMIDletAccess(CSMobile.instance).getDisplayAccess();
        da.keyPressed(keyCode);
        da.keyReleased(keyCode);
        Thread.sleep(150);
    }

    public static Task current() {
        return CSMobile.instance == null ? null : Display.getInstance().getCurrent();
    }

    /** Waits until the current form is of the given class and returns it. */
    public static Task waitFor(Class type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Task t = current();
            if (t != null && type.isInstance(t)) {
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

    /** The texts of the labels and fields of the current form (a dialog's title and message). */
    public static String text() {
        StringBuffer b = new StringBuffer();
        collect(current(), b);
        return b.toString();
    }

    private static void collect(ComponentBounds c, StringBuffer b) {
        if (c instanceof Label) {
            b.append(((Label) c).getText()).append('\n');
        } else if (c instanceof TextField) {
            b.append(((TextField) c).getText()).append('\n');
        } else if (c instanceof PanelContainer) {
            for (int i = 0; i < ((PanelContainer) c).getChildCount(); i++) {
                collect(((PanelContainer) c).getChild(i), b);
            }
        }
    }

    /** Waits until the current form shows part among its texts (see text()). */
    public static void waitForText(String part, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (text().indexOf(part) < 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + part + "\" shown, current: " + current() + " " + text());
            }
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    /** True once the MIDlet has ended (the emulator's launcher took over). */
    public static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != CSMobile.instance;
    }
}
