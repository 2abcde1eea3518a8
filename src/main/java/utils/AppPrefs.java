/*
 * Holds the name of the shared preference file and its keys, one static field with the latest
 * position, and two helpers that report network and GPS status through system services.
 */
package utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;

/**
 * The app's preference file name and keys, the GPS and network checks, and the device's latest
 * position, which GpsLocationService keeps up to date.
 */
public class AppPrefs {

    /**
     * The single private preference file that GpsLocationService reads its interval and running
     * flag from.
     */
    public static final String PREFS_NAME = "app_prefs";
    /**
     * Map type chosen in MapTypeSettings, 0 NORMAL to 3 HYBRID. Map screens add 1 before use.
     */
    public static final String MAP_TYPE_KEY = "map_type";
    /**
     * True while background tracking is on, so GpsLocationService stores each fix.
     */
    public static final String SERVICE_RUNNING_KEY = "service_running";
    public static final String INTERVAL_INDEX_KEY = "interval_index";
    /**
     * Stored as a long. GpsLocationService falls back to 600000 when it is absent.
     */
    public static final String INTERVAL_MILLIS_KEY = "interval_millis";

    /**
     * The latest fix, or null before the first one.
     */
    public static LatLng currentLatLng;

    /**
     * True only when there is an active network that reports connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which is why the
        // null check comes before isConnected.
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is switched on, not whether a position has been
        // obtained.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
