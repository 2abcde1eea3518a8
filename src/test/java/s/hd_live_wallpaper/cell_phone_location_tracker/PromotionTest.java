/*
 * Robolectric tests of the promotion grids on the home screen (Launchpage) and the exit screen
 * (ExitAddsActivity). The grids are filled either from the local web service or, offline, from a
 * copy of the promotion text saved in the app's files directory. The names helper reads each grid
 * row's ad_text, and nextStarted pops recorded activity starts. endsApp catches the app's
 * System.exit so exit paths can be asserted without stopping the test JVM.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import s.hd_live_wallpaper.cell_phone_location_tracker.exit_adds.ExitAddsActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import webservice.MapsWebService;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * A path relative to the project directory; the offline test copies this file to the place the
     * app reads its saved promotion from.
     */
    private static final String PROMOTION = "src/test/resources/webservice/files/pramotionaladds.txt";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    /** Runs the action with System.exit turned into an exception; true when the app tried to exit. */
    static boolean endsApp(Runnable action) {
        // Every permission check is allowed, so the manager can later be removed; only checkExit
        // throws, and its message marks the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // The exit exception can arrive wrapped, so the cause chain is searched for the marker
            // message; any other failure is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) if ("exit".equals(t.getMessage())) return true;
            throw e;
        } finally {
            // Removed on every path, so code after this runs without the manager.
            System.setSecurityManager(null);
        }
    }

    /**
     * Reads the ad_text of each direct child in order; it assumes grid is a ViewGroup whose
     * children each hold that TextView.
     */
    private static List<String> names(View grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) grid).getChildAt(i).findViewById(R.id.ad_text)).getText().toString());
        }
        return names;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    // The home grid shows the downloaded "main_ads" apps and links to their store pages; More Apps opens the "playstorename" link.
    @Test
    public void downloadedPromotionAndMoreAppsLink() throws Exception {
        MapsWebService service = TestSupport.startWebService();
        Launchpage home = Robolectric.buildActivity(Launchpage.class).setup().get();
        View grid = home.findViewById(R.id.ads_recyclerview);
        // Three rows appear only once the download has been parsed, so the service can stop after
        // this.
        assertTrue(TestSupport.waitFor(() -> ((ViewGroup) grid).getChildCount() == 3));
        service.stop();
        assertEquals(View.VISIBLE, home.findViewById(R.id.promotionads_launch).getVisibility());
        assertEquals(Arrays.asList("Compass", "Speedometer", "Area Calculator"), names(grid));
        // Drops any start recorded during setup so the next call sees the image click.
        nextStarted();
        ((ViewGroup) grid).getChildAt(0).findViewById(R.id.ad_image).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.compass", nextStarted().getDataString());
        home.findViewById(R.id.mmore).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", nextStarted().getDataString());
    }

    // Offline, the saved text fills the home grid and the exit screen's "exit_ads" grid; No returns, Yes and back end the app.
    @Test
    public void savedPromotionOfflineAndExitScreen() throws Exception {
        // With no active network, the home screen must use the saved file and More Apps must show
        // the connection toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The saved copy must exist before the activity is built, so the directory is made and the
        // text copied first.
        File saved = new File(app.getFilesDir(), ".AppTrendsto/pramotionaladds.txt");
        saved.getParentFile().mkdirs();
        Files.copy(new File(PROMOTION).toPath(), saved.toPath());
        Launchpage home = Robolectric.buildActivity(Launchpage.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.promotionads_launch).getVisibility());
        assertEquals(Arrays.asList("Compass", "Speedometer", "Area Calculator"), names(home.findViewById(R.id.ads_recyclerview)));
        home.findViewById(R.id.mmore).performClick();
        assertEquals("Please check the connection...", ShadowToast.getTextOfLatestToast());

        // Back on home starts the exit screen; the same intent is reused to build one exit screen
        // for each choice.
        home.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(ExitAddsActivity.class.getName(), exit.getComponent().getClassName());
        ExitAddsActivity no = Robolectric.buildActivity(ExitAddsActivity.class, exit).setup().get();
        // The exit grid lists the exit_ads entries, a different set and order from the home grid.
        assertEquals(Arrays.asList("Area Calculator", "Compass"), names(no.findViewById(R.id.ads_recyclerview)));
        no.findViewById(R.id.btnno).performClick();
        assertTrue(no.isFinishing());

        ExitAddsActivity yes = Robolectric.buildActivity(ExitAddsActivity.class, exit).setup().get();
        // Yes must both call System.exit and finish the activity.
        assertTrue(endsApp(() -> yes.findViewById(R.id.btnyes).performClick()));
        assertTrue(yes.isFinishing());
        ExitAddsActivity back = Robolectric.buildActivity(ExitAddsActivity.class, exit).setup().get();
        assertTrue(endsApp(back::onBackPressed));
    }
}
