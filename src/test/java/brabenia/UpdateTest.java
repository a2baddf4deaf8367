package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.AppContext;
import unnamed.DisclaimerScreen;
import unnamed.FilmDetailScreen;

/**
 * Update offer and promo film: data.bin announcing another version offers the update (ANNULLA goes
 * on to the promo film's sheet); a day stamp older than today fetches data.bin again at the next
 * start, and a mandatory update hands the jad URL to platformRequest and ends the app.
 */
public class UpdateTest {
    @Test
    public void updateOfferPromoFilmAndMandatoryUpdate() throws Exception {
        Phone.data("promo.txt", "1002|1\n");
        Phone.start("2.1.11");
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT1);
        Phone.waitText("Aggiornamento disponibile", 30000);
        assertTrue(Phone.text().indexOf("Installarla ora?") > 0);
        Phone.key(Phone.SOFT2);
        Phone.waitFor(FilmDetailScreen.class, 30000);
        assertEquals("2|1002", CSMobile.instance.lastScreen);
        assertEquals(new Integer(1), AppContext.store.get("efindex"));
        assertEquals(0, Phone.messages.size());

        Phone.serve("2.1.11R");
        RecordStore rs = RecordStore.openRecordStore("filmdata", false);
        AppContext.setRecord(rs, 1, "20000101");
        rs.closeRecordStore();
        MIDletAccess midlet = MIDletBridge.getMIDletAccess(CSMobile.instance);
        midlet.pauseApp();
        midlet.startApp();
        Phone.waitText("Aggiornamento disponibile", 30000);
        assertTrue(Phone.text().indexOf("obbligatorio") > 0);
        assertEquals(2, Phone.served("/21/data.bin"));
        Phone.key(Phone.SOFT1);
        Thread.sleep(1000);
        assertTrue(Phone.ended());
        assertEquals(1, Phone.messages.size());
        assertTrue(((String) Phone.messages.elementAt(0)).endsWith(" http://films.example/21.jad"));
    }
}
