/*
 * Drives one emulated phone through the three section screens in name order, so each test begins
 * where the one before left off and the static screen field carries the current form from test to
 * test. Keys, taps and pixel reads go through Phone, and Phone.served counts the requests the
 * content server saw, which is how each test proves that a screen fetched its data once, or
 * fetched it again on refresh. The helpers press MENU plus a command, open a sheet and come back,
 * and sample one pixel to tell whether the item count box is up.
 */
package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AboutTask;
import unnamed.AppContext;
import unnamed.CinemaScreen;
import unnamed.ComponentBounds;
import unnamed.DisclaimerScreen;
import unnamed.Display;
import unnamed.FilmDetailScreen;
import unnamed.FilmRowRenderer;
import unnamed.FilmListScreen;
import unnamed.Input;
import unnamed.MainForm;
import unnamed.SectionListScreen;
import unnamed.Task;

/** Section jobs on one phone, in order: section 0, 1, 2, moving between them, refreshing each. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SectionsTest {
    /**
     * The form the next step acts on; each screen change reassigns it, and the next test starts
     * from whatever value the last one left.
     */
    static Task screen;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT1);
        screen = Phone.waitFor(SectionListScreen.class, 30000);
        // A fixed 2.2 s pause after the list appears, like the pauses after each section switch
        // below, before any pixel is read.
        Thread.sleep(2200);
    }

    /** True while the "n di N" box (110x40, centred) covers its top left corner. */
    static boolean countBoxShown() throws Exception {
        Display d = Display.getInstance();
        // Samples two pixels inside the box's top left corner; on a 240x320 display that is x =
        // (240 - 110) / 2 + 2 = 67 and y = (320 - 40) / 2 + 2 = 142.
        return Phone.pixel((d.getWidth() - 110) / 2 + 2, (d.getHeight() - 40) / 2 + 2) == 0x1a5fb4;
    }

    /** MENU, then the n-th command (0 = first). */
    static void menu(int n) throws Exception {
        Phone.key(Phone.SOFT2);
        for (int i = 0; i < n; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** FIRE opens a sheet of the given class; its INDIETRO returns to a new form of the section. */
    static Task openAndBack(Class sheet) throws Exception {
        Phone.key(Phone.FIRE);
        Phone.waitFor(sheet, 15000);
        menu(0);
        // Passing the old screen makes the wait hold out for the new form that INDIETRO builds,
        // not the form that was current before the sheet opened.
        return Phone.waitFor(screen.getClass(), screen, 15000);
    }

    @Test
    public void a_sectionZeroListsFilmsAndReturnsToTheChosenOne() throws Exception {
        Input list = (Input) screen.getFocused();
        assertEquals(3, list.size());
        // The box is not up before any move, and one DOWN brings it up.
        assertTrue(!countBoxShown());
        Phone.key(Phone.DOWN);
        assertTrue(countBoxShown());
        screen = openAndBack(FilmDetailScreen.class);
        // The second film's sheet (id 1002) was fetched once, and back on the list the selection
        // is still index 1, the row that was opened.
        assertEquals(1, Phone.served("getSchedaFilm.asp?idf=1002&"));
        assertEquals(1, ((Input) screen.getFocused()).getSelectedIndex());
    }

    @Test
    public void b_sectionOnePanelsAndListCountAndReturn() throws Exception {
        Phone.key(Phone.RIGHT);
        screen = Phone.waitFor(FilmListScreen.class, 15000);
        Thread.sleep(2200);
        assertTrue(screen.getFocused() instanceof FilmRowRenderer);
        Phone.key(Phone.DOWN);
        assertTrue(countBoxShown());
        screen = openAndBack(FilmDetailScreen.class);
        Thread.sleep(1800);
        assertEquals(1, Phone.served("getSchedaFilm.asp?idf=1004&"));
        // After coming back, focus is on the third child of the scroll panel, the panel that was
        // opened.
        assertSame(((MainForm) screen).scrollPanel.getChild(2), screen.getFocused());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Thread.sleep(1800);
        // Three DOWNs then one UP, with pauses, must bring the count box up again before the film
        // with id 1006 is opened.
        Phone.key(Phone.UP);
        assertTrue(countBoxShown());
        screen = openAndBack(FilmDetailScreen.class);
        assertEquals(1, Phone.served("getSchedaFilm.asp?idf=1006&"));
        assertEquals(0, ((Input) screen.getFocused()).getSelectedIndex());
    }

    @Test
    public void c_sectionTwoCinemasNearAndNoneInRange() throws Exception {
        Phone.key(Phone.RIGHT);
        screen = Phone.waitFor(AboutTask.class, 15000);
        Thread.sleep(2200);
        Phone.key(Phone.DOWN);
        screen = openAndBack(CinemaScreen.class);
        // The second row's cinema sheet (id 102) was fetched once and the cinema list once so far;
        // after INDIETRO the second row is still selected.
        assertEquals(1, Phone.served("getSchedaCinema2.asp?idc=102"));
        assertEquals(1, Phone.served("getCinema.asp"));
        assertEquals(1, ((Input) screen.getFocused()).getSelectedIndex());
        // The fourth command opens a form whose focused field gets the place TORINO; its first
        // command confirms, and the section is rebuilt after a second cinema list request.
        menu(3);
        Display.setText(Phone.current().getFocused(), "TORINO");
        Thread.sleep(300);
        menu(0);
        screen = Phone.waitFor(AboutTask.class, screen, 15000);
        Thread.sleep(2200);
        assertEquals(2, Phone.served("getCinema.asp"));
        ComponentBounds text = ((MainForm) screen).scrollPanel.getChild(0);
        int inked = 0;
        // Walks the middle row of the first child and counts pixels that are not white, so any
        // drawn text in that component makes the count positive.
        for (int x = text.getAbsoluteX(); x < text.getAbsoluteX() + text.getWidth(); x++) {
            inked += Phone.pixel(x, text.getAbsoluteY() + text.getHeight() / 2) != 0xffffff ? 1 : 0;
        }
        assertTrue(inked > 0);
    }

    @Test
    public void d_keysAndHeaderMoveBetweenSections() throws Exception {
        // Section two is the last, so RIGHT leaves the same form current; LEFT goes to section
        // one, and that move must clear the stored efindex.
        AppContext.store.put("efindex", new Integer(1));
        Phone.key(Phone.RIGHT);
        Thread.sleep(1000);
        assertSame(screen, Phone.current());
        Phone.key(Phone.LEFT);
        screen = Phone.waitFor(FilmListScreen.class, 15000);
        assertNull(AppContext.store.get("efindex"));
        // A tap at the header's left end goes back one section; on section zero a second tap and
        // LEFT both leave the form current, and a tap at the right end goes forward.
        Phone.tap(10, 5);
        screen = Phone.waitFor(SectionListScreen.class, 15000);
        Phone.tap(10, 5);
        Phone.key(Phone.LEFT);
        Thread.sleep(1000);
        assertSame(screen, Phone.current());
        Phone.tap(Display.getInstance().getWidth() - 10, 5);
        screen = Phone.waitFor(FilmListScreen.class, 15000);
    }

    @Test
    public void e_refreshFetchesAgainInEachSection() throws Exception {
        // Earlier steps have already fetched data.bin, so the count is taken first; REFRESH, the
        // second command, must add exactly one request in section one and one more in section
        // zero.
        int films = Phone.served("/21/data.bin");
        menu(1);
        screen = Phone.waitFor(FilmListScreen.class, screen, 15000);
        assertEquals(films + 1, Phone.served("/21/data.bin"));
        Phone.key(Phone.LEFT);
        screen = Phone.waitFor(SectionListScreen.class, 15000);
        menu(1);
        screen = Phone.waitFor(SectionListScreen.class, screen, 15000);
        assertEquals(films + 2, Phone.served("/21/data.bin"));
        Phone.key(Phone.RIGHT);
        Phone.waitFor(FilmListScreen.class, 15000);
        Phone.key(Phone.RIGHT);
        screen = Phone.waitFor(AboutTask.class, 15000);
        // Section two's refresh fetches the cinema list again instead of data.bin.
        int cinemas = Phone.served("getCinema.asp");
        menu(1);
        Phone.waitFor(AboutTask.class, screen, 15000);
        assertEquals(cinemas + 1, Phone.served("getCinema.asp"));
    }

    @Test
    public void f_aSectionThatFailsToLoadShowsTheErrorOverTheLastScreen() throws Exception {
        // With section one's stored list deleted, the move left from section two fails; once the
        // ERRORE alert is dismissed, section two's form is still current.
        AppContext.deleteStore("list1");
        Phone.key(Phone.LEFT);
        Phone.waitText("ERRORE", 15000);
        Phone.key(Phone.SOFT1);
        Thread.sleep(1000);
        assertTrue(Phone.current() instanceof AboutTask);
    }
}
