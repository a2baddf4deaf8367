package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.DisclaimerScreen;

/**
 * The server unreachable at start: "ERRORE Fatale"; OK asks "Reset Applicazione", whose OK deletes
 * every record store, says so and ends the app.
 */
public class FatalTest {
    @Test
    public void unreachableServerOffersResetThatDeletesEverything() throws Exception {
        Phone.start("-");
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT1);
        Phone.waitText("ERRORE Fatale", 30000);
        Phone.key(Phone.SOFT1);
        Phone.waitText("Reset Applicazione", 5000);
        assertTrue(RecordStore.listRecordStores().length > 0);
        Phone.key(Phone.SOFT1);
        Phone.waitText("Applicazione resettata", 5000);
        assertEquals(null, RecordStore.listRecordStores());
        Phone.key(Phone.SOFT1);
        Thread.sleep(500);
        assertTrue(Phone.ended());
    }
}
