package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.DisclaimerScreen;

/** First run: RIFIUTA on the disclaimer ends the app before any download or setting. */
public class RefuseTest {
    @Test
    public void refusingTheDisclaimerEndsTheApp() throws Exception {
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT2);
        Thread.sleep(1000);
        assertTrue(Phone.ended());
        assertEquals(0, Phone.served("films.example"));
        assertFalse(AppContext.storeExists("settings"));
    }
}
