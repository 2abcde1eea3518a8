/*
 * Tests the tracking toggle on LocationTrackActivity and the GpsLocationService it starts, with a
 * shadowed LocationManager. setUp grants fine, coarse and background location, enables GPS and
 * clears AppPrefs.currentLatLng; each test then turns one of these off where it needs to. toggle
 * builds a fresh track screen and clicks its setting button, and fix feeds one location through
 * the shadow and runs ten minutes of main-looper time. A test is thus a series of toggles and
 * fixes, followed by checks on toasts, dialogs, the started service and the saved running flag.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.LocationHistoryPage;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.LocationTrackActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;
import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The position is static, so it is cleared in case an earlier test in the process left
        // one.
        AppPrefs.currentLatLng = null;
    }

    /**
     * A new screen on every call, so a second toggle can find tracking on only through state kept
     * outside the screen.
     */
    private LocationTrackActivity toggle() {
        LocationTrackActivity track = Robolectric.buildActivity(LocationTrackActivity.class).setup().get();
        track.findViewById(R.id.setting).performClick();
        return track;
    }

    private void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Dated by the current clocks, so the fix falls on today, the day the history's Today list
        // shows.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Ten minutes of looper time is twice the 300000 ms interval used below, so work timed by
        // that interval can run between fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    }

    // The toggle records each GPS fix, not the network's, at the saved interval (the value that the history
    // screen's dialog writes) until it is turned off, after a restart of the screen; a fix is the current position;
    // Today lists them
    @Test
    public void toggleRecordsFixesUntilTurnedOff() {
        // Network is enabled only so that its fix below can be shown to be ignored.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        app.getSharedPreferences(AppPrefs.PREFS_NAME, 0).edit().putLong(AppPrefs.INTERVAL_MILLIS_KEY, 300000).apply();
        toggle();
        // This toast has a custom layout, so its text is read from toast_text_1; the plain toast
        // in the last test uses getTextOfLatestToast.
        assertEquals("Service Started", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_text_1)).getText().toString());
        // Robolectric does not run started services, so the service is created from the captured
        // intent; its GPS request is checked right after onCreate.
        Robolectric.buildService(GpsLocationService.class, shadowOf(app).getNextStartedService()).create();
        assertEquals(300000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER)
                .get(0).getIntervalMillis());
        fix(LocationManager.GPS_PROVIDER, 48.85, 2.35);
        fix(LocationManager.NETWORK_PROVIDER, 48.851, 2.351);
        fix(LocationManager.GPS_PROVIDER, 48.86, 2.36);
        // The second toggle, on a rebuilt screen, turns tracking off: the fix after it still
        // becomes the current position but is not recorded.
        LocationTrackActivity track = toggle();
        fix(LocationManager.GPS_PROVIDER, 48.87, 2.37);
        assertEquals(48.87, AppPrefs.currentLatLng.latitude, 1e-9);

        track.findViewById(R.id.history).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        LocationHistoryPage page = Robolectric.buildActivity(LocationHistoryPage.class, history).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 2 is the GPS fixes at 48.85 and 48.86; the network fix and the fix after turning off are
        // not listed.
        assertEquals(2, ((ListView) page.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    // GPS off shows the enable dialog; Yes opens the settings, which report cancelled, and a return with
    // GPS on starts tracking
    @Test
    public void gpsOffAsksToEnableItFirst() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationTrackActivity track = toggle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your GPS seems to be disabled, do you want to enable it?",
                shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedService());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(track).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The settings screen always reports cancelled, so the result code decides nothing: only
        // GPS's state at that moment does, and with it still off nothing starts.
        shadowOf(track).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same cancelled result, with GPS now on, starts the service and saves the running
        // flag as true.
        shadowOf(track).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(GpsLocationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(app.getSharedPreferences(AppPrefs.PREFS_NAME, 0).getBoolean(AppPrefs.SERVICE_RUNNING_KEY, false));
    }

    // Without background location the toggle sends the user to the app's settings
    @Test
    public void noBackgroundLocationOpensAppSettings() {
        // Only background location is withdrawn; fine and coarse stay granted from setUp.
        shadowOf(app).denyPermissions(ACCESS_BACKGROUND_LOCATION);
        LocationTrackActivity track = toggle();
        Intent settings = shadowOf(track).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("Click on  Permissions and Allow Location Permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(app.getSharedPreferences(AppPrefs.PREFS_NAME, 0).getBoolean(AppPrefs.SERVICE_RUNNING_KEY, false));
    }
}
