/*
 * Shows a map with a spinner for choosing one of four map types and remembers the choice in shared
 * preferences under AppPrefs.MAP_TYPE_KEY. The spinner is filled and set to the saved index in
 * onCreate. The map arrives later through getMapAsync and onMapReady, so the spinner handler may
 * run while map is still null; it then only saves the choice, and onMapReady applies the saved
 * type itself. The options menu offers sharing, rating and up navigation.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import utils.AppPrefs;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;

/**
 * Implements OnMapReadyCallback so that the map fragment hands its GoogleMap to onMapReady.
 */
public class MapTypeSettings extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs; every use in the spinner handler checks for null first.
     */
    private GoogleMap map;
    private SharedPreferences prefs;
   Spinner mapTypeSpinner;

    /**
     * Holds the restored spinner index; it is only used to preselect the spinner.
     */
    int mapType = 0;

    /**
     * The list order fixes the index-to-type mapping (0 NORMAL to 3 HYBRID), which the switch
     * below and the "+1" rule in onMapReady both rely on. It must be called after prefs is
     * assigned.
     */
    private void setupMapTypeSpinner() {
        mapTypeSpinner = (Spinner) findViewById(R.id.viewspinner);
        final List<String> mapTypes = new ArrayList<String>();
        mapTypes.add("NORMAL");
        mapTypes.add("SATELLITE");
        mapTypes.add("TERRAIN");
        mapTypes.add("HYBRID");


        final ArrayAdapter<String> mapTypeAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, mapTypes);
        mapTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mapTypeAdapter.notifyDataSetChanged();

        mapTypeSpinner.setAdapter(mapTypeAdapter);

        // With no saved value, index 0 selects NORMAL.
        mapType = prefs.getInt(AppPrefs.MAP_TYPE_KEY, 0);
        mapTypeSpinner.setSelection(mapType);



        mapTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Example: picking index 2 sets TERRAIN now and saves 2; the next onMapReady
                // applies 2 + 1 = 3, which is GoogleMap.MAP_TYPE_TERRAIN.
                switch (i) {
                    case 0:
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        break;
                    case 1:
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        }
                        break;
                    case 2:
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        }
                        break;
                    case 3:
                        if (map != null) {
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        }
                        break;
                    default:
                        break;
                }
                // The index is saved even when map is still null, so the choice survives until
                // onMapReady applies it.
                Editor editor = prefs.edit();
                editor.putInt(AppPrefs.MAP_TYPE_KEY, i);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Animates to a fixed target at zoom 15 with bearing 0, facing north; a NullPointerException
     * from a missing map is caught and logged.
     */
    private void moveCameraToDefault() {
        try {
            final CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(17.4180872, 78.4564333))
                    .zoom(15.0f)
                    .bearing(0)
                    .build();
            map.animateCamera(
                    CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // The saved spinner position plus one is the GoogleMap type constant, as in the switch above.
        this.map.setMapType(prefs.getInt(AppPrefs.MAP_TYPE_KEY, 0) + 1);
        // setMyLocationEnabled requires a location permission. Without fine or coarse location the
        // method returns here, so the map keeps only its type, with no zoom controls and no camera
        // move.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);

        } else {
            return;
        }
        this.map.setTrafficEnabled(false);
        this.map.setIndoorEnabled(true);
        this.map.setBuildingsEnabled(true);

        this.map.getUiSettings().setZoomControlsEnabled(true);


        moveCameraToDefault();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Launchpage.logSelectContentEvent(getApplicationContext(),"Map Type Page Backpress Click","Map Type Page Backpress name click","Backpress");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maptypelayout);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Map Type");


        prefs = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);


        // The map callback runs on the main thread after onCreate returns, so prefs is set before
        // onMapReady reads it.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        setupMapTypeSpinner();



    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main1, menu);
        return true;
    }

    /**
     * Every case falls through to the super call, whose result is returned; the share, rate and
     * home actions run before it.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {



            case R.id.shareapp:
                String shareText = getString(R.string.share_title);
                String firstPartofshareText = getString(R.string.share_text_prefix);
                String secondPartofshareText = getString(R.string.share_text_content);

                Intent intent_share = new Intent(Intent.ACTION_SEND);
                intent_share.setType("text/plain");
                intent_share.putExtra(Intent.EXTRA_SUBJECT, shareText);
                intent_share.putExtra(Intent.EXTRA_TEXT, firstPartofshareText + " " + secondPartofshareText);
                startActivity(Intent.createChooser(intent_share, getTitle()));

                break;
            case R.id.rate:


                // The market: scheme needs an installed app that handles it. Without one, the
                // store's web page opens instead.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;


        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the same plain-text share chooser as the menu's share item, using the activity title
     * as the chooser title.
     */
    public void sharethisapp(View v) {

        String shareTitle = getString(R.string.share_title);
        String firstPartofshareText = getString(R.string.share_text_prefix);
        String secondPartofshareText = getString(R.string.share_text_content);


        Intent intent_share = new Intent(Intent.ACTION_SEND);
        intent_share.setType("text/plain");

        intent_share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent_share.putExtra(Intent.EXTRA_TEXT, firstPartofshareText + " " + secondPartofshareText);


        startActivity(Intent.createChooser(intent_share, getTitle()));



    }
}
