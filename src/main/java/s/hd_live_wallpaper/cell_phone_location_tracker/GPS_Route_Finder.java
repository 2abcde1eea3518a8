/*
 * Lets the user pick a route start and end, either by choosing two places from autocomplete
 * suggestions or by tapping two points on the map, then draws the route and shows its duration and
 * distance. A pick runs through placeClickListener, an async place lookup and
 * placeDetailsCallback; a tap runs through onMapTap. Both feed buildDirectionsUrl, then
 * DirectionsDownloadTask, which hands the JSON to DirectionsParseTask to draw a polyline. The
 * pickingOrigin and pickingDestination flags decide which role a picked place takes; focus changes
 * and text edits set them. Static fields such as googleMap, currentLocation, distanceText and
 * pathLabels are shared state. googleMap stays null until onMapReady runs, and currentLocation
 * until initLocation finds a fix.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.locations.PlaceAutocompleteAdapter;
import app.tasks.CompleteListener;
import locations.RouteInstructions;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import utils.AppPrefs;
import utils.DirectionsJsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;

public class GPS_Route_Finder extends AppCompatActivity
        implements  OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Static, so the static moveCameraToCurrentLocation can reach it. It is null until onMapReady
     * assigns it, and methods that use it before then depend on a null check or a caught
     * NullPointerException.
     */
    static GoogleMap googleMap;
    /**
     * Filled by DirectionsParseTask from the first entry of each parsed path, with durationText
     * from the second. Both are shown in distanceView as the duration followed by the distance in
     * brackets.
     */
    public static String distanceText = "";
    public static String durationText = "";
    /**
     * Static device position, set in initLocation from the last known GPS or network fix or by the
     * one-shot listener. Several handlers skip their own-location work while it is null.
     */
    static Location currentLocation;
    /**
     * myLatLng is the device position, used as the route start when no origin place was picked.
     * placeLatLng and destinationLatLng hold the places picked for origin and destination.
     */
    static LatLng myLatLng, startPoint, endPoint, placeLatLng, destinationLatLng;
    /**
     * Replaced by RouteInstructions.stepTexts after each successful parse, and emptied whenever a
     * destination place is picked.
     */
    public static ArrayList<String> pathLabels = new ArrayList();
    /**
     * Passed as the bounds argument of the one PlaceAutocompleteAdapter that both autocomplete
     * fields share.
     */
    private static final LatLngBounds sydneyBounds = new LatLngBounds(new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));

    /**
     * Options for the marker of the latest map tap, rebuilt on every tap in onMapTap.
     */
    public static MarkerOptions tapMarkerOptions;
    public static LatLng clickLatLng;
    /**
     * Coordinates of the most recently parsed route point, overwritten for every point in
     * DirectionsParseTask.onPostExecute.
     */
    public static double parsedLat, parsedLng;
    /**
     * pickingOrigin and pickingDestination tell placeDetailsCallback which role a picked place
     * fills. hasPlaceOrigin records that an origin place was picked, so a later route starts at
     * that place instead of at the device.
     */
    boolean pickingOrigin, pickingDestination, hasPlaceOrigin;
    /**
     * Written by computeDistance, which then reads it back for its return value.
     */
    double centralAngle;
    LocationRequest locationRequest;
    String originAddress;
    private double startLat, startLng, endLat, endLng, routeDistance;

    private Marker currentMarker, startMarker, endMarker;
    Polyline routePolyline;
    /**
     * originEditText and originAutoComplete are looked up by the same view id, and so are
     * destinationEditText and destinationAutoComplete, so each pair names one widget.
     */
    private AutoCompleteTextView originEditText, destinationEditText, originAutoComplete, destinationAutoComplete;
    ProgressDialog progressDialog;
    private double myLat, myLng;
    SharedPreferences prefs;
    private GeoDataClient geoDataClient;
    private PlaceAutocompleteAdapter placesAdapter;
    private FusedLocationProviderClient locationClient;
    /**
     * Positions of picked places, one added per pick. The clear handlers empty it.
     */
    private final ArrayList<LatLng> markerPoints = new ArrayList<>();
    private MarkerOptions startMarkerOptions, endMarkerOptions;
    /**
     * routeMarkerOptions is the set that the camera fits after a place pick, so markers stay in it
     * until a clear empties the list. tapMarkerOptionsList only gathers options.
     */
    ArrayList<MarkerOptions> routeMarkerOptions = new ArrayList<>(), tapMarkerOptionsList = new ArrayList<>();
    ImageView mapTypeButton;
    RelativeLayout mapLayout;
    ImageView clearOriginButton, clearDestinationButton;
    TextView distanceView, stepsButtonView;
    LinearLayout noRouteLayout;
    /**
     * Set from the GPS provider state in initLocation. onMapReady adds the current-location marker
     * only while it is true.
     */
    boolean gpsEnabled = false;
    protected GoogleApiClient apiClient;
    LocationListener locationListener;
    ImageView clearAllButton;
    LinearLayout navigateLayout;
    boolean navigating;
    /**
     * Captured once in onCreate. The text watchers test this snapshot, not the live connection
     * state.
     */
    NetworkInfo activeNetwork = null;
    /**
     * Holds at most two taps: the first is the route start, the second the route end. A third tap
     * starts over.
     */
    ArrayList<LatLng> tappedPoints;
    boolean placeSelected;
    /**
     * The type the map-type button will apply next, not the type on screen. It starts at
     * satellite.
     */
    int mapType = GoogleMap.MAP_TYPE_SATELLITE;
    /**
     * Saved map-type preference plus one. onMapReady applies it after mapType, so it decides the
     * first type shown.
     */
    private int savedMapType;

    /**
     * Parses the directions JSON in the background and draws the route on the map.
     */
    private class DirectionsParseTask extends android.os.AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected
        List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // Runs off the UI thread. Any failure is printed and leaves routes null, including the
            // JSON error when the download returned an empty string; onPostExecute then draws
            // nothing.
            JSONObject jObject;
            DirectionsJsonParser parser;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                parser = new DirectionsJsonParser();
                routes = parser.parse(jObject);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return routes;
        }

        /**
         * Runs on the UI thread. A null result only closes the progress dialog. An empty route
         * list also swaps the map for the no-route layout. Otherwise each route becomes a blue,
         * 10-pixel-wide polyline.
         */
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            ArrayList<LatLng> points;
            PolylineOptions lineOptions;
            LatLng position;

            if (result == null) {
                progressDialog.dismiss();
            } else if (result.size() < 1) {
                progressDialog.dismiss();
                noRouteLayout.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.GONE);
                return;
            } else {
                // Traversing through all the points
                for (int i = 0; i < result.size(); i++) {
                    // Each route gets its own point list and line options, so every route is drawn
                    // as a separate polyline.
                    points = new ArrayList<>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        // Path entries are read by index: entry 0 holds the distance text, entry 1
                        // the duration text, and every later entry one lat/lng point. A path of
                        // five entries gives a line of three points.
                        HashMap<String, String> point = path.get(j);

                        if (j == 0) {    // Get distance from the list
                            distanceText = point.get("distance");
                        } else if (j == 1) { // Get duration from the list
                            durationText = point.get("duration");
                        } else {
                            parsedLat = Double.parseDouble(point.get("lat"));
                            parsedLng = Double.parseDouble(point.get("lng"));
                            position = new LatLng(parsedLat, parsedLng);
                            points.add(position);
                        }

                    }

                    // Adding all the points to polyline options
                    lineOptions.addAll(points);
                    lineOptions.width(10);
                    lineOptions.color(Color.BLUE);

                    // Drawing the route polyline on the map
                    routePolyline = googleMap.addPolyline(lineOptions);

                    // Restores the map in case an earlier empty result had hidden it behind the
                    // no-route layout.
                    if (mapLayout.getVisibility() == View.GONE) {
                        mapLayout.setVisibility(View.VISIBLE);
                    }
                    noRouteLayout.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }

                // Take over the parsed step texts
                for (int i = 0; i < RouteInstructions.steps.size(); i++) {
                    // Assigns the same list on every pass. When there are no steps the loop body
                    // never runs, so pathLabels keeps its previous content.
                    pathLabels = RouteInstructions.stepTexts;
                }

                // A duration of "12 mins" and a distance of "4.1 km" show as "12 mins(4.1 km)".
                // With several routes, the values of the last route are shown.
                distanceView.setText(durationText + "(" + distanceText + ")");
            }
        }

        /**
         * Creates a progress dialog that cannot be cancelled and shows it before parsing;
         * onPostExecute dismisses it. Each task replaces the shared progressDialog field. The show
         * call is guarded because a window token that is no longer valid throws BadTokenException.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (GPS_Route_Finder.this != null) {
                progressDialog = new ProgressDialog(GPS_Route_Finder.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                try {
                    progressDialog.show();
                } catch (WindowManager.BadTokenException b) {
                    b.printStackTrace();
                }
            }

        }
    }

    // Downloads the directions JSON
    private class DirectionsDownloadTask extends android.os.AsyncTask<String, Void, String> {

        // Downloading data in non-ui thread
        @Override
        protected
        String doInBackground(String... directionsUrl) {

            // For storing data from web service
            String data = "";

            // Any exception leaves data as "", which DirectionsParseTask turns into a null result.
            try {
                // Fetching the data from web service
                data = downloadUrl(directionsUrl[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        // Runs on the UI thread
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Start parsing the downloaded data
            DirectionsParseTask parseTask = new DirectionsParseTask();

            // The parse starts from onPostExecute, so it begins only after the download has
            // finished. The parse work itself still runs in the background.
            parseTask.execute(result);

        }
    }

    // Move the camera to the given point
    private void moveCameraTo(LatLng latLng) {

        // Move the map's camera to the same location.
        CameraPosition camPos = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .build();
        // Animates to zoom 15 centred on the given point.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    /**
     * Does nothing while currentLocation is null. Otherwise it animates to the device position and
     * reverse-geocodes the first address line as the title. It then adds a green marker and
     * records its options in routeMarkerOptions, so later camera fits include it.
     */
    private void addCurrentLocationMarker() {
        // move the camera to current location marker
        try {
            if (currentLocation != null) {
                CameraPosition camPos = new CameraPosition.Builder()
                        .target(new LatLng(
                                currentLocation.getLatitude(),
                                currentLocation.getLongitude()
                        ))
                        .zoom(15)
                        .bearing(0)
                        .build();

                CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
                googleMap.animateCamera(camUpd3);

                MarkerOptions markerOptions = new MarkerOptions();
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

                Geocoder geocoder = new Geocoder(this);
                String address = "";

                // An empty address list leaves the title empty. An IOException from the geocoder
                // is caught below, after the camera has moved but before the marker is added.
                List<Address> addresses = geocoder.getFromLocation(currentLocation.getLatitude(),
                        currentLocation.getLongitude(), 1);
                if (addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }

                // add the marker
                markerOptions.position(latLng).title(address);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                currentMarker = googleMap.addMarker(markerOptions);
                routeMarkerOptions.add(markerOptions);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static helper that only animates the camera to zoom 15 on currentLocation. A null location
     * or map raises a NullPointerException, which is caught and printed.
     */
    public static void moveCameraToCurrentLocation() {
        // move the camera to current location marker
        try {
            CameraPosition camPos = new CameraPosition.Builder()
                    .target(new LatLng(
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude()
                    ))
                    .zoom(15)
                    .bearing(0)
                    .build();

            CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
            googleMap.animateCamera(camUpd3);

            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            markerOptions.position(latLng);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
      }

    /**
     * Reads the whole response body line by line and joins the lines without separators, which
     * keeps JSON intact. Exceptions inside the try are swallowed, so callers get "" instead of an
     * error; only closing the stream can throw IOException out.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();


            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine strips line endings, and the loop stops at end of stream.
            while ((line = br.readLine()) != null) {

                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {

        } finally {
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }

    // Builds the Google Directions API URL between two points
     private String buildDirectionsUrl(LatLng origin, LatLng dest) {

        // value of origin parameter
        String strOrigin = "origin=" + origin.latitude + "," + origin.longitude;

        // value of destination parameter
        String strDest = "destination=" + dest.latitude + "," + dest.longitude;

        // Key
        String key = "key=" + getResources().getString(R.string.api_key_nearby);

        // Building the parameters
        String param;
        // For origin (12.5, 77.25) and destination (12.6, 77.3) the parameters become
        // "origin=12.5,77.25&destination=12.6,77.3&key=…&sensor=false", appended after the base
        // URL and "directions/json?".
        param = strOrigin + "&" + strDest + "&" + key + "&" + "sensor=false";

        // Building the url
        return Launchpage.mapsApiBaseUrl + "directions/json?" + param;

    }


    // instantiate map
    private void initMap() {

        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // getMapAsync returns at once, and onMapReady sets googleMap later. Code that runs in
        // between sees a null map.
        MapsInitializer.initialize(this);

    }

    /**
     * Wires the views, the places autocomplete, the map and the location lookup. Listeners that
     * react to text changes are attached only after the initial setText calls, so those calls do
     * not clear the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_tools);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Mobile Location Tracker");

                // The map-type preference comes from the app's own named preference file, which is
                // separate from the default preferences read above.
                SharedPreferences settings = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);

        originAutoComplete  =  findViewById(R.id.autocomplete_places);
        destinationAutoComplete   =  findViewById(R.id.autocomplete_places1);


        // One adapter serves both fields, and one click listener is set below. Which role a pick
        // fills therefore depends on the picking flags, not on the widget that was tapped.
        geoDataClient = Places.getGeoDataClient(getApplicationContext());
        placesAdapter = new PlaceAutocompleteAdapter(getApplicationContext(), geoDataClient, sydneyBounds, null);
        originAutoComplete.setAdapter(placesAdapter);
        destinationAutoComplete.setAdapter(placesAdapter);

        originAutoComplete.setOnItemClickListener(placeClickListener);
        destinationAutoComplete.setOnItemClickListener(placeClickListener);

        // used for fetching current location
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        savedMapType = settings.getInt(AppPrefs.MAP_TYPE_KEY, 0);
        // A stored 0 becomes 1, which is GoogleMap.MAP_TYPE_NORMAL. A stored 1 becomes 2,
        // satellite.
        savedMapType += 1;

        mapTypeButton =  findViewById(R.id.map_type);
        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press applies the type held in mapType, then advances it. Starting from
                // satellite, presses show satellite, terrain, hybrid, normal, then satellite
                // again.
                if (googleMap != null)
                {
                    if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mapType = GoogleMap.MAP_TYPE_TERRAIN;
                    } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        mapType = GoogleMap.MAP_TYPE_HYBRID;
                    } else if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        mapType = GoogleMap.MAP_TYPE_NORMAL;
                    }
                }
            }
        });

        clearAllButton   =  findViewById(R.id.iv_map1);
        navigateLayout = findViewById(R.id.ima);
        CoordinatorLayout parentLayout =  findViewById(R.id.layout);
        mapLayout = findViewById(R.id.llll_map);
        noRouteLayout = findViewById(R.id.tv_linear);

        originEditText = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);
        destinationEditText = (AutoCompleteTextView) findViewById(R.id.autocomplete_places1);
        // Focus is requested before the focus listener is attached further down, so this first
        // focus does not run onDestinationFocusChanged.
        destinationEditText.requestFocus();


        initMap();

        // Build google API client
        buildApiClient();

        // Check network connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }

        /* If a network is available, read the last known location;
         * otherwise show the no-internet dialog.
         */
        if (activeNetwork != null) {
            // Offline, initLocation is skipped, so gpsEnabled stays false and currentLocation
            // keeps whatever value the static field already had.
            initLocation();
        } else {
            showErrorDialog(GPS_Route_Finder.this, R.string.internet_title, R.string.internet_message);
        }

        clearOriginButton  = findViewById(R.id.cross);
        clearDestinationButton   =  findViewById(R.id.cross1);

        new LinearLayoutManager(GPS_Route_Finder.this);

        clearOriginButton.setOnClickListener(this);
        clearDestinationButton.setOnClickListener(this);

        navigateLayout.setOnClickListener(new View.OnClickListener() {
            // Removes the earlier current and start markers and puts a green marker at the fused
            // last location. It also stores that position in clickLatLng.
            private void markLocation(Location lastKnownLocation) {
                if (lastKnownLocation == null) return;
                // Earlier current and start markers are removed before the new one is added at the
                // last known location. A null location leaves the map as it is.
                if (currentMarker != null) currentMarker.remove();
                if (startMarker != null) startMarker.remove();
                clickLatLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                currentMarker = googleMap.addMarker(new MarkerOptions().position(clickLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            }

            @Override
            public void onClick(View v) {
                // Does nothing until a device location is known. The navigation intent uses the
                // raw destination text as its query. Failures in starting it are printed, and the
                // marker update still follows.
                if (currentLocation != null) {
                    try {
                        // open navigation to the destination
                        myLat = currentLocation.getLatitude();
                        myLng = currentLocation.getLongitude();
                        Intent intent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("google.navigation:q=" + destinationEditText.getText().toString()));
                        startActivity(intent);
                        navigating = true;
                        locationRequest = LocationRequest.create();
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        locationRequest.setInterval(1000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With neither location permission granted, the marker step is skipped, but
                    // navigation has already been launched.
                    if (ContextCompat.checkSelfPermission(GPS_Route_Finder.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(GPS_Route_Finder.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationClient.getLastLocation()
                            .addOnSuccessListener(GPS_Route_Finder.this, lastKnownLocation -> markLocation(lastKnownLocation));
                }
            }
        });

        // Runs before the origin text watcher is attached, so setting this text does not clear the
        // map or the destination.
        if (currentLocation != null)
        {
            originEditText.setText("Your location");
        }

        originEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onOriginFocusChanged(v, hasFocus);
            }
        });

        destinationEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onDestinationFocusChanged(v, hasFocus);
            }
        });

        distanceView = findViewById(R.id.tv_map);
        stepsButtonView = (TextView) findViewById(R.id.tv_mapp);
        stepsButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSteps(v);
            }
        });

        tappedPoints = new ArrayList<>();


        // Typing a new origin clears the map and the destination
        originEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Any change to the origin text, including changes made by code, clears the map,
            // empties the destination and switches to origin picking.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // check network connection
                if (activeNetwork != null) {
                    if (googleMap != null) {
                        googleMap.clear();
                    }
                    placeSelected = false;
                    destinationEditText.setText("");
                    // Emptying the destination can fire its own watcher, which sets the
                    // destination flags. These lines run afterwards, so origin picking wins.
                    pickingOrigin = true;
                    pickingDestination = false;
                } else {
                    showErrorDialog(GPS_Route_Finder.this, R.string.internet_title, R.string.internet_message);
                }
            }
        });

        destinationEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // check network connection
                if (activeNetwork != null) {
                    // Typing in the destination field marks it as the one that the next pick will
                    // fill.
                    pickingDestination = true;
                    placeSelected = false;
                    pickingOrigin = false;

                    // A text change after any tap drops the tapped points and clears the map. The
                    // last route line is removed either way.
                    if (tappedPoints.size() >= 1)
                    {
                        tappedPoints.clear();
                        googleMap.clear();
                    }

                    if (routePolyline != null) {
                        routePolyline.remove();
                    }
                } else {
                    showErrorDialog(GPS_Route_Finder.this, R.string.internet_title, R.string.internet_message);
                }
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // Relaxes the StrictMode thread policy for this thread, so blocking calls made on the UI
        // thread, such as the Geocoder lookups in the handlers, are not flagged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
            android.os.StrictMode.setThreadPolicy(policy);
        }

        MapsInitializer.initialize(getApplicationContext());

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll(v);
            }
        });

    }

    /**
     * The flags are set when focus is lost as well as when it is gained.
     */
    private void onOriginFocusChanged(View v, boolean hasFocus) {
        pickingOrigin = true;
        pickingDestination = false;
    }

    /**
     * Like the origin handler, this sets the flags on focus loss as well, but the keyboard is only
     * toggled when focus is gained.
     */
    private void onDestinationFocusChanged(View v, boolean hasFocus) {
        pickingOrigin = false;
        pickingDestination = true;

        if (hasFocus) {
            showKeyboard();
        }
    }

    private void openSteps(View v) {
        startActivity(new Intent(GPS_Route_Finder.this, StepsActivity.class));
    }

    /**
     * Resets the map, taps, picked places, both fields and the distance label. The map is cleared
     * first, so if it is not ready the caught NullPointerException skips every other step.
     */
    private void clearAll(View v) {

        try {
            googleMap.clear();
            tappedPoints.clear();
            markerPoints.clear();
            hideKeyboard();
            originEditText.setText("");
            destinationEditText.setText("");
            originEditText.clearFocus();
            destinationEditText.clearFocus();
            routeMarkerOptions.clear();
            distanceView.setText(getResources().getText(R.string.distance));

        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Handle map tap events
     */
    private void onMapTap(LatLng latLng) {

        try {
            // Hides the navigate button, because a tapped route does not start from the device
            // position.
            if (navigateLayout.getVisibility() == View.VISIBLE) {
                navigateLayout.setVisibility(View.GONE);
            }

            // For taps A, B and C the list holds [A], then [A, B], then [C]: the size-2 list is
            // cleared before C is added.
            if (tappedPoints != null) {
                if (tappedPoints.size() > 1) {
                    tappedPoints.clear();
                }
                tappedPoints.add(latLng);
                tapMarkerOptions = new MarkerOptions().position(latLng);

                String address = "";
                Geocoder geocoder = new Geocoder(this);
                try {
                    // An empty address list throws IndexOutOfBoundsException, which is caught
                    // here, so the marker gets no title.
                    List<Address> addresses = geocoder.getFromLocation(
                            latLng.latitude,
                            latLng.longitude,
                            1);

                    address = addresses.get(0).getAddressLine(0);
                    // add the marker's title
                    tapMarkerOptions.title(address);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // First tap: stores the start, clears the map and resets the distance label. The
                // new green marker is added after the clear, so it is the only marker left.
                if (tappedPoints.size() == 1) {
                    startLat = tappedPoints.get(0).latitude;
                    startLng = tappedPoints.get(0).longitude;
                    moveCameraTo(latLng);
                    if (googleMap != null) {
                        googleMap.clear();
                    }
                    distanceView.setText(getResources().getText(R.string.distance));

                    tapMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                } else if (tappedPoints.size() == 2) {

                    // Second tap: the route runs from the stored first tap to this one. The line
                    // and the label appear when the download and parse tasks finish.
                    endLat = tappedPoints.get(1).latitude;
                    endLng = tappedPoints.get(1).longitude;


                    startPoint = new LatLng(startLat, startLng);
                    endPoint = new LatLng(endLat, endLng);

                    String url = buildDirectionsUrl(startPoint, endPoint);
                    DirectionsDownloadTask downloadTask = new DirectionsDownloadTask();
                    downloadTask.execute(url);

                    // Get the distance between two points
                    computeDistance(startPoint, endPoint);

                    DecimalFormat df = new DecimalFormat("#.##");

                    // The first tap's marker is green and the second's cyan, the same hues used
                    // for the start and end markers of a picked-place route.
                    tapMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
                }
                // Adds the marker for both the first and the second tap. A null map raises a
                // NullPointerException here, which the outer handler catches.
                googleMap.addMarker(tapMarkerOptions);
                tapMarkerOptionsList.add(tapMarkerOptions);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the haversine distance in kilometres between two points
     * and keeps the central angle in centralAngle.
     */
    public double computeDistance(LatLng startPoint, LatLng endPoint) {

        // Earth's radius in kilometres
        double radius = 6371;
        double roundOff;

        try {
            double latPoint1 = startPoint.latitude;
            double latPoint2 = endPoint.latitude;
            double lonPoint1 = startPoint.longitude;
            double lonPoint2 = endPoint.longitude;

            // Latitude and longitude differences in radians, the inputs of the haversine formula.
            double latitudeDiff = Math.toRadians(latPoint2 - latPoint1);
            double longitudeDiff = Math.toRadians(lonPoint2 - lonPoint1);

            // For two points one degree of latitude apart on the same meridian: latitudeDiff is
            // 0.017453 rad, so the first term is sin(0.0087266)² = 7.615e-5, and the second term
            // is 0 because longitudeDiff is 0.
            double pointsDiff = (Math.sin(latitudeDiff / 2) * Math.sin(latitudeDiff / 2)) +
                    (Math.cos(Math.toRadians(latPoint1)) * Math.cos(Math.toRadians(latPoint2))) *
                            (Math.sin(longitudeDiff / 2)) * (Math.sin(longitudeDiff / 2));

            // Continuing the example: 2·asin(√7.615e-5) = 0.017453 rad, and multiplied by 6371
            // this gives about 111.19 km.
            centralAngle = 2 * Math.asin(Math.sqrt(pointsDiff));

            roundOff = radius * centralAngle;
            roundOff = roundOff / 1;

            // The "####" pattern rounds to a whole number without grouping, so 111.19 is logged as
            // 111. The remainder modulo 1000 is formatted the same way, so it also logs 111.
            DecimalFormat infomat = new DecimalFormat("####");
            Log.i("Radius Value", "" + roundOff + "   KM  " + Integer.valueOf(infomat.format(roundOff)).intValue() + " Meter   " + Integer.valueOf(infomat.format(roundOff % 1000)).intValue());
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        // If a point is null, the caught exception leaves centralAngle from an earlier call, or 0
        // on the first call, and that value is returned.
        return radius * centralAngle;

    }

    protected synchronized void buildApiClient() {
        // Uses this activity for both the connection and the failure callbacks, and adds the
        // location and place APIs.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .build();

    }

    /**
     * Handles the place picked from the autocomplete suggestions.
     */
    private final CompleteListener<PlaceBufferResponse> placeDetailsCallback
            = new CompleteListener<PlaceBufferResponse>() {

        // Resets the picked places, map, taps, both fields and the distance label, then closes the
        // dialog. Clearing the origin text also fires its watcher.
        private void clearSelection(Dialog dialog, View view) {
            markerPoints.clear();
            googleMap.clear();
            tappedPoints.clear();
            originEditText.setText("");
            destinationEditText.setText("");
            distanceView.setText(getResources().getText(R.string.distance));
            dialog.dismiss();
        }

        @Override
        public void onComplete(Task<PlaceBufferResponse> task) {
            // Uses the first place in the response. Removes the old route line and end marker,
            // decides the role from the picking flags, starts a route download when a destination
            // is picked, then adds start and end markers and fits the camera.
            try {
                System.out.println("task "+task.getResult());
                PlaceBufferResponse places = task.getResult();

               // A new selection first removes the previous route line and end marker.
               if (routePolyline != null)
                {
                    routePolyline.remove();
                }

                if (endMarker != null) {
                    endMarker.remove();
                }
                startMarkerOptions = new MarkerOptions();
                endMarkerOptions = new MarkerOptions();

                // Create marker points. Adds the first place to the list of place markers
                markerPoints.add(places.get(0).getLatLng());
                startMarkerOptions.position(places.get(0).getLatLng());
                endMarkerOptions.position(places.get(0).getLatLng());

                // With no device location, myLat and myLng keep their earlier values, which are 0
                // at first.
                if (currentLocation != null) {
                    myLat = currentLocation.getLatitude();
                    myLng = currentLocation.getLongitude();
                }

                String address = "";

                // Get my current location (if available)
                Geocoder geocoder = new Geocoder(GPS_Route_Finder.this);
                try {
                    List<Address> addresses;
                    // If this lookup fails, originAddress and myLatLng keep their earlier values;
                    // myLatLng is null if no lookup has succeeded yet.
                    addresses = geocoder.getFromLocation(myLat, myLng, 1);
                    originAddress = addresses.get(0).getAddressLine(0);
                    myLatLng = new LatLng(myLat, myLng);
                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // Get the selected destination/origin when one is selected
                if (pickingOrigin)
                {
                    placeLatLng = places.get(0).getLatLng();
                    System.out.println("lat lng "+placeLatLng);
                    hasPlaceOrigin = true;
                    pickingOrigin = false;
                    pickingDestination = true;
                    hideKeyboard();
                }
                else if (pickingDestination)
                {
                    geocoder = new Geocoder(GPS_Route_Finder.this);
                    destinationLatLng = places.get(0).getLatLng();
                    // With an origin place, the route runs from that place to the destination and
                    // the navigate button is hidden.
                    if (hasPlaceOrigin) {
                        try {
                            if (placeLatLng != null) {
                                List<Address> addresses;
                                addresses = geocoder.getFromLocation(
                                        placeLatLng.latitude,
                                        placeLatLng.longitude,
                                        1);
                                // With no address found, the start marker keeps the destination
                                // position set above.
                                if (addresses.size() > 0) {
                                    address = addresses.get(0).getAddressLine(0);
                                    startMarkerOptions.position(placeLatLng).title(address);
                                }
                                routeDistance = computeDistance(placeLatLng, destinationLatLng);
                                String directionsUrl = buildDirectionsUrl(placeLatLng, destinationLatLng);
                                DirectionsDownloadTask downloadTask = new DirectionsDownloadTask();
                                downloadTask.execute(directionsUrl);
                                if (navigateLayout.getVisibility() == View.VISIBLE) {
                                    navigateLayout.setVisibility(View.GONE);
                                }
                              }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no origin place, the route starts at the device position and the
                        // navigate button is shown. A null myLatLng throws here, and the outer
                        // handler catches it, so no markers are added and the camera stays still.
                        try {
                            List<Address> addresses;
                            addresses = geocoder.getFromLocation(myLatLng.latitude, myLatLng.longitude,1);
                            address = addresses.get(0).getAddressLine(0);
                            startMarkerOptions.position(myLatLng).title(address);
                            String directionsUrl = buildDirectionsUrl(myLatLng, destinationLatLng);
                            routeDistance = computeDistance(myLatLng, destinationLatLng);
                            if (navigateLayout.getVisibility() == View.GONE) {
                                navigateLayout.setVisibility(View.VISIBLE);
                            }
                            DirectionsDownloadTask downloadTask = new DirectionsDownloadTask();
                            downloadTask.execute(directionsUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The destination pick is used up. The step labels stay empty until the next
                    // parse fills them.
                    pickingDestination = false;
                    pathLabels.clear();
                    hideKeyboard();

                    // Dialog for error
                    if (GPS_Route_Finder.this != null) {
                        // An empty origin after a destination pick opens this dialog. It does not
                        // block, so the markers below are still added, and OK clears everything
                        // through clearSelection.
                        if (originEditText.getText().toString().isEmpty()) {

                            final Dialog alertDialog = new Dialog(GPS_Route_Finder.this);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.dia);

                            final TextView messageTextView = (TextView) alertDialog.findViewById(R.id.tv);
                            final Button okButton = (Button) alertDialog.findViewById(R.id.btn);
                            messageTextView.setText(R.string.choose_origin_message);
                            alertDialog.show();
                            okButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    clearSelection(alertDialog, v);
                                }
                            });
                        }
                    }
                }

                // Green marks the start and cyan the end. The end marker's info window opens right
                // away.
                startMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                endMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
                startMarker = googleMap.addMarker(startMarkerOptions);
                endMarker = googleMap.addMarker(endMarkerOptions);

                endMarker.showInfoWindow();

                routeMarkerOptions.add(startMarkerOptions);
                routeMarkerOptions.add(endMarkerOptions);

                tapMarkerOptionsList.add(startMarkerOptions);
                tapMarkerOptionsList.add(endMarkerOptions);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Fits every marker in routeMarkerOptions, including those left from earlier picks
                // or the current-location marker, with 12 pixels of padding.
                for (MarkerOptions markerOpt : routeMarkerOptions) {
                    builder.include(markerOpt.getPosition());
                }
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 12);

                // Fit all markers, then zoom out one step once the animation finishes
                googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        CameraUpdate zout = CameraUpdateFactory.zoomBy(-1);
                        // Zooms out one level once the fit animation ends; a cancelled fit skips
                        // this step.
                        googleMap.animateCamera(zout);
                    }

                    @Override
                    public void onCancel() {

                    }
                });


            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }catch (RuntimeRemoteException rre){
                rre.printStackTrace();
            }

        }
    };

    /**
     * Listener that handles selections from suggestions from the AutoCompleteTextView that
     * displays Place suggestions.
     * Gets the place id of the selected item and issues a request to the Places Geo Data API
     * to retrieve more details about the place.
     */
    private final AdapterView.OnItemClickListener placeClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The place details arrive asynchronously, and placeDetailsCallback handles them.
            final String placeId = placesAdapter.getItem(position).getPlaceId();
            Task<PlaceBufferResponse> placeResult = geoDataClient
                    .getPlaceById(placeId);
            placeResult.addOnCompleteListener(placeDetailsCallback);
        }
    };

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard through both fields' window tokens.
            imm.hideSoftInputFromWindow(originEditText.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(destinationEditText.getWindowToken(), 0);
        }
    }

    /**
     * Show keyboard
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles the soft input with the forced-show flag.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onBackPressed() {

        // Logs a back-press event through Launchpage, then closes the keyboard and finishes the
        // activity.
        Launchpage.logSelectContentEvent(getApplicationContext(), "GPS Route Finder Page Backpress Click", "GPS Route Finder Page Backpress name click", "Backpress");
        hideKeyboard();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item. Only the home item does anything, by passing on to back
        // handling.
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Clearing the origin resets everything, as clearAll does, and hides the navigate
            // button. Setting the origin text to "" also fires its watcher, which clears the map
            // and empties the destination again.
            if (v == clearOriginButton) {
                if (markerPoints.size() == 2) {
                    markerPoints.clear();
                    distanceView.setText(getResources().getText(R.string.distance));
                }
                destinationEditText.setText("");
                distanceView.setText(getResources().getText(R.string.distance));
                markerPoints.clear();
                googleMap.clear();
                routeMarkerOptions.clear();
                hideKeyboard();
                tappedPoints.clear();
                originEditText.setText("");
                if (navigateLayout.getVisibility() == View.VISIBLE) {
                    navigateLayout.setVisibility(View.GONE);
                }

            }
            // Clearing the destination keeps the origin text.
            if (v == clearDestinationButton) {
                // Clearing the destination keeps the origin text. Only the last route line and the
                // end marker are removed.
                if (markerPoints.size() > 1) {
                    markerPoints.clear();
                    distanceView.setText(getResources().getText(R.string.distance));
                }
                hideKeyboard();
                destinationEditText.setText("");
                // Before any route is drawn, routePolyline is null. The caught exception then
                // skips removing the end marker and clearing the taps.
                routePolyline.remove();
                endMarker.remove();
                tappedPoints.clear();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /* Called when the map is ready: sets the map type, adds the current
     * location marker when GPS is on and handles map taps.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Assigns the static field through this, so the static helpers see the same map.
        this.googleMap = googleMap;
        googleMap.setMapType(mapType);
        // Overrides the type set on the line above, so the saved preference decides what is shown
        // first.
        this.googleMap.setMapType(savedMapType);
        // Without either location permission, the method returns before the my-location layer, UI
        // settings and tap listener are set, so map taps do nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Check whether gps is enabled or not

        if (gpsEnabled) {
            // gpsEnabled stays false unless initLocation ran in onCreate, which happens only when
            // a network was available.
            addCurrentLocationMarker();
        }
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.setTrafficEnabled(false);
        this.googleMap.setIndoorEnabled(true);
        this.googleMap.setBuildingsEnabled(true);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);

        // Map taps go to onMapTap, which builds a route from two taps.
        this.googleMap.setOnMapClickListener(latLng -> onMapTap(latLng));
    }

  @Override
    public void onConnectionSuspended(int i) {


    }


    // Opens the system settings
    private void openSettings(Dialog alertDialog, View view) {
        // Opens the system settings screen and closes the dialog that launched it.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
        alertDialog.dismiss();
    }


    // Shows the no-internet dialog again

    private void retryInternetCheck(Context context, Dialog alertDialog, View view) {
        // Shows a fresh dialog, but only if still offline, then dismisses the current one.
        showErrorDialog(context, R.string.internet_title, R.string.internet_message);
        alertDialog.dismiss();
    }


    /**
     * The dialog appears only when AppPrefs.isNetworkAvailable reports offline, so calls made while online
     * show nothing. OK opens system settings, and Retry checks again.
     */
    public void showErrorDialog(Context context, int title, int message) {
        // A null context, or a network that is already available, shows nothing.
        if (context != null) {
            if (!AppPrefs.isNetworkAvailable(context)) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A cancelable dialog can be dismissed with back or an outside touch, without
                // opening settings.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.final_dialog_for_all);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);

                TextView data = (TextView) dialog.findViewById(R.id.txtdataids);
                TextView titles = (TextView) dialog.findViewById(R.id.txttitleids);
                titles.setText(title);
                data.setText(message);

                TextView yesBtn = (TextView) dialog.findViewById(R.id.txtbtnids);
                yesBtn.setText("OK");
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSettings(dialog, v);
                    }
                });

                TextView retryButton = (TextView) dialog.findViewById(R.id.txtbtncancelids);
                retryButton.setText("Retry");
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryInternetCheck(context, dialog, v);
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }


    // initialize the location field
    void initLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Records whether the GPS provider is on; onMapReady reads this value.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // A one-shot listener: it stores the first fix it receives and unregisters itself.
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                currentLocation = location;
                locationManager.removeUpdates(this);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        // The GPS last-known fix is tried first. Without either location permission the method
        // returns with currentLocation still null and no listener registered.
        if (currentLocation == null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        // Falls back to the network provider and registers for updates, with no minimum time or
        // distance.
        if (currentLocation == null) {
            currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }

        // If a fix is already known, the registration is dropped at once. Updates therefore stay
        // registered only when both last-known lookups returned null.
        if (currentLocation != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Disconnects only a connected client; onResume connects it again.
        if (apiClient.isConnected()) {
            Log.v("Google API", "Dis-Connecting");
            apiClient.disconnect();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A client that is neither connected nor connecting is connected. A client that is still
        // connecting empties the destination field. A connected client is left as it is.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        } else {
            if (!apiClient.isConnected()) {
                destinationEditText.setText("");
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

  }
}
