/*
 * Robolectric tests of GPS_Route_Finder, where taps or autocomplete picks set the origin and
 * destination and the local web service answers the place and directions requests. The tests read
 * the drawn polylines, markers and distance text off the map fragment's map. Every test first
 * calls open, which builds the activity, makes its window visible so the map view is laid out, and
 * waits for the map click listener. The static GPS_Route_Finder.currentLocation is cleared before
 * and after each test so a fix from one test cannot shape the next.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import webservice.MapsWebService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.WorkerFilter.class, TestSupport.AnyAddressGeocoder.class})
public class RouteFinderTest {
    // DINER sits at place p1's coordinates; HILLTOP is 0.072 degrees of latitude north of HERE,
    // about 0.072 × 111 km ≈ 8 km, in line with the 8.0 km route asserted below.
    static final LatLng HERE = new LatLng(51.5072, -0.1276), DINER = new LatLng(51.509, -0.1276),
            HILLTOP = new LatLng(51.5792, -0.1276);
    MapsWebService service;
    Application app;
    GPS_Route_Finder finder;
    GoogleMap map;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startWebService();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GPS_Route_Finder.currentLocation = null;
    }

    @After
    public void tearDown() {
        service.stop();
        GPS_Route_Finder.currentLocation = null;
    }

    /** A geocoder that finds no address, as a device's does at sea or without its service. */
    @Implements(Geocoder.class)
    public static class NoAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return List.of();
        }
    }

    // Builds a Location at HERE for the named provider, for use as a last known or simulated fix.
    private Location fix(String provider) {
        Location fix = new Location(provider);
        fix.setLatitude(HERE.latitude);
        fix.setLongitude(HERE.longitude);
        return fix;
    }

    private void open() throws Exception {
        // Window focus and app visibility let the map view be laid out with a size, which tap
        // needs to find the screen centre.
        finder = Robolectric.buildActivity(GPS_Route_Finder.class).setup().windowFocusChanged(true).get();
        finder.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        map = ((MapFragment) finder.getFragmentManager().findFragmentById(R.id.map)).map;
        // Taps made before the click listener is set would be lost, so the test waits for it.
        assertTrue(TestSupport.waitFor(() -> map.mapClickListener != null));
    }

    private void tap(LatLng point) {
        // Degrees per pixel at the camera zoom, from a 256-pixel world width that doubles at each
        // zoom level; at zoom 10 that is 360 / 262144 ≈ 0.00137.
        double perPixel = 360 / (256 * Math.pow(2, map.camera.zoom));
        // The point's offset from the camera target becomes pixels from the view centre, and y is
        // subtracted because screen y grows downward while latitude grows north; for HILLTOP at
        // zoom 10 with the target at HERE, 0.072 / 0.00137 ≈ 52 pixels above centre.
        float x = map.view.getWidth() / 2f + (float) ((point.longitude - map.camera.target.longitude) / perPixel);
        float y = map.view.getHeight() / 2f - (float) ((point.latitude - map.camera.target.latitude) / perPixel);
        // A single ACTION_UP event at that point is what the map view receives.
        map.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapRoute() throws Exception {
        // The first tap sets the origin and the second the destination; the wait covers the
        // directions download.
        tap(HERE);
        tap(HILLTOP);
        assertTrue(TestSupport.waitFor(() -> !map.polylines.isEmpty()));
    }

    private void pick(int field, String typed) throws Exception {
        AutoCompleteTextView view = finder.findViewById(field);
        // Focus comes before the text so the field filters and shows its popup, which is awaited
        // because the suggestions are downloaded.
        view.requestFocus();
        view.setText(typed);
        assertTrue(TestSupport.waitFor(view::isPopupShowing));
        // The first suggestion is selected and completed as a user's choice would be.
        view.setListSelection(0);
        view.performCompletion();
    }

    private String text(int id) {
        return ((TextView) finder.findViewById(id)).getText().toString();
    }

    private void assertLine(LatLng from, LatLng to) {
        List<LatLng> points = map.polylines.get(0).options.points;
        // Only the endpoints are compared, within 1e-4 degrees, because the line's inner points
        // come from the route.
        assertEquals(from.latitude, points.get(0).latitude, 1e-4);
        assertEquals(from.longitude, points.get(0).longitude, 1e-4);
        assertEquals(to.latitude, points.get(points.size() - 1).latitude, 1e-4);
        assertEquals(to.longitude, points.get(points.size() - 1).longitude, 1e-4);
    }

    // Two taps on the map draw the route with "duration(distance)".
    @Test
    public void twoTapsDrawRoute() throws Exception {
        open();
        tapRoute();
        assertLine(HERE, HILLTOP);
        assertEquals("10 mins(8.0 km)", text(R.id.tv_map));
        // One marker for each tapped point.
        assertEquals(2, map.markers.size());
    }

    // Origin and destination picked by autocomplete draw the route between the places.
    @Test
    public void autocompletePlacesDrawRoute() throws Exception {
        open();
        // The origin list is empty before anything is typed.
        assertEquals(0, ((AutoCompleteTextView) finder.findViewById(R.id.autocomplete_places)).getAdapter().getCount());
        pick(R.id.autocomplete_places, "Riverside");
        assertTrue(TestSupport.waitFor(() -> !map.markers.isEmpty()));
        pick(R.id.autocomplete_places1, "Hilltop");
        assertTrue(TestSupport.waitFor(() -> !map.polylines.isEmpty()));
        assertLine(DINER, HILLTOP);
        assertEquals("9 mins(7.8 km)", text(R.id.tv_map));
        // The picked suggestion's full description replaces the typed text.
        assertEquals("Riverside Diner, 4 Quay Walk, Example City EC1 1AA", text(R.id.autocomplete_places));
    }

    // Steps lists each step with its direction icon, the destination last.
    @Test
    public void stepsListRoute() throws Exception {
        open();
        tapRoute();
        finder.findViewById(R.id.tv_mapp).performClick();
        // The intent that Steps started is replayed to build StepsActivity.
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("10 mins(8.0 km)", ((TextView) steps.findViewById(R.id.tv)).getText().toString());
        ListView list = steps.findViewById(R.id.text);
        String end = "9 Hill Lane, North Town NT1 4DD";
        // Each step's text and icon resource are checked row by row, and the last row is the
        // destination address with the place icon.
        String[] rows = {"Head north", "Continue straight to " + end, end};
        int[] icons = {R.drawable.ic_turn_straight, R.drawable.ic_turn_straight, R.drawable.ic_place_black_24dp};
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.item)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imag)).getDrawable()).getCreatedFromResId());
        }
    }

    // A destination picked with the origin empty asks for the origin first.
    @Test
    public void destinationWithoutOriginAsksForOrigin() throws Exception {
        open();
        pick(R.id.autocomplete_places1, "Hilltop");
        assertTrue(TestSupport.waitFor(() -> !map.markers.isEmpty()));
        assertEquals("Please choose a starting point first.",
                ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.tv)).getText().toString());
    }

    // With no fix at start, the first fix that arrives becomes the current location.
    @Test
    public void firstFixArrivesAfterStart() throws Exception {
        open();
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix(LocationManager.NETWORK_PROVIDER));
        // A network fix is enough; the wait covers its delivery to the activity.
        assertTrue(TestSupport.waitFor(() -> GPS_Route_Finder.currentLocation != null));
    }

    // Where no address is found, the position and a tapped point still get their markers.
    @Test
    @Config(shadows = NoAddressGeocoder.class)
    public void markersWithoutAddress() throws Exception {
        // A last known fix set before open gives the screen its position marker at start.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER));
        open();
        assertEquals(1, map.markers.size());
        // map.click calls the click listener directly, with no pixel conversion as in tap.
        map.click(HILLTOP);
        assertEquals(HILLTOP, map.markers.get(map.markers.size() - 1).position);
    }

    // A destination from the device's position shows Navigate, which opens navigation to it.
    @Test
    public void navigateFromCurrentPosition() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER));
        open();
        // With a known position, the origin field is filled with this label.
        assertEquals("Your location", text(R.id.autocomplete_places));
        pick(R.id.autocomplete_places1, "Hilltop");
        assertTrue(TestSupport.waitFor(() -> !map.polylines.isEmpty()));
        assertLine(HERE, HILLTOP);
        View navigate = finder.findViewById(R.id.ima);
        assertEquals(View.VISIBLE, navigate.getVisibility());
        navigate.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The navigation URI takes the destination field's text as its query.
        assertEquals("google.navigation:q=" + text(R.id.autocomplete_places1), intent.getData().toString());
    }

    // Each clear button empties the map; clear origin and clear all reset the distance.
    @Test
    public void clearButtons() throws Exception {
        open();
        for (int button : new int[]{R.id.cross1, R.id.cross, R.id.iv_map1}) {
            // Each button gets a fresh route, because the previous button cleared it.
            tapRoute();
            finder.findViewById(button).performClick();
            assertTrue(map.markers.isEmpty() && map.polylines.isEmpty());
            // cross1 is exempt from the distance check.
            if (button != R.id.cross1) assertEquals("Distance", text(R.id.tv_map));
        }
    }

    // The map type button cycles through the four types.
    @Test
    public void mapTypeButtonCycles() throws Exception {
        open();
        View button = finder.findViewById(R.id.map_type);
        // Each click moves to the next type, and after 4 the button wraps back to 1.
        for (int type : new int[]{2, 3, 4, 1}) {
            button.performClick();
            assertEquals(type, map.mapType);
        }
    }

    // Offline, the screen opens on the no-internet dialog; Retry asks again, OK opens settings.
    @Test
    public void offlineShowsNoInternetDialog() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        // The dialog is shown during setup, before any tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(R.id.txttitleids)).getText().toString());
        // Retry dismisses the dialog and shows a new one, so the latest dialog must be a different
        // instance that is showing.
        dialog.findViewById(R.id.txtbtncancelids).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing() && !dialog.isShowing());
        again.findViewById(R.id.txtbtnids).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    // Directions parser: a malformed answer draws nothing and leaves the map and text as they were.
    @Test
    public void malformedDirectionsDrawNothing() throws Exception {
        open();
        // Set after open, so the screen starts against the normal service and only the directions
        // request gets the non-directions file.
        Launchpage.mapsApiBaseUrl = service.baseUrl() + "moreapps.txt?";
        map.click(HERE);
        map.click(HILLTOP);
        // A progress dialog that is no longer showing marks the finished request.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(map.polylines.isEmpty());
        assertEquals("Distance", text(R.id.tv_map));
        // The no-route panel stays hidden here, unlike for an answer without routes.
        assertEquals(View.GONE, finder.findViewById(R.id.tv_linear).getVisibility());
    }

    // A directions answer without routes shows the no-route message in place of the map.
    @Test
    public void noRouteShowsMessage() throws Exception {
        open();
        Launchpage.mapsApiBaseUrl = service.baseUrl() + "noroute.json?";
        map.click(HERE);
        map.click(HILLTOP);
        View noRoute = finder.findViewById(R.id.tv_linear);
        // The panel is awaited because the answer arrives off the main thread; the map container
        // is then hidden in its place.
        assertTrue(TestSupport.waitFor(() -> noRoute.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, noRoute.getVisibility());
        assertEquals(View.GONE, finder.findViewById(R.id.llll_map).getVisibility());
    }
}
