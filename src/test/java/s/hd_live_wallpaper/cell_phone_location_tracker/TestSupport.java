/*
 * Helpers the Robolectric tests share: shadows that make Filter and Geocoder behave as on a
 * device, and a wait loop that advances the paused main looper while worker threads run.
 * startWebService is called in setUp, so screens built afterwards read the local service's URLs
 * from the static fields it sets.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.Filter;

import com.google.android.libraries.places.compat.Places;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import webservice.MapsWebService;

/**
 * Shared by the tests: waiting on the main looper while background work finishes, and the local
 * web-service replacement with the example data.
 */
public final class TestSupport {

    /** Lets Filter run its real code, on its own worker thread as on a device. */
    @Implements(Filter.class)
    public static class WorkerFilter {
    }

    /** A geocoder that finds an address for every point, as a device's does. */
    @Implements(Geocoder.class)
    public static class AnyAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.UK);
            // Built from the raw doubles, so 51.5 and -0.12 give "Near 51.5,-0.12"; max is ignored
            // and exactly one address always comes back.
            address.setAddressLine(0, "Near " + lat + "," + lng);
            return List.of(address);
        }
    }

    /** Runs the main looper, moving its clock on, until the condition holds or about 20 s pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms give the 20 s of looper time; each failed round also sleeps 50 ms of
        // real time.
        for (int i = 0; i < 400; i++) {
            // Idling moves the fake clock so posted and delayed main-thread work runs; the real
            // sleep below gives worker threads time, which the fake clock does not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Starts the replacement over src/test/resources/webservice and points the app's settings at it. */
    public static MapsWebService startWebService() throws Exception {
        File data = new File("src/test/resources/webservice");
        MapsWebService service = MapsWebService.start(0, new File(data, "places.json"), new File(data, "files"));
        // These statics stay set after stop; nothing here resets them.
        Launchpage.mapsApiBaseUrl = service.baseUrl();
        Launchpage.promoAdsUrl = service.baseUrl() + "pramotionaladds.txt";
        Launchpage.moreAppsSourceUrl = service.baseUrl() + "moreapps.txt";
        Places.serviceUrl = service.baseUrl();
        return service;
    }
}
