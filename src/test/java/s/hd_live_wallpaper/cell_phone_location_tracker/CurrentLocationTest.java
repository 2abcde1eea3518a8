/*
 * Tests CurrentLocationActivity with a fixed position placed in AppPrefs.currentLatLng and a
 * geocoder shadow that answers "Near lat,lng". They check the marker and address, saving a
 * favourite, the text sent when sharing, refusing an empty title, the permission request, and the
 * path through GPS settings. saveAs and map are static so FavoritesTest can reuse them. tearDown
 * clears the shared position so no test inherits it.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import database.FavoriteDatabase;
import model.FavoriteLocation;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.CurrentLocationActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;
import utils.AppPrefs;

/**
 * AnyAddressGeocoder produces the "Near 51.5,-0.12" style addresses that the assertions expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnyAddressGeocoder.class)
public class CurrentLocationTest {
    /**
     * This position is shared with FavoritesTest, so an address built from it reads "Near
     * 51.5,-0.12".
     */
    static final LatLng HERE = new LatLng(51.5, -0.12);
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the position already known, the activity can show it without waiting for
        // GpsLocationService.
        AppPrefs.currentLatLng = HERE;
    }

    @After
    public void tearDown() {
        AppPrefs.currentLatLng = null;
    }

    /**
     * Reads the fragment's map field, whose markers and camera the tests inspect.
     */
    static GoogleMap map(CurrentLocationActivity a) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).map;
    }

    /**
     * Opens the save dialog, enters the title, presses save and runs the queued main-thread work.
     * The dialog is returned so the caller can check whether it stayed open.
     */
    static Dialog saveAs(CurrentLocationActivity a, String title) {
        a.findViewById(R.id.getresult).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.fav_dlg_etId)).setText(title);
        d.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    // Marker and address of the position, saved as a favourite, shared.
    @Test
    public void showsSavesAndSharesPosition() {
        CurrentLocationActivity a = Robolectric.buildActivity(CurrentLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Near 51.5,-0.12", ((TextView) a.findViewById(R.id.fav_Det_AddressId)).getText().toString());
        assertEquals(HERE, map(a).markers.get(0).position);
        assertEquals("My Location", map(a).markers.get(0).title);

        Dialog d = saveAs(a, "Home");
        assertFalse(d.isShowing());
        assertEquals("Location Saved Successfully", ShadowToast.getTextOfLatestToast());
        // A fresh FavoriteDatabase reads the same storage the activity wrote to, so the save can
        // be confirmed outside the activity.
        List<FavoriteLocation> saved = new FavoriteDatabase(app).getAllFavorites();
        assertEquals(1, saved.size());
        assertEquals("Home", saved.get(0).getTitle());
        assertEquals("Near 51.5,-0.12", saved.get(0).getAddress());

        a.findViewById(R.id.getshare).performClick();
        // Sharing starts a chooser that wraps the SEND intent, which is why the text is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the address, a newline, a space and a maps link with the literal characters
        // &amp; in it.
        assertEquals("Near 51.5,-0.12\n http://maps.google.com/maps?q=51.5,-0.12&amp;iwloc=", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Rule: an empty title saves nothing and keeps the dialog open.
    @Test
    public void emptyTitleRefused() {
        CurrentLocationActivity a = Robolectric.buildActivity(CurrentLocationActivity.class).setup().get();
        Dialog d = saveAs(a, "");
        assertTrue(d.isShowing());
        assertTrue(new FavoriteDatabase(app).getAllFavorites().isEmpty());
    }

    // Rule: with no permission yet it is asked for, and a grant shows the position
    @Test
    public void noPermissionAsksThenShows() {
        // Both permissions are denied before the activity is created, so creating it triggers the
        // request.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CurrentLocationActivity a = Robolectric.buildActivity(CurrentLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, which is passed under the same
        // request code 12 the activity used.
        a.onRequestPermissionsResult(12, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(HERE, map(a).markers.get(0).position);
    }

    // Rule: GPS off asks to enable it; back from the settings (which report cancelled) with GPS on restarts the
    // service and shows the address of the fix
    @Test
    public void gpsTurnedOnInSettingsShowsAddress() throws Exception {
        // With no position known, the address can only come from the restart that follows.
        AppPrefs.currentLatLng = null;
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CurrentLocationActivity a = Robolectric.buildActivity(CurrentLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the GPS dialog opens the settings screen, whose intent is taken
        // on the next line.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppPrefs.currentLatLng = HERE;
        // The settings screen reports RESULT_CANCELED, so the activity has to check the provider
        // again itself instead of relying on the result code.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TextView address = a.findViewById(R.id.fav_Det_AddressId);
        // The address fills in asynchronously, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().equals("Near 51.5,-0.12")));
    }
}
