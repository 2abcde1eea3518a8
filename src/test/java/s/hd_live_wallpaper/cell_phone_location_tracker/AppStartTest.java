/*
 * Starts whichever activity the manifest marks as the launcher, waits until it opens Launchpage,
 * builds that screen from the recorded intent, and prints the text of every visible view. The only
 * things it checks are that Launchpage is reached and that its promotion view becomes visible.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import s.hd_live_wallpaper.cell_phone_location_tracker.consentdialog.MyApplication;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import webservice.MapsWebService;

/**
 * The start: the launcher activity named in the manifest, with the app's own Application, carried
 * from the splash screen to the home screen, whose texts are printed. The home screen's downloads are
 * answered by the local web-service replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        MapsWebService service = TestSupport.startWebService();
        // The cast fails with ClassCastException if the manifest names any Application other than
        // MyApplication.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first match for MAIN plus LAUNCHER in this package. The splash class is never
        // hard-coded, so the test follows whatever the manifest declares.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> splashClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Robolectric.buildActivity(splashClass).setup();

        Intent[] next = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertNotNull("the splash screen opened nothing", next[0]);
        assertEquals(Launchpage.class.getName(), next[0].getComponent().getClassName());
        Launchpage home = Robolectric.buildActivity(Launchpage.class, next[0]).setup().get();
        // The service stays running until the home screen's promotion view is visible, so the
        // downloads it answers have finished first.
        assertTrue(TestSupport.waitFor(() -> home.findViewById(R.id.promotionads_launch).getVisibility() == View.VISIBLE));
        service.stop();
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        print(home.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first in child order. An invisible view is skipped together with
     * everything under it. Buttons are TextViews, so their labels are printed as well.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
