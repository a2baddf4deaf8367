/*
 * Exercises the settings dialog and its position button on one emulated phone, checking results in
 * three places: the requests Phone.served counts, the four records of the "settings" store, and
 * CSMobile.currentLoc. openSettings reaches the dialog from a section screen, choose picks SALVA,
 * INDIETRO or ANNULLA by how far down the menu it is, and waitText polls the screen for a message.
 * settings snapshots the store as one string, so a whole before-and-after comparison takes a
 * single assertEquals.
 */
package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ContentServer;
import unnamed.AppContext;
import unnamed.DisclaimerScreen;
import unnamed.FilmDetailScreen;
import unnamed.MainForm;
import unnamed.SectionListScreen;

/**
 * Settings job (IMPOSTAZIONI: place, distance, SALVA / ANNULLA / INDIETRO) and GPS job (the
 * position button of the settings panel). One phone for all; each test starts on a section screen.
 */
public class SettingsTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT1);
        Phone.waitFor(SectionListScreen.class, 30000);
    }

    /** MENU, IMPOSTAZIONI (the last command of every section screen), then the settings dialog. */
    static void openSettings() throws Exception {
        Phone.key(Phone.SOFT2);
        // Four DOWNs from the top of the MENU reach the fifth command.
        for (int i = 0; i < 4; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // The dialog's class is looked up by name only so that the wait has a class to match.
        Phone.waitFor(Class.forName("unnamed.MenuForm"), 5000);
    }

    /** MENU of the settings dialog (SALVA, INDIETRO, ANNULLA): the command downs below SALVA. */
    static void choose(int downs) throws Exception {
        Phone.key(Phone.SOFT2);
        for (int i = 0; i < downs; i++) Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
    }

    static void waitText(String part) throws Exception {
        // Polls every 50 ms for up to 10 s; a miss fails with the whole screen text, which shows
        // what was there instead.
        long end = System.currentTimeMillis() + 10000;
        while (Phone.text().indexOf(part) < 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no \"" + part + "\" in " + Phone.text());
            Thread.sleep(50);
        }
    }

    static String settings() throws Exception {
        RecordStore r = RecordStore.openRecordStore("settings", false);
        // Joins records 1 to 4 with '|', giving for example "45.4642035|9.1899820|20|Milano":
        // latitude, longitude, distance in km, then place name.
        String s = AppContext.getRecord(r, 1) + "|" + AppContext.getRecord(r, 2) + "|" + AppContext.getRecord(r, 3)
                + "|" + AppContext.getRecord(r, 4);
        r.closeRecordStore();
        return s;
    }

    @Test
    public void savedPlaceAndDistanceAreTheNewSearchPoint() throws Exception {
        openSettings();
        Phone.key(Phone.SOFT1);
        // What type reports for the place field must equal the current location before Milano is
        // entered.
        assertEquals(CSMobile.currentLoc, Phone.type("Milano"));
        // These five keys change the distance, which the stored record below shows as 20.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        choose(0);
        Phone.waitFor(MainForm.class, 5000);
        // SALVA looks the place up once, and all four records are rewritten from the result.
        assertEquals(1, Phone.served("getLocation.asp?q=Milano"));
        assertEquals("45.4642035|9.1899820|20|Milano", settings());
        Phone.key(Phone.FIRE);
        Phone.waitFor(FilmDetailScreen.class, 10000);
        // The film sheet's own request carries the saved point and distance.
        assertEquals(1, Phone.served("lng=9.1899820&lat=45.4642035&km=20"));
        openSettings(); // the sheet rebuilds itself around a saved place
        Phone.key(Phone.SOFT1);
        Phone.type("Napoli");
        choose(0);
        Phone.waitFor(FilmDetailScreen.class, 5000);
        // Saving Napoli while a film sheet is showing rebuilds that sheet, and the distance of 20
        // stays from the first save.
        assertEquals(1, Phone.served("lng=14.2681244&lat=40.8517746&km=20"));
    }

    /** An unknown place, a server error, ANNULLA and INDIETRO leave the settings as they were. */
    @Test
    public void unknownPlaceServerErrorAndCancelChangeNothing() throws Exception {
        // A snapshot of the stored settings and the current location, compared at the end after
        // every path below.
        String before = settings();
        String loc = CSMobile.currentLoc;
        openSettings();
        Phone.key(Phone.SOFT1);
        Phone.type("Parigi");
        choose(0);
        // A place with no match shows this message and saves nothing, though the lookup was still
        // requested once.
        waitText("Impossibile impostare la nuova località, nessuna corrispondenza trovata");
        Phone.key(Phone.SOFT1);
        Phone.waitFor(MainForm.class, 5000);
        assertEquals(1, Phone.served("getLocation.asp?q=Parigi"));
        for (int downs = 1; downs <= 2; downs++) { // INDIETRO, ANNULLA
            openSettings();
            Phone.key(Phone.SOFT1);
            Phone.type("Torino");
            choose(downs);
            Phone.waitFor(MainForm.class, 5000);
        }
        // INDIETRO and ANNULLA close the dialog without ever looking Torino up.
        assertEquals(0, Phone.served("q=Torino"));
        // The proxy port is read before the server stops, so the server can be started again on
        // the same port after the failure.
        int port = Integer.parseInt(System.getProperty("http.proxyPort"));
        ContentServer.stop();
        openSettings();
        Phone.key(Phone.SOFT1);
        Phone.type("Torino");
        choose(0);
        waitText("Impossibile impostare la nuova località, errore sul server:");
        Phone.key(Phone.SOFT1);
        // The server is restarted before the wait, so later tests find it running.
        ContentServer.start(port);
        Phone.waitFor(MainForm.class, 5000);
        assertEquals(before, settings());
        assertEquals(loc, CSMobile.currentLoc);
    }

    /** GPS: no provider is told; a fix becomes the nearest town in the place field. */
    @Test
    public void gpsButtonPutsTheNearestTownInThePlaceField() throws Exception {
        openSettings();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // With no GPS coordinates set, the position button reports that no provider is available.
        waitText("Nessun sistema di localizzazione disponibile");
        Phone.key(Phone.SOFT1);
        // These system properties supply a fix; 45.1, 7.7 is sent to getAddress, and TORINO comes
        // back into the place field.
        System.setProperty("csmobile.gps.lat", "45.1");
        System.setProperty("csmobile.gps.lng", "7.7");
        Phone.key(Phone.FIRE);
        waitText("TORINO");
        assertEquals(1, Phone.served("getAddress.asp?Lat=45.1&Lon=7.7"));
        Phone.key(Phone.UP);
        Phone.key(Phone.SOFT1);
        assertEquals("TORINO", Phone.type("TORINO"));
        // ANNULLA leaves the stored settings alone, and clearing the properties afterwards leaves
        // later tests without a fix.
        choose(2);
        Phone.waitFor(MainForm.class, 5000);
        System.clearProperty("csmobile.gps.lat");
        System.clearProperty("csmobile.gps.lng");
    }
}
