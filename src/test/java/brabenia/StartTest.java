package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.DisclaimerScreen;
import unnamed.SectionListScreen;

/** Start job: a first run shows the disclaimer before any download; ACCETTA leads to the section list. */
public class StartTest {
    @Test
    public void firstRunShowsDisclaimerThenSectionList() throws Exception {
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
        assertEquals(0, Phone.served("films.example"));
        assertFalse(AppContext.storeExists("settings"));
        Phone.key(Phone.SOFT1);
        long t0 = System.currentTimeMillis();
        Phone.waitFor(SectionListScreen.class, 30000);
        assertTrue(System.currentTimeMillis() - t0 >= 5000);
        assertEquals(1, Phone.served("/21/cs220.res"));
        assertEquals(1, Phone.served("/21/data.bin"));
        assertEquals("ROMA", CSMobile.currentLoc);
        assertEquals("25", CSMobile.currentKm);
    }
}
