/*
 * Activity with no layout. onCreate reverse-geocodes the position held in AppPrefs.currentLatLng
 * to one address, builds a plain-text share intent with that address and a maps query of the
 * coordinates, opens the chooser and finishes, all in the same call.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;

import utils.AppPrefs;

/**
 * Shares the latest position as its address line and a maps link through the share chooser, then
 * closes. With no position known yet it closes without sharing.
 */
public class ShareLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPrefs.currentLatLng != null) {
            List<Address> list = null;
            try {
                // Asks for at most one result; an IOException leaves list null and the address
                // empty.
                list = new Geocoder(this).getFromLocation(AppPrefs.currentLatLng.latitude,
                        AppPrefs.currentLatLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String addr = "";
            // When no address is found, the share text is only the maps link.
            if (list != null && list.size() > 0) {
                addr = list.get(0).getAddressLine(0);
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My address : ");
            shareIntent.putExtra(Intent.EXTRA_TEXT, addr + "\n http://maps.google.com/maps?q="
                    + AppPrefs.currentLatLng.latitude + "," + AppPrefs.currentLatLng.longitude + "&amp;iwloc=");
            startActivity(Intent.createChooser(shareIntent, "Share Location via"));
        }
        // Runs whether or not anything was shared, so the activity never stays on screen.
        finish();
    }
}
