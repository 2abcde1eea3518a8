/*
 * Robolectric tests of the NearBy search and the PlaceDetailsActivity screen against the local web
 * service, with permissions granted and a fixed London position in AppPrefs.currentLatLng. The
 * find helper builds NearBy once per test and waits for its map's first marker, then picks a place
 * type by spinner index and presses Find; details opens a place by its reference. Results are
 * awaited through TestSupport.waitFor because the downloads finish off the main thread. tearDown
 * stops the service and clears the position so later tests start without them.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertArrayEquals;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.NearBy;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.PlaceDetailsActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;
import utils.AppPrefs;
import webservice.MapsWebService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    /**
     * Spinner positions of two place types; the tests below show RESTAURANT answering with two
     * places and BANK with none.
     */
    static final int RESTAURANT = 10, BANK = 2;
    MapsWebService service;
    Application app;
    /**
     * Set lazily by find and reused by later calls in the same test, so one test works on one
     * NearBy and its map.
     */
    NearBy nearby;
    GoogleMap map;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startWebService();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPrefs.currentLatLng = new LatLng(51.5072, -0.1276);
    }

    @After
    public void tearDown() {
        service.stop();
        AppPrefs.currentLatLng = null;
    }

    private void find(int type) throws Exception {
        if (nearby == null) {
            nearby = Robolectric.buildActivity(NearBy.class).setup().get();
            // The map is read straight from the support fragment at R.id.map.
            map = ((SupportMapFragment) nearby.getSupportFragmentManager().findFragmentById(R.id.map)).map;
            // Waiting for a first marker means the screen has its map and position before the
            // spinner is touched.
            assertTrue(TestSupport.waitFor(() -> !map.markers.isEmpty()));
        }
        ((Spinner) nearby.findViewById(R.id.spr_place_type)).setSelection(type);
        nearby.findViewById(R.id.btn_find).performClick();
    }

    private PlaceDetailsActivity details(String reference) throws Exception {
        // The reference extra selects which place the service answers for: p1 is the Riverside
        // Diner, and p99 brings back no place.
        Intent intent = new Intent(app, PlaceDetailsActivity.class).putExtra("reference", reference);
        return Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
    }

    /**
     * Returns the shown text of the TextView with that id as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // A type and Find show the places around the position; an info window opens their details.
    @Test
    public void findShowsPlacesAndInfoWindowOpensDetails() throws Exception {
        find(RESTAURANT);
        assertTrue(TestSupport.waitFor(() -> map.markers.size() == 2));
        // Markers keep the service's order and are titled with the name and the vicinity joined by
        // " : ".
        assertEquals("Riverside Diner : 4 Quay Walk", map.markers.get(0).title);
        assertEquals("Corner Bistro : 80 East Road", map.markers.get(1).title);
        // The 1e-9 tolerance means the coordinates must arrive unrounded.
        assertEquals(51.5072, map.markers.get(1).position.latitude, 1e-9);
        assertEquals(-0.1103, map.markers.get(1).position.longitude, 1e-9);
        // Clicking the first info window must start PlaceDetailsActivity with that place's
        // reference.
        map.markers.get(0).clickInfoWindow();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("reference"));
    }

    // The details screen shows the place's fields.
    @Test
    public void placeDetailsShowFields() throws Exception {
        PlaceDetailsActivity place = details("p1");
        // The fields fill only after the download, so the name is awaited before any text is read.
        assertTrue(TestSupport.waitFor(() -> text(place, R.id.name).length() > 0));
        assertEquals("Riverside Diner", text(place, R.id.name));
        assertEquals("Vicinity : 4 Quay Walk", text(place, R.id.vicinity));
        // Latitude and longitude are joined by a comma with no space.
        assertEquals("Location : 51.509,-0.1276", text(place, R.id.lat));
        assertEquals("Address : 4 Quay Walk, Example City EC1 1AA", text(place, R.id.formatted_address));
        assertEquals("Phone : 020 7946 0001", text(place, R.id.formatted_phone));
        assertEquals("International Phone : +44 20 7946 0001", text(place, R.id.international_phone_number));
        assertEquals("Website : http://riverside-diner.example/", text(place, R.id.website));
        assertEquals("Rating : 4.3", text(place, R.id.rating));
    }

    // The details parser: an answer without a place shows the not-found toast.
    @Test
    public void unknownPlaceShowsNotFoundToast() throws Exception {
        PlaceDetailsActivity place = details("p99");
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Place Details Are Not Found",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_1)).getText().toString());
        // The name field stays empty when no place came back.
        assertEquals("", text(place, R.id.name));
    }

    // Details closed during the download close their dialog and drop the late answer.
    @Test
    public void placeDetailsClosedDuringDownload() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Queued tasks are captured rather than run, so the download is still pending when the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Intent intent = new Intent(app, PlaceDetailsActivity.class).putExtra("reference", "p1");
        ActivityController<PlaceDetailsActivity> place = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup();
        // The latest dialog is the one shown during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        place.destroy();
        assertFalse(dialog.isShowing());
        // Later tasks run inline; the captured download then runs, and the idle delivers its
        // result on the main thread after destroy.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tasks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer must leave the name empty.
        assertEquals("", text(place.get(), R.id.name));
    }

    // A type with no place around clears the map and shows no toast.
    @Test
    public void typeWithoutPlacesLeavesMapEmpty() throws Exception {
        find(BANK);
        // Waits until the map holds no marker at all, the one present before Find included.
        assertTrue(TestSupport.waitFor(() -> map.markers.isEmpty()));
        assertTrue(map.markers.isEmpty());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    // Places parser: a malformed answer shows "No Location Found".
    @Test
    public void malformedPlacesAnswerShowsToast() throws Exception {
        // Points the places request at a file that is not a places answer, so the parser meets
        // malformed input.
        Launchpage.mapsApiBaseUrl = service.baseUrl() + "moreapps.txt?";
        find(RESTAURANT);
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("No Location Found",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_1)).getText().toString());
        assertTrue(map.markers.isEmpty());
    }

    // Find's gates: offline the no-internet dialog; without a position the permission request, then the GPS dialog.
    @Test
    public void findGates() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Saved so the connection can be restored for the later gates.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        find(RESTAURANT);
        assertEquals("No Internet Connection",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitleids)).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(network);
        // With no stored position and fine location denied, Find asks for that one permission with
        // the request code the test expects.
        AppPrefs.currentLatLng = null;
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        find(RESTAURANT);
        ShadowActivity.PermissionsRequest request = shadowOf(nearby).getLastRequestedPermission();
        assertEquals(32, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission back but GPS off, Find shows the enable-GPS alert and adds no
        // places, leaving the single marker from start-up.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        find(RESTAURANT);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your GPS seems to be disabled, do you want to enable it?", shadowOf(gps).getMessage().toString());
        assertEquals(1, map.markers.size());
        // Positive opens location settings; the cancelled result for that intent comes back after
        // GPS is on again, and the screen must then start GpsLocationService.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(nearby).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_CANCELED, null);
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
