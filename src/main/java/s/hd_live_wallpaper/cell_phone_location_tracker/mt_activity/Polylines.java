/*
 * Plots the stored location history on a Google map. Once the map fragment reports ready,
 * onMapReady applies the map type read from shared preferences and calls drawHistory. drawHistory
 * walks LocationHistoryPage.historyRecords in order, drops a numbered marker at each position,
 * redraws a polygon through every position so far, then moves the camera to the first record.
 * Marker icons come from markerBitmap, which draws the 1-based index onto the marker drawable
 * through drawLabelOnBitmap. A button cycles the map type, and the options menu offers share, rate
 * and settings.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

import database.FavoriteDatabase;
import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import utils.AppPrefs;

public class Polylines extends AppCompatActivity implements
        GoogleMap.OnMapClickListener {

    String currentTitle;
    /**
     * Holds the type the map-type button will apply on its next click, not the type currently
     * shown; it starts at satellite.
     */
    int mapTypeIndex = GoogleMap.MAP_TYPE_SATELLITE;
    private GoogleMap googleMap;
    /**
     * The preference value plus one, passed unchanged to setMapType once the map is ready.
     */
    private int savedMapType;
    public PolygonOptions polygonOptions;
    ImageView mapTypeButton;
    FavoriteDatabase favoriteDatabase;
    LatLng lastLatLng;
    /**
     * Static, so the list is shared by every instance of this class; drawHistory clears it before
     * filling it.
     */
    public static ArrayList<LatLng> points = new ArrayList<LatLng>();
    /**
     * drawHistory appends to this list and, unlike points, does not clear it first.
     */
    ArrayList<String> titles = new ArrayList<String>();

    /**
     * Returns a mutable copy of the drawable with label centred on it in white, 15 density-scaled
     * pixels high, with a one-pixel black shadow.
     */
    public Bitmap drawLabelOnBitmap(int drawableId, String label) {

        Resources resources = getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);

        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // A decoded bitmap can report a null config; ARGB_8888 is used then so that copy still has
        // a format to produce.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // A Canvas needs a mutable bitmap, and the decoded resource is not guaranteed to be one,
        // so drawing happens on a mutable copy.
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.rgb(255, 255, 255));
        // Example: at density 2.0 the text size is 30 pixels.
        int textSize = (int) (15 * scale);
        paint.setTextSize(textSize);

        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK);

        Rect textRect = new Rect();
        paint.getTextBounds(label, 0, label.length(), textRect);

        // x is the left edge that centres the text width, and y is the baseline placed half the
        // text height below the centre. Example: a 60x80 canvas and 20x14 text bounds give x = 20
        // and y = 47.
        canvas.drawText(label, (canvas.getWidth() - textRect.width()) / 2,
                (canvas.getHeight() + textRect.height()) / 2, paint);

        return bitmap;

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    public void drawHistory() {
        if (points != null)
            points.clear();

        favoriteDatabase.close();

        // When the history is empty, nothing is drawn and the camera does not move.
        if (LocationHistoryPage.historyRecords.size() != 0) {

            for (int i = 0; i < LocationHistoryPage.historyRecords.size(); i++) {
                currentTitle = LocationHistoryPage.historyRecords.get(i).getAddress();

                titles.add(currentTitle);

                final LatLng latLng = new LatLng(LocationHistoryPage.historyRecords.get(i).getLatitude(),
                        LocationHistoryPage.historyRecords.get(i).getLongitude());
                lastLatLng = latLng;
                points.add(latLng);

                // Marker numbers are 1-based, so the first record shows 1; the 0.5,0.5 anchor
                // centres the icon on the position.
                googleMap.addMarker(new MarkerOptions().title(LocationHistoryPage.historyRecords.get(i).getAddress()).position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap(i + 1))).anchor(0.5f, 0.5f));

                // A new polygon through every point gathered so far is added on each pass, so n
                // records leave n overlapping polygons, each one vertex larger than the last.
                polygonOptions = new PolygonOptions();
                polygonOptions.addAll(points);
                polygonOptions.strokeColor(Color.BLUE);
                polygonOptions.strokeWidth(3);
                // The colour is ARGB, with alpha 0x7f making the grey fill about half transparent.
                polygonOptions.fillColor(Color.parseColor("#7f778088"));

                googleMap.addPolygon(polygonOptions);

            }
            // This line is reached only for a non-empty history, so points holds at least one
            // entry. The camera centres on the first listed record.
            CameraPosition cp = new CameraPosition.Builder().target(points.get(0)).bearing(0).zoom(17)
                    .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poly);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        setTitle("History on Map");

        // When nothing has been stored yet, the saved type defaults to 0.
        SharedPreferences sharedPreferences = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);
        savedMapType = sharedPreferences.getInt(AppPrefs.MAP_TYPE_KEY, 0);

        // The stored value is offset by one to match the GoogleMap constants: stored 0 becomes
        // MAP_TYPE_NORMAL (1), and stored 1 becomes MAP_TYPE_SATELLITE (2).
        savedMapType = savedMapType + 1;

        mapTypeButton = (ImageView) findViewById(R.id.map_type);
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) {
                    // Each click applies the type held in mapTypeIndex and advances it, so clicks
                    // cycle through satellite, terrain, hybrid and normal. Clicks before the map
                    // is ready are ignored.
                    if (mapTypeIndex == GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapTypeIndex = GoogleMap.MAP_TYPE_SATELLITE;
                    } else if (mapTypeIndex == GoogleMap.MAP_TYPE_SATELLITE) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mapTypeIndex = GoogleMap.MAP_TYPE_TERRAIN;
                    } else if (mapTypeIndex == GoogleMap.MAP_TYPE_TERRAIN) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        mapTypeIndex = GoogleMap.MAP_TYPE_HYBRID;
                    } else if (mapTypeIndex == GoogleMap.MAP_TYPE_HYBRID) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        mapTypeIndex = GoogleMap.MAP_TYPE_NORMAL;
                    }
                }
            }
        });

        new MarkerOptions();
        // The database is opened here and closed again inside drawHistory.
        favoriteDatabase = new FavoriteDatabase(getApplicationContext());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback runs on the UI thread after the map loads; until then googleMap is null,
        // which the button click checks.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {

                Polylines.this.googleMap = googleMap;

                Polylines.this.googleMap.setMapType(savedMapType);
                drawHistory();

                // If neither location permission is reported granted, the method returns before
                // the my-location layer is turned on.
                if (androidx.core.content.ContextCompat.checkSelfPermission(Polylines.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(Polylines.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Reached only when at least one location permission was reported granted by the
                // check above.
                googleMap.setMyLocationEnabled(true);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Unlike the details screen, the menu here is inflated with no API-level check.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home is handled outside the else-if chain below, so the remaining checks still run after
        // going back.
        if (id == android.R.id.home) {
            onBackPressed();

        }
        if (id == R.id.shareapp) {
            String shareTitle = getString(R.string.share_title);
            String shareBody1 = getString(R.string.share_text_prefix);
            String shareBody2 = getString(R.string.share_text_content);

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody1 + " " + shareBody2);
            startActivity(Intent.createChooser(share, getTitle()));
        } else if (id == R.id.rate) {
            // The market: scheme is tried first; if no activity handles it, the same package id is
            // opened as a web page.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (id == R.id.setting) {
            Intent i = new Intent(Polylines.this, MapTypeSettings.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If drawing the number runs out of memory, the plain marker drawable is returned instead,
     * without a label.
     */
    public Bitmap markerBitmap(int count) {
        Bitmap bitmap;
        try {
            bitmap = drawLabelOnBitmap(R.drawable.marker, String.valueOf(count));
        } catch (OutOfMemoryError e) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
        }
        return bitmap;

    }

}
