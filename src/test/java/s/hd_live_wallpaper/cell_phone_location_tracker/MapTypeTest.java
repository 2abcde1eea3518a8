package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.Spinner;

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
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.MapTypeSettings;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.NearBy;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Polylines;
import utils.AppPrefs;
import webservice.MapsWebService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnyAddressGeocoder.class)
public class MapTypeTest {
    Application app;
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

    static GoogleMap mapOf(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) return ((SupportMapFragment) f).map;
        }
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    // Job 15: the type picked in MapTypeSettings is saved and shown on every map screen.
    @Test
    public void pickedTypeIsSavedAndApplied() {
        MapTypeSettings settings = Robolectric.buildActivity(MapTypeSettings.class).setup().get();
        Spinner spinner = settings.findViewById(R.id.viewspinner);
        spinner.setSelection(3);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, mapOf(settings).mapType);
        settings.finish();

        spinner = Robolectric.buildActivity(MapTypeSettings.class).setup().get().findViewById(R.id.viewspinner);
        assertEquals("HYBRID", spinner.getSelectedItem());
        for (Class<? extends FragmentActivity> screen : java.util.List.of(CurrentLocationActivity.class,
                AddFavoriteLocation.class, NearBy.class, Polylines.class, GPS_Route_Finder.class)) {
            assertEquals(screen.getSimpleName(), GoogleMap.MAP_TYPE_HYBRID,
                    mapOf(Robolectric.buildActivity(screen).setup().get()).mapType);
        }
    }
}
