/*
 * Builds the help activity twice, once for each close control, and checks that clicking the OK
 * view or the back view leaves the activity finishing.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    // Both OK and the back row close the help screen.
    @Test
    public void okAndBackCloseHelp() {
        HelpActivity ok = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ok.findViewById(R.id.txtbtnids).performClick();
        assertTrue(ok.isFinishing());

        // A fresh activity is needed here because the first one is already finishing after its
        // click.
        HelpActivity back = Robolectric.buildActivity(HelpActivity.class).setup().get();
        back.findViewById(R.id.back).performClick();
        assertTrue(back.isFinishing());
    }
}
