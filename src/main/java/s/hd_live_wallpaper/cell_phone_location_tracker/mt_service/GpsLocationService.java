/*
 * Runs as a location foreground service: it posts its notification first, then reads the saved
 * update interval and registers itself with the GPS and network providers. Every update from
 * either provider refreshes the shared AppPrefs.currentLatLng. Only GPS updates that arrive while
 * the running flag in the preference file is true go on to be reverse-geocoded and inserted into
 * FavoriteDatabase as a dated LocationRecord. onDestroy undoes what onCreate set up: it
 * unregisters the listener and closes the database.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import database.FavoriteDatabase;
import model.LocationRecord;
import utils.AppPrefs;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;

/**
 * Foreground service that listens to the GPS and network providers at the interval saved by
 * LocationHistoryPage (10 minutes by default). Every fix becomes AppPrefs.currentLatLng. While
 * AppPrefs.SERVICE_RUNNING_KEY is true, each GPS fix is also stored as a LocationRecord.
 */
public class GpsLocationService extends Service implements LocationListener {

    private static final String CHANNEL_ID = "location_service";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Dates come out as year-month-day, and times on a 12-hour clock with an AM/PM marker.
     * SimpleDateFormat keeps internal state, and in the code shown both instances are only used
     * from onLocationChanged.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
    /**
     * Set in onCreate and needed again in onDestroy to remove this same listener.
     */
    private LocationManager locationManager;
    /**
     * Opened once in onCreate and closed in onDestroy, so every insert between those two calls
     * shares one handle.
     */
    private FavoriteDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a service started with startForegroundService must call startForeground soon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW lets the ongoing notification show without sound. The channel must
            // exist before the builder below posts to CHANNEL_ID on API 26 and up.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Location Tracker",
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.cell)
                .setContentTitle("Location Tracker");
        // The three-argument startForeground that declares a location service type exists only
        // from API 29 (Q). Older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }

        db = new FavoriteDatabase(getApplicationContext());
        // The interval is read once, when the service is created. With no saved value it is 600000
        // ms, which is 10 minutes. A new interval takes effect only once the service is created
        // again.
        long interval = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE)
                .getLong(AppPrefs.INTERVAL_MILLIS_KEY, 600000);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without fine location permission no updates are requested. The service still stays in
        // the foreground, but onLocationChanged is never called.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A minimum distance of 0 means updates are paced by time alone. Both providers
                // share this listener, so each one delivers its own updates to onLocationChanged.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, this);
            }
        }
    }

    /**
     * Geocodes on the calling (main) thread; an address that cannot be found is stored as "".
     */
    @Override
    public void onLocationChanged(Location location) {
        // This runs before the filter below, so network updates also move the shared position.
        AppPrefs.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // A network update, or any update while tracking is off, stops here. The flag is read on
        // every update, so turning tracking on or off takes effect without restarting the service.
        if (!LocationManager.GPS_PROVIDER.equals(location.getProvider())
                || !getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE)
                .getBoolean(AppPrefs.SERVICE_RUNNING_KEY, false)) {
            return;
        }
        String address = "";
        List<Address> addresses = null;
        try {
            // At most one result is asked for. An IOException leaves addresses null, so the
            // address stays "" and the record is still stored.
            addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0);
        }
        // A single Date feeds both formats, so a record's date and time always describe the same
        // instant.
        Date now = new Date();
        db.insert(new LocationRecord(address, location.getLatitude(), location.getLongitude(),
                dateFormat.format(now), timeFormat.format(now)));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // Updates are removed before the database closes, so no late callback can insert into a
        // closed database.
        locationManager.removeUpdates(this);
        db.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and can only be started.
        return null;
    }
}
