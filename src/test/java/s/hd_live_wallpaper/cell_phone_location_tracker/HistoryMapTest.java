/*
 * Covers the path from the location history screen's show-on-map button to the map screen. One
 * helper stores records dated today into the favorites database, builds the history page, and
 * clicks show on map, idling the main looper around the click. A second helper takes the intent
 * that was started, builds the map activity from that same intent, and reads the map from its
 * fragment. The tests check marker order and the line, a denied location permission, an empty
 * list, and a missing network.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import database.FavoriteDatabase;
import model.LocationRecord;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.LocationHistoryPage;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Polylines;

@RunWith(RobolectricTestRunner.class)
public class HistoryMapTest {
    /**
     * setUp grants both location permissions, so every test starts with them; one test revokes
     * them after seeding.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    /**
     * Record i gets latitude 40+i and longitude 10+i, so records=3 gives place 1 at 41/11 up to
     * place 3 at 43/13. The minute field of the time stays two digits only while records is at
     * most 9.
     */
    private LocationHistoryPage history(int records) {
        FavoriteDatabase db = new FavoriteDatabase(app);
        // Records are dated today because the page opens on the today filter, as the empty-case
        // toast text shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 1; i <= records; i++) {
            db.insert(new LocationRecord("place " + i, 40 + i, 10 + i, today, "10:0" + i + ":00 AM"));
        }
        db.close();
        LocationHistoryPage page = Robolectric.buildActivity(LocationHistoryPage.class).setup().get();
        // The first idle lets the page fill its list before the click. The second lets the click's
        // started intent, toast or dialog be recorded before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.showon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private GoogleMap openMap() {
        // Reading the next started activity also takes it off the shadow queue, so a later check
        // for null sees only later starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Polylines.class.getName(), intent.getComponent().getClassName());
        Polylines polylines = Robolectric.buildActivity(Polylines.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The map is read straight from the fragment's map field instead of through a callback.
        return ((SupportMapFragment) polylines.getSupportFragmentManager().findFragmentById(R.id.map)).map;
    }

    // Show on map draws a marker per listed record, in order, and a line through them all
    @Test
    public void showOnMapDrawsMarkersAndLine() {
        history(3);
        GoogleMap map = openMap();
        List<String> titles = new ArrayList<>();
        // Each title is joined with the marker latitude, so the check covers both the order and
        // the position taken from each record.
        for (Marker marker : map.markers) titles.add(marker.title + " " + marker.position.latitude);
        assertEquals(List.of("place 1 41.0", "place 2 42.0", "place 3 43.0"), titles);
        // The last polygon entry holds the line. Three points, with the third at longitude 13 =
        // 10+3, means it runs through every record in order.
        List<LatLng> line = map.polygons.get(map.polygons.size() - 1).points;
        assertEquals(3, line.size());
        assertEquals(13.0, line.get(2).longitude, 0);
        // A camera target latitude of 41 = 40+1 puts the view on the first record.
        assertEquals(41.0, map.camera.target.latitude, 0);
    }

    // Without location permission the map draws the history but shows no own position
    @Test
    public void noLocationPermissionDrawsHistoryOnly() {
        history(2);
        // Permissions are revoked only after history(), so the history page still ran with them
        // and only the map screen sees them missing.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        GoogleMap map = openMap();
        assertEquals(2, map.markers.size());
        assertFalse(map.myLocationEnabled);
    }

    // Show on map with an empty filter only shows its toast
    @Test
    public void emptyHistoryShowsToastInsteadOfMap() {
        history(0);
        assertEquals("Today's History Not Found", ShadowToast.getTextOfLatestToast());
        // A null next started activity shows that no map screen was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Show on map offline shows the no-internet dialog
    @Test
    public void offlineShowsNoInternetDialog() {
        // The network is cleared before seeding, so the show-on-map click inside history() already
        // sees it offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        history(1);
        assertEquals("No Internet Connection", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txttitleids)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
