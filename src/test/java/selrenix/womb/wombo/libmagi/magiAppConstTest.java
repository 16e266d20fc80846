/*
 * Checks that magiAppConst.MainSORTURL returns the magic.server system property; the finally block
 * clears the property so later tests in the same JVM don't see this address.
 */
package selrenix.womb.wombo.libmagi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class magiAppConstTest {
    @Test
    public void serverAddressFollowsTheMagicServerSetting() {
        System.setProperty("magic.server", "http://localhost:1234");
        try {
            assertEquals("http://localhost:1234", magiAppConst.MainSORTURL());
        } finally {
            System.clearProperty("magic.server");
        }
    }
}
