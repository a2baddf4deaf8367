/*
 * Starts the app on the default, smaller device and checks what it loads: the 176-pixel resources,
 * the lite mode and film lists without posters.
 */
package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import brabenia.utils.FilmInfo;
import unnamed.DisclaimerScreen;
import unnamed.Input;
import unnamed.SectionListScreen;
import unnamed.Task;

/** The 176-pixel device: cs176.res and the lite mode, lists without posters. */
public class LiteTest {
    @Test
    public void smallDeviceLoadsCs176AndListsWithoutPosters() throws Exception {
        Phone.start(null, "org/microemu/device/default/device.xml");
        Phone.waitFor(DisclaimerScreen.class, 20000);
        Phone.key(Phone.SOFT1);
        Task t = Phone.waitFor(SectionListScreen.class, 30000);
        // One request for cs176.res shows these resources were fetched once, for this screen size.
        assertEquals(1, Phone.served("/21/cs176.res"));
        assertTrue(CSMobile.liteVersion);
        Input list = (Input) t.getFocused();
        assertEquals(3, list.size());
        // In lite mode the list entries carry no poster image.
        assertNull(((FilmInfo) list.getSelectedItem()).poster);
    }
}
