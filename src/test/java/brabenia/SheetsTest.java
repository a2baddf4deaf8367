package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.AboutTask;
import unnamed.AppContext;
import unnamed.CinemaScreen;
import unnamed.ComponentBounds;
import unnamed.DisclaimerScreen;
import unnamed.FilmDetailScreen;
import unnamed.FilmRowRenderer;
import unnamed.FilmListScreen;
import unnamed.Form;
import unnamed.Label;
import unnamed.MainForm;
import unnamed.SectionListScreen;
import unnamed.SmsInviteScreen;
import unnamed.Task;

/**
 * Film sheet and cinema sheet jobs, with the left soft button on both ("SELEZIONA", blank on the
 * info panel). One phone, methods in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SheetsTest {
    static final int S1 = Phone.SOFT1, S2 = Phone.SOFT2, F = Phone.FIRE, D = Phone.DOWN;
    /** What the emulator was asked to show, e.g. platformRequest's URL. */
    static final Vector messages = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(S1);
        Phone.waitFor(SectionListScreen.class, 30000);
    }

    static Task keys(int[] codes, Class then) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            Phone.key(codes[i]);
        }
        return then == null ? null : Phone.waitFor(then, 10000);
    }

    static String texts(Task t) {
        StringBuffer b = new StringBuffer("|");
        for (int i = 0; i < ((MainForm) t).scrollPanel.getChildCount(); i++) {
            ComponentBounds c = ((MainForm) t).scrollPanel.getChild(i);
            b.append(c instanceof Label ? ((Label) c).getText() : c.getClass().getName()).append('|');
        }
        return b.toString();
    }

    static String soft() {
        return Phone.current().getSoftButton(0).getText();
    }

    @Test
    public void a_filmSheet() throws Exception {
        Task film = keys(new int[] {F}, FilmDetailScreen.class);
        assertEquals(1, Phone.served("getSchedaFilm.asp?idf=1001&lng=12.48"));
        assertTrue(texts(film), texts(film).endsWith("|Trailer|Sito ufficiale|Invia ad un amico|unnamed.TextBlock"
                + "|Cinema Aurora - Via del Corso 120, ROMA - a 0.6 km"
                + "|Multisala Tevere - Viale Trastevere 45, ROMA - a 1.8 km|Cambia punto di ricerca|"));
        assertEquals("SELEZIONA", soft());
        keys(new int[] {D}, null);
        assertEquals(" ", soft());
        // http trailer: cost confirmation, OK, then the phone is asked to open it
        keys(new int[] {D, F}, Form.class);
        keys(new int[] {S1}, FilmDetailScreen.class);
        Thread.sleep(500);
        assertTrue(messages.toString(), messages.toString().endsWith("URL: http://films.example/trailer/1001.3gp]"));
        // IMPOSTAZIONI, distance 30 km, SALVA: the sheet is rebuilt for the new search point
        keys(new int[] {S2, D, D, F}, Form.class);
        keys(new int[] {D, D, F, D, F, S2, F}, null);
        for (int i = 0; i < 100 && Phone.current() == film; i++) {
            Thread.sleep(50);
        }
        film = Phone.waitFor(FilmDetailScreen.class, 10000);
        assertEquals(1, Phone.served("idf=1001&lng=12.4823243&lat=41.8954656&km=30"));
        // IMPOSTAZIONI, ANNULLA: the sheet stays
        keys(new int[] {S2, D, D, F}, Form.class);
        keys(new int[] {S2, D, D, F}, FilmDetailScreen.class);
        Thread.sleep(1000);
        assertSame(film, Phone.current());
        // INDIETRO while the section's list is missing: the error, then the sheet again
        String list0 = StartTest.record("list0", 1);
        AppContext.deleteStore("list0");
        keys(new int[] {S2, F}, null);
        Phone.waitText("ERRORE", 10000);
        keys(new int[] {S1}, null);
        Thread.sleep(1000);
        assertSame(film, Phone.current());
        RecordStore rs = RecordStore.openRecordStore("list0", true);
        AppContext.addRecord(rs, list0);
        rs.closeRecordStore();
        keys(new int[] {S2, F}, SectionListScreen.class);
    }

    @Test
    public void b_cinemaSheet() throws Exception {
        // film 1001, its first cinema row, SELEZIONA
        keys(new int[] {F}, FilmDetailScreen.class);
        Task cinema = keys(new int[] {D, D, D, D, D, S1}, CinemaScreen.class);
        assertEquals(1, Phone.served("getSchedaCinema2.asp?idc=101"));
        assertTrue(texts(cinema), texts(cinema).matches("\\|unnamed.PanelContainer\\|Invia ad un amico\\|unnamed.TextBlock"
                + "(\\|unnamed.FilmRowRenderer\\|unnamed.TextBlock){2}\\|"));
        assertEquals(" ", soft());
        keys(new int[] {D}, null);
        assertEquals("SELEZIONA", soft());
        keys(new int[] {F}, SmsInviteScreen.class);
        keys(new int[] {S1}, CinemaScreen.class);
        // its second film, then that film's first cinema row: the same cinema, from the day's cache
        keys(new int[] {D, D, D, F}, FilmDetailScreen.class);
        assertEquals(1, Phone.served("getSchedaFilm.asp?idf=1004&"));
        keys(new int[] {D, D, D, D, S1}, CinemaScreen.class);
        assertEquals(1, Phone.served("getSchedaCinema2.asp?idc=101"));
        // INDIETRO: back to the film it came from, then to section 0
        keys(new int[] {S2, F}, FilmDetailScreen.class);
        assertEquals("1004", AppContext.store.get("filmId"));
        keys(new int[] {S2, F}, SectionListScreen.class);
        // section 2: cinema, its first film, INDIETRO to the cinema, INDIETRO to the cinema list
        keys(new int[] {Phone.RIGHT}, FilmListScreen.class);
        keys(new int[] {Phone.RIGHT}, AboutTask.class);
        keys(new int[] {F}, CinemaScreen.class);
        keys(new int[] {D, D, F}, FilmDetailScreen.class);
        keys(new int[] {S2, F}, CinemaScreen.class);
        keys(new int[] {S2, F}, AboutTask.class);
        // a film panel fired again after its sheet failed to load: one more failure, one error
        keys(new int[] {F}, CinemaScreen.class);
        keys(new int[] {D, D}, null);
        Phone.serve("-");
        AppContext.deleteStore("f" + ((FilmRowRenderer) Phone.current().getFocused()).selectedFilm.id);
        for (int i = 0; i < 2; i++) {
            keys(new int[] {F}, null);
            Phone.waitText("ERRORE", 10000);
            keys(new int[] {S1}, null);
        }
        Thread.sleep(1000);
        assertTrue(Phone.current() instanceof CinemaScreen);
    }
}
