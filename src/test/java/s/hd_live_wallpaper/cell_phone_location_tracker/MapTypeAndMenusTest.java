/*
 * Robolectric tests that walk every app screen's toolbar and check that the map type chosen in
 * MapTypeSettings is kept and applied. Each test starts with location permissions granted, a fixed
 * position in the shared static AppPrefs.currentLatLng and a local web service running. tearDown
 * clears the position and stops the service so neither reaches later tests. The find helper
 * locates a view by class, pick fires a menu item and returns the activity it started, and mapOf
 * pulls the map out of whichever map fragment a screen uses.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.AddFavoriteLocation;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.CurrentLocationActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.FavoriteLocationActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.LocationHistoryPage;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.MapTypeSettings;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.NearBy;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.PlaceDetailsActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Polylines;
import utils.AppPrefs;
import webservice.MapsWebService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnyAddressGeocoder.class)
public class MapTypeAndMenusTest {
    Application app;
    /**
     * Held so tearDown can stop the server that setUp started.
     */
    MapsWebService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPrefs.currentLatLng = CurrentLocationTest.HERE;
        service = TestSupport.startWebService();
    }

    @After
    public void tearDown() {
        AppPrefs.currentLatLng = null;
        service.stop();
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first view of
     * the given class in that order, or null when none matches; the instanceof test in the loop
     * condition ends the loop at once for leaf views.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Fires the menu item as a tap would, then pops the next activity intent the application
     * recorded; the result is null when the item started nothing, so older starts must be cleared
     * first.
     */
    Intent pick(Menu menu, int id) {
        menu.performIdentifierAction(id, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    // Title, menu (share app, rate, with or without a store app, settings opens MapTypeSettings) and up on each screen.
    @Test
    @SuppressWarnings("unchecked")
    public void actionBarTitleMenuAndUp() {
        // Pairs of screen class and the title its toolbar must show.
        Object[][] screens = {{CurrentLocationActivity.class, "Current Location"},
                {FavoriteLocationActivity.class, "Favourite Locations"}, {AddFavoriteLocation.class, "Add Favourite Location"},
                {MapTypeSettings.class, "Map Type"}, {LocationHistoryPage.class, "Location History"},
                {NearBy.class, "Near By Places"}, {PlaceDetailsActivity.class, "Place Details"}, {Polylines.class, "History on Map"}};
        // The rate item's web fallback is given a bare ResolveInfo so it resolves once activity
        // checks are on, while the market URI stays unresolvable.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        for (Object[] screen : screens) {
            Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) screen[0];
            // Every screen gets the reference extra so PlaceDetailsActivity has a place to load;
            // setup drives create, start and resume.
            AppCompatActivity a = Robolectric.buildActivity(type, new Intent(app, type).putExtra("reference", "p1")).setup().get();
            // Running queued main-thread work and then dropping recorded starts leaves only the
            // menu's own launches for pick to see.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app).clearNextStartedActivities();
            Toolbar bar = find(a.getWindow().getDecorView(), Toolbar.class);
            assertEquals(screen[1], bar.getTitle());
            Menu menu = bar.getMenu();
            // Only AddFavoriteLocation lacks the share item, and the rest of the menu is checked
            // only where it exists.
            assertEquals(type != AddFavoriteLocation.class, menu.findItem(R.id.shareapp) != null);
            if (type != AddFavoriteLocation.class) {
                Intent share = pick(menu, R.id.shareapp);
                assertEquals(Intent.ACTION_CHOOSER, share.getAction());
                Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(a.getString(R.string.share_text_prefix) + " " + a.getString(R.string.share_text_content),
                        send.getStringExtra(Intent.EXTRA_TEXT));
                assertEquals("market://details?id=" + app.getPackageName(), pick(menu, R.id.rate).getDataString());
                // With no store app, rate opens the store's web page.
                shadowOf(app).checkActivities(true);
                assertEquals(web.getData(), pick(menu, R.id.rate).getData());
                // Checks go off again so the next screen's starts are recorded without needing a
                // resolving activity.
                shadowOf(app).checkActivities(false);
                // MapTypeSettings skips the settings item check because it is that screen.
                if (type != MapTypeSettings.class) {
                    assertEquals(MapTypeSettings.class.getName(), pick(menu, R.id.setting).getComponent().getClassName());
                }
            }
            // The toolbar's first ImageButton in search order is the up button; clicking it must
            // finish the activity, and the class name labels any failure.
            find(bar, ImageButton.class).performClick();
            assertTrue(type.getName(), a.isFinishing());
        }
    }

    /**
     * Idles the main looper so pending map callbacks run, then returns the map of the first
     * SupportMapFragment, falling back to the platform MapFragment at R.id.map for screens that
     * use the framework fragment manager; it assumes one of the two exists.
     */
    static GoogleMap mapOf(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) return ((SupportMapFragment) f).map;
        }
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    // The type picked in MapTypeSettings is saved and shown on every map screen.
    @Test
    public void pickedTypeIsSavedAndApplied() {
        MapTypeSettings settings = Robolectric.buildActivity(MapTypeSettings.class).setup().get();
        Spinner spinner = settings.findViewById(R.id.viewspinner);
        // Index 3 is the HYBRID entry, as the fresh activity's selected item below confirms.
        spinner.setSelection(3);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, mapOf(settings).mapType);
        settings.finish();

        // A second, fresh activity must restore the saved choice rather than the spinner's
        // default.
        settings = Robolectric.buildActivity(MapTypeSettings.class).setup().get();
        assertEquals("HYBRID", ((Spinner) settings.findViewById(R.id.viewspinner)).getSelectedItem());
        // A map handed over after the spinner's first layout, as the SDK's does once it has loaded.
        GoogleMap late = new GoogleMap();
        settings.onMapReady(late);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, late.mapType);
        // Each map screen, GPS_Route_Finder included, must open with the saved hybrid type.
        for (Class<? extends FragmentActivity> screen : java.util.List.of(CurrentLocationActivity.class,
                AddFavoriteLocation.class, NearBy.class, Polylines.class, GPS_Route_Finder.class)) {
            assertEquals(screen.getSimpleName(), GoogleMap.MAP_TYPE_HYBRID,
                    mapOf(Robolectric.buildActivity(screen).setup().get()).mapType);
        }
    }
}
