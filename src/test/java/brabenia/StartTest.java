package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.AppContext;
import unnamed.AppResources;
import unnamed.DisclaimerScreen;
import unnamed.FilmDetailScreen;
import unnamed.MainForm;
import unnamed.SectionListScreen;
import unnamed.Task;

/**
 * Start jobs on one phone: a first run (disclaimer before any download, defaults, resources, data,
 * five seconds of splash, section list), a later start the same day, resume after a pause on the
 * screen and focus left, and ESCI.
 */
public class StartTest {
    @Test
    public void firstRunLaterStartResumeAndExit() throws Exception {
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
        CSMobile.instance.pauseApp(); // no screen position to save yet
        assertEquals(0, Phone.served("films.example"));
        assertFalse(AppContext.storeExists("settings"));
        Phone.key(Phone.SOFT1);
        long t0 = System.currentTimeMillis();
        Task list = Phone.waitFor(SectionListScreen.class, 30000);
        assertTrue(System.currentTimeMillis() - t0 >= 5000);
        assertEquals(1, Phone.served("/21/cs220.res"));
        assertEquals(1, Phone.served("/21/data.bin"));
        assertEquals("41.8954656|12.4823243|25|ROMA", record("settings", 1) + "|" + record("settings", 2)
                + "|" + record("settings", 3) + "|" + record("settings", 4));
        assertEquals("ROMA", CSMobile.currentLoc);
        assertEquals(0xff9900, AppResources.getInstance().getStyle("ImpTitle").getBackgroundColor());

        // later start the same day (the phone starts the MIDlet again): no disclaimer, no download
        MIDletAccess midlet = MIDletBridge.getMIDletAccess(CSMobile.instance);
        midlet.pauseApp();
        midlet.startApp();
        assertNotSame(list, Phone.waitFor(SectionListScreen.class, 20000));
        assertEquals(1, Phone.served("/21/data.bin"));
        assertEquals(1, Phone.served(".res"));

        // resume on a film sheet with the focus moved down
        Phone.key(Phone.FIRE);
        MainForm film = (MainForm) Phone.waitFor(FilmDetailScreen.class, 10000);
        Phone.key(Phone.DOWN);
        int focus = film.findSelectedIndex();
        assertTrue(focus > 0);
        midlet.pauseApp();
        midlet.startApp();
        Thread.sleep(500);
        MainForm again = (MainForm) Phone.waitFor(FilmDetailScreen.class, 20000);
        assertNotSame(film, again);
        assertEquals(focus, again.findSelectedIndex());

        // a later day whose data.bin has no film in list 2: stored empty, the app goes on
        String films = new String(Files.readAllBytes(new File("stubs/data/films.txt").toPath()), "UTF-8");
        Phone.data("films.txt", films.replaceAll("\\|2\\|", "||"));
        Phone.serve(null);
        RecordStore rs = RecordStore.openRecordStore("filmdata", false);
        AppContext.setRecord(rs, 1, "20000101");
        rs.closeRecordStore();
        midlet.pauseApp();
        midlet.startApp();
        Phone.waitFor(FilmDetailScreen.class, again, 20000);
        assertEquals(2, Phone.served("/21/data.bin"));
        assertEquals("", record("list2", 1));

        // ESCI (menu: INDIETRO, ESCI, IMPOSTAZIONI): ANNULLA stays, OK ends the app
        for (int ok = 0; ok < 2; ok++) {
            Phone.key(Phone.SOFT2);
            Phone.key(Phone.DOWN);
            Phone.key(Phone.SOFT1);
            Phone.waitText("Esci da CSMobile", 5000);
            Phone.key(ok == 0 ? Phone.SOFT2 : Phone.SOFT1);
            Thread.sleep(500);
            assertEquals(ok == 1, Phone.ended());
            assertTrue(Phone.current() instanceof FilmDetailScreen);
        }
    }

    static String record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        String s = AppContext.getRecord(rs, id);
        rs.closeRecordStore();
        return s;
    }
}
