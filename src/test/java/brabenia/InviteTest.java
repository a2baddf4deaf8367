/*
 * Runs four sharing jobs on one phone that is started once, in name order, so each test begins on
 * the screen the previous one left. Each job fills a number into the native editor, sends the
 * message and checks the line the app adds to the outbox file. A wrong number gets an error
 * message instead, and the address book can fill the number in. The last job then makes the
 * address book fail to open.
 */
package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import brabenia.utils.Option;
import unnamed.CinemaScreen;
import unnamed.ContactSelectScreen;
import unnamed.FilmDetailScreen;
import unnamed.Form;
import unnamed.Input;
import unnamed.InviteFriendScreen;
import unnamed.SectionListScreen;
import unnamed.SmsInviteScreen;
import unnamed.SmsSharePage;

/**
 * Sharing jobs on one phone, each going on from the screen the one before left: share the app,
 * invite a friend to a film, to a cinema, and pick the number from the address book.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InviteTest {
    /**
     * Runs once for the whole class. It starts the server announcing the app's own version,
     * accepts the disclaimer and allows 30 seconds for the section list to download.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(null);
        Phone.waitFor(unnamed.DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT1);
        Phone.waitFor(SectionListScreen.class, 30000);
    }

    /**
     * Returns the whole outbox. Each sent message is one line of the form "number|text", so an
     * empty string means nothing was sent.
     */
    private static String outbox() throws Exception {
        FileInputStream in = new FileInputStream(Phone.outbox);
        byte[] b = in.readAllBytes();
        in.close();
        return new String(b, "UTF-8");
    }

    /**
     * Waits up to 5 seconds for the message, closes it with SOFT1, then pauses so the next key
     * reaches the screen underneath.
     */
    private static void dismiss(String message) throws Exception {
        Phone.waitText(message, 5000);
        Phone.key(Phone.SOFT1);
        Thread.sleep(300);
    }

    @Test
    public void a_shareAppBySms() throws Exception {
        // SOFT2 opens a menu; two DOWN presses and FIRE choose its third entry, the app share
        // page.
        Phone.key(Phone.SOFT2);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SmsSharePage.class, 5000);
        // FIRE on the number field opens the native editor, and type enters the number and chooses
        // OK.
        Phone.key(Phone.FIRE);
        Phone.type("123");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // A three-digit number is refused with an error and nothing is sent, so the outbox stays
        // empty.
        dismiss("Inserire un numero di telefono valido");
        assertEquals("", outbox());
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.type("3331234567");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Thread.sleep(500);
        // The stored number has "+39" in front of the typed digits: "3331234567" becomes
        // "+393331234567".
        assertEquals("+393331234567|Scarica anche tu gratis Filmtrack App 2.1.10 by filmtrack.example\n", outbox());
        Phone.key(Phone.SOFT1);
        Phone.waitFor(SectionListScreen.class, 10000);
    }

    @Test
    public void b_inviteToFilm() throws Exception {
        // FIRE on the section list opens the detail of the focused film.
        Phone.key(Phone.FIRE);
        Phone.waitFor(FilmDetailScreen.class, 10000);
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SOFT1);
        Phone.waitFor(InviteFriendScreen.class, 5000);
        assertTrue(Phone.text().indexOf("La luna di settembre") >= 0);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type("3471112222");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        dismiss("Il messaggio è stato inviato con successo");
        // The check uses endsWith because the outbox still holds the line from the previous test.
        assertTrue(outbox().endsWith("+393471112222|La luna di settembre - Guarda il trailer: "
                + "http://films.example/trailer/1001.3gp Scarica Gratis ComingSoon Mobile http://films.example/21.jad\n"));
        Phone.key(Phone.SOFT1);
        Phone.waitFor(FilmDetailScreen.class, 10000);
    }

    @Test
    public void c_inviteToCinema() throws Exception {
        for (int i = 0; i < 5; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.SOFT1);
        Phone.waitFor(CinemaScreen.class, 10000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT1);
        Phone.waitFor(SmsInviteScreen.class, 5000);
        // The second entry opens a plain Form for picking; DOWN and FIRE choose from it and return
        // to the invite.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(Form.class, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SmsInviteScreen.class, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type("3285550000");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        dismiss("Il messaggio è stato inviato con successo");
        // The message joins the film title, its show times and the cinema's name and address.
        assertTrue(outbox().endsWith("+393285550000|Vacanze in città: 15:30 17:30 19:30 @ Cinema Aurora, "
                + "Via del Corso 120 ROMA - Scarica Gratis ComingSoon Mobile http://films.example/21.jad\n"));
        Phone.key(Phone.SOFT1);
        Phone.waitFor(CinemaScreen.class, 10000);
    }

    @Test
    public void d_pickFromAddressBook() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT1);
        Phone.waitFor(SmsInviteScreen.class, 5000);
        // The third DOWN focuses the address book entry, and its list holds six contacts.
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Input list = (Input) Phone.waitFor(ContactSelectScreen.class, 5000).getFocused();
        assertEquals(6, list.size());
        // Digit keys move the selection as on a keypad: '2' lands on a name starting with A, and
        // three presses of '5' land on one starting with L.
        Phone.key('2');
        assertEquals("Anna Esposito", ((Option) list.getSelectedItem()).text);
        Phone.key('5');
        Phone.key('5');
        Phone.key('5');
        assertEquals("Luca Verdi", ((Option) list.getSelectedItem()).text);
        Phone.key('4');
        assertEquals("+393209876543", ((Option) list.getSelectedItem()).value);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SmsInviteScreen.class, 5000);
        // The surrounding newlines make this match a whole text field that holds the number
        // without "+39".
        assertTrue(Phone.text().indexOf("\n3209876543\n") >= 0);
        // The list opens again, and SOFT1 after a DOWN leaves it with the number unchanged.
        Phone.key(Phone.FIRE);
        Phone.waitFor(ContactSelectScreen.class, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT1);
        Phone.waitFor(SmsInviteScreen.class, 5000);
        assertTrue(Phone.text().indexOf("\n3209876543\n") >= 0);
        // The stand-in cannot read this file (the read fails), so the address book cannot be opened.
        System.setProperty("csmobile.contacts", "/proc/self/mem");
        // Opening the address book now fails, so the error is shown and the invite screen comes
        // back instead of the contact list.
        Phone.key(Phone.FIRE);
        dismiss("Impossibile accedere alla rubrica");
        Phone.waitFor(SmsInviteScreen.class, 5000);
    }
}
