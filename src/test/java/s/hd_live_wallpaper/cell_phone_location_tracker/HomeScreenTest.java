/*
 * Drives the home launch screen through its permission prompts, network checks, GPS state, options
 * menu, navigation drawer and back presses. Each test starts a web service through TestSupport and
 * stops it afterwards. home() builds a fresh launch activity, and nextScreen() takes the class
 * name of the next started activity off the queue. offline() clears the active network, and
 * settle() advances looper time until drawer movement finishes.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.*;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;
import webservice.MapsWebService;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    /**
     * Started in setUp and stopped in tearDown, which JUnit runs even when a test fails.
     */
    private MapsWebService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = TestSupport.startWebService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private Launchpage home() {
        return Robolectric.buildActivity(Launchpage.class).setup().get();
    }

    private String nextScreen() {
        // Each call removes the intent it reads from the shadow queue, so successive calls see
        // successive starts; with nothing started it throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private ConnectivityManager cm() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void offline() {
        shadowOf(cm()).setActiveNetworkInfo(null);
    }

    private static void settle(DrawerLayout drawer) {
        // Forty steps of 25 ms give 1 s of looper time. computeScroll is called each step so the
        // drawer advances its settling scroll.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            drawer.computeScroll();
        }
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.txttitleids)).getText().toString();
        // Dismissing the dialog keeps a stale one from being read by the next getLatestDialog
        // call.
        dialog.dismiss();
        return title;
    }

    // Asks for location at start; each tile needs fine and coarse location, then a network, then opens its screen.
    @Test
    public void tilesNeedBothLocationPermissionsAndNetwork() throws Exception {
        Launchpage home = home();
        // The allow button on the start-up dialog must lead to a request that includes both
        // location permissions.
        ShadowDialog.getLatestDialog().findViewById(R.id.allow).performClick();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)));

        int[] tiles = {R.id.main_myloctrkr_id, R.id.map_tools, R.id.main_nearloctns_id, R.id.main_currentloc_id,
                R.id.main_favloc_id, R.id.main_shareloc_id, R.id.main_maptype_id};
        Class<?>[] screens = {LocationTrackActivity.class, GPS_Route_Finder.class, NearBy.class,
                CurrentLocationActivity.class, FavoriteLocationActivity.class, ShareLocationActivity.class,
                MapTypeSettings.class};
        // With only fine location granted, every tile opens the app details settings instead of
        // its screen, so coarse is required as well.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        }
        // With rationale set for coarse, a tile shows the explain dialog; its not-now button ends
        // in the cannot-work toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        home.findViewById(R.id.main_nearloctns_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notnow).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry..Cell Phone Location Tracker cannot work"));

        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        // The online network info is kept so it can be restored after the offline pass.
        NetworkInfo online = cm().getActiveNetworkInfo();
        offline();
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            assertEquals("No Internet Connection", dialogTitle());
        }
        shadowOf(cm()).setActiveNetworkInfo(online);
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // tiles[i] must open screens[i], so the two arrays must stay in the same order.
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    // With location granted, GPS off shows the enable-GPS dialog and GPS on starts the location service.
    @Test
    public void gpsOffShowsEnableGpsDialog() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is disabled before home() is built, so the check that shows the dialog runs during
        // setup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Your GPS seems to be disabled, do you want to enable it?", dialog.getMessage().toString());
        // The positive button opens the system location source settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A second home with GPS enabled starts the location service instead of showing the
        // dialog.
        home();
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // The help menu opens help; each drawer item (but the Facebook one) closes the drawer and opens its target.
    @Test
    public void helpMenuAndDrawerItems() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Launchpage home = home();
        // The test fails if waitFor reports that the promotion view never became visible.
        assertTrue(TestSupport.waitFor(() -> home.findViewById(R.id.promotionads_launch).getVisibility() == View.VISIBLE));
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), nextScreen());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        String market = "market://details?id=";
        // Each entry pairs a drawer item id with the value expected from the next started intent.
        // That value is a class name, a data URL, a share text, or null when nothing is started.
        Object[][] items = {
                {R.id.home, null},
                {R.id.fav, FavoriteLocationActivity.class.getName()},
                {R.id.current, CurrentLocationActivity.class.getName()},
                {R.id.fb, Launchpage.facebookUrl},
                {R.id.nav_shareapp, "Try this app: track, save and share your location."},
                {R.id.nav_reteapp, market + app.getPackageName()},
                {R.id.nav_moreapps, "https://play.google.com/store/apps/developer?id=Example+Developer"},
                {R.id.nav_app1, market + "com.example.name.photo.art.creation.photos.editor"},
                {R.id.nav_app2, market + "com.example.nature.photo.editor.background.changer.eraser.nature.photo.frames"},
                {R.id.nav_app3, market + "s.hd_live_wallpaper.birthday_greeting_cards_maker"},
                {R.id.nav_lagout, null}};
        for (Object[] item : items) {
            drawer.openDrawer(GravityCompat.START);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            settle(drawer);
            // Only the fb item leaves the drawer open after it is chosen.
            assertEquals(item[0].equals(R.id.fb), drawer.isDrawerOpen(GravityCompat.START));
            Intent started = shadowOf(app).getNextStartedActivity();
            // An explicit intent gives its class name and a view intent its data string. Otherwise
            // the EXTRA_TEXT of the intent wrapped in EXTRA_INTENT is read, as in a chooser.
            // Nothing started gives null.
            String seen = started == null ? null : started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getDataString()
                    : ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertEquals(item[1], seen);
        }
        // The last item, nav_lagout, starts nothing but finishes the home screen.
        assertTrue(home.isFinishing());
    }

    // Back closes the open drawer; without a saved promotion it needs two presses within 2 s.
    @Test
    public void backClosesDrawerOpensExitScreenOrNeedsTwoPresses() throws Exception {
        // Going offline before home() is built keeps the promotion view GONE, so the first back
        // press only closes the drawer.
        offline();
        Launchpage home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.GONE, home.findViewById(R.id.promotionads_launch).getVisibility());

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms passes the 2 s window, so the next press counts as a first press again.
        // Only the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
