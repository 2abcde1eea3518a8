/*
 * Screen for choosing a place on a map and saving it, with a user-given title, as a favourite. A
 * point comes from a map tap, a place search result, or the last known position, and becomes
 * currentLatLng. GeocodeTask then finds its address off the main thread, redraws the map with one
 * marker titled by that address, and fills the address text. Tapping the marker's info window
 * opens the save dialog only once a non-empty address is known. Saving writes to FavoriteDatabase
 * and prepends the entry to FavoriteLocationActivity's shared list. The map field stays null until
 * getMapAsync delivers the map, and every map listener is installed in that callback.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.locations.PlaceAutocompleteAdapter;
import app.tasks.CompleteListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import database.FavoriteDatabase;

import model.FavoriteLocation;

import utils.AppPrefs;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;


public class AddFavoriteLocation extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnClickListener {
    /**
     * Passed as the bounds argument to the place autocomplete adapter.
     */
    private static final LatLngBounds SYDNEY_BOUNDS = new LatLngBounds(new LatLng(-34.041458, 150.790100),
            new LatLng(-33.682247, 151.383362));
    /**
     * The last place picked from search, kept in a static field, so it outlives this instance.
     */
    public static LatLng selectedLatLng;
    RelativeLayout searchLayout;
    private FavoriteDatabase favoriteStore;
    private SupportMapFragment mapFragment;
    private GoogleMap map;

    /**
     * Handles the place lookup started by a search suggestion click. With exactly one place it
     * sets the current point, drops a marker, zooms to 16, and, if online, starts GeocodeTask,
     * which replaces the marker. Any other count calls showErrorDialog, which only appears when
     * offline.
     */
    class PlaceResultListener implements CompleteListener<PlaceBufferResponse> {

        public void onComplete(Task<PlaceBufferResponse> task) {
            try {
                PlaceBufferResponse places = task.getResult();
                if (places.getCount() == 1) {
                    Place place = places.get(0);
                    if (AddFavoriteLocation.this.map != null) {
                        AddFavoriteLocation.selectedLatLng = place.getLatLng();
                        if (AddFavoriteLocation.selectedLatLng != null) {
                            AddFavoriteLocation.this.currentLatLng = AddFavoriteLocation.selectedLatLng;

                            Geocoder geocoder = new Geocoder(AddFavoriteLocation.this);
                            try {
                                // This lookup runs on the main thread that delivers the task
                                // result. An IOException or an empty result leaves the address
                                // text unchanged.
                                List<Address> list = geocoder.getFromLocation(AddFavoriteLocation.selectedLatLng.latitude, AddFavoriteLocation.selectedLatLng.longitude, 1);
                                if (list.size() > 0) {
                                    String address = list.get(0).getAddressLine(0);
                                    AddFavoriteLocation.this.addressText.setText(address);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A temporary marker; GeocodeTask clears the map and adds the
                            // address-titled one when it finishes.
                            AddFavoriteLocation.this.map.addMarker(new MarkerOptions().position(AddFavoriteLocation.this.currentLatLng).title("My Location").snippet("click to save Location"));
                            AddFavoriteLocation.this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(AddFavoriteLocation.this.currentLatLng, 16.0f));
                            if (AppPrefs.isNetworkAvailable(AddFavoriteLocation.this)) {
                                new GeocodeTask(AddFavoriteLocation.this).execute(new LatLng[]{AddFavoriteLocation.selectedLatLng});
                            }

                        }
                    }
                } else {
                    AddFavoriteLocation.this.showErrorDialog(AddFavoriteLocation.this, R.string.internet_title, R.string.internet_message);
                }
                // Releases the place buffer after the single place has been read.
                places.release();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (RuntimeRemoteException e) {
                e.printStackTrace();
            } catch (RuntimeExecutionException e) {
                // The lookup failed, for example when the connection dropped.
                e.printStackTrace();
            }
        }
    }

    class PlaceItemClickListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Looks up the full place for the clicked suggestion's id; placeCallback receives the
            // result.
            AddFavoriteLocation.this.geoDataClient.getPlaceById(AddFavoriteLocation.this.placeAdapter.getItem(position).getPlaceId()).addOnCompleteListener(AddFavoriteLocation.this.placeCallback);
        }
    }

    /**
     * Reverse-geocodes the first LatLng it is given on a background thread while a spinner dialog
     * shows. It returns the first address line, or "" when there is no context, the lookup fails,
     * or nothing is found.
     */
    private class GeocodeTask extends AsyncTask<LatLng, Void, String> {
        Context context;
        ProgressDialog progressDialog;

        public GeocodeTask(Context context) {
            this.context = context;
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setTitle("Loading...");
        }

        protected String doInBackground(LatLng... params) {
            if (this.context != null) {
                Geocoder geocoder = new Geocoder(this.context);
                double latitude = params[0].latitude;
                double longitude = params[0].longitude;
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0).getAddressLine(0);
                }
            }
            // An empty result keeps the save dialog closed, because the info window click handler
            // requires a non-empty address.
            return "";
        }

        /**
         * Runs on the main thread. The marker goes at currentLatLng as it is when the task ends,
         * not at the point passed in.
         */
        protected void onPostExecute(String address) {
            if (this.context != null) {
                this.progressDialog.dismiss();
                // Clearing first leaves exactly one marker on the map.
                AddFavoriteLocation.this.map.clear();
                AddFavoriteLocation.this.currentAddress = address;
                AddFavoriteLocation.this.marker = AddFavoriteLocation.this.map.addMarker(new MarkerOptions().position(
                        AddFavoriteLocation.this.currentLatLng).title(AddFavoriteLocation.this.currentAddress).snippet("click to save Location"));
                // Opens the info window at once, so the user can tap it to save.
                AddFavoriteLocation.this.marker.showInfoWindow();
                AddFavoriteLocation.this.addressText.setText(String.valueOf(AddFavoriteLocation.this.currentAddress));
            }
        }

        protected void onPreExecute() {
            this.progressDialog.show();
        }
    }

    private AutoCompleteTextView searchInput;
    ImageView mapTypeButton;
    /**
     * The type the next button press applies. Presses go satellite, terrain, hybrid, normal, then
     * back to satellite.
     */
    int mapType = GoogleMap.MAP_TYPE_SATELLITE;
    /**
     * Read from preferences in onCreate and applied when the map becomes ready.
     */
    int savedMapType;

    /**
     * Attached to the search field, but all three callbacks do nothing.
     */
    class SearchTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Asks for a title for the given address and coordinates. An empty title shows a custom toast
     * and keeps the dialog open; a non-empty one dismisses the dialog and saves.
     */
    private void showSaveDialog(final String address, final double lat, final double lng) {

        final View dialogView = LayoutInflater.from(this).inflate(R.layout.favorite_location_dialog, null);
        final EditText username = (EditText) dialogView.findViewById(R.id.fav_dlg_etId);

        final TextView tvSave = (TextView) dialogView.findViewById(R.id.fav_dlg_saveBtnId);
        final TextView tvCancel = (TextView) dialogView.findViewById(R.id.fav_dlg_cancelBtnId);


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        final AlertDialog mdialog = dialogBuilder.create();
        mdialog.show();


        tvSave.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Only an exactly empty title is rejected; a title of spaces is accepted.
                if (username.getText().toString().equals("")) {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout));

                    TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
                    text.setText("Please Enter Title");


                    Toast toast = new Toast(AddFavoriteLocation.this);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();


                } else {
                    mdialog.dismiss();
                    // Saves to the database, which gives the entry its id, and also inserts the same
                    // entry at index 0 of the shared list, so the newest entry comes first there. The
                    // list is null when this screen was restored without the list screen.
                    FavoriteLocation favorite = new FavoriteLocation(DateFormat.getDateTimeInstance().format(new Date()),
                            username.getText().toString(), address, lat, lng);
                    AddFavoriteLocation.this.favoriteStore.addFavorite(favorite);
                    if (FavoriteLocationActivity.favoriteLocations != null)
                        FavoriteLocationActivity.favoriteLocations.add(0, favorite);
                }
            }
        });


        tvCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mdialog.dismiss();

            }
        });


    }

    /**
     * The point that markers, geocoding and saving all use; currentAddress holds its address and
     * stays "" until a geocode succeeds.
     */
    private LatLng currentLatLng;
    private String currentAddress = "";


    ImageView crossButton;


    /**
     * Does nothing while a network is available, so callers with network get no visible error.
     * Offline, it shows a dialog whose OK opens the system settings and whose Retry runs this
     * check again.
     */
    public void showErrorDialog(final Context context, int title, int message) {

        if (!AppPrefs.isNetworkAvailable(context)) {


            final Dialog dialog = new Dialog(context);
            // The feature must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.final_dialog_for_all);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);


            TextView text = (TextView) dialog.findViewById(R.id.txtdataids);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txttitleids);
            txt_title.setText(title);
            text.setText(message);
            TextView dialogButton = (TextView) dialog.findViewById(R.id.txtbtnids);
            dialogButton.setText("OK");

            dialogButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {


                    Intent intent = new Intent("android.settings.SETTINGS");
                    AddFavoriteLocation.this.startActivity(intent);
                    dialog.dismiss();

                }
            });

            TextView dialogButton2 = (TextView) dialog.findViewById(R.id.txtbtncancelids);
            dialogButton2.setText("Retry");
            dialogButton2.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {

                    // Retry re-checks the network. If it is still offline, a new dialog opens
                    // before this one is dismissed; once online, this dialog simply closes.
                    showErrorDialog(context, R.string.internet_title, R.string.internet_message);


                    dialog.dismiss();

                }
            });
            dialog.show();
        }


    }

    /**
     * Forces the soft keyboard open when the search field is tapped.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Logs the press. An open search panel is collapsed instead of leaving the screen.
     */
    public void onBackPressed() {
        Launchpage.logSelectContentEvent(AddFavoriteLocation.this.getApplicationContext(), "Add Favourite Location Page Backpress Click", "Add Favourite Location Page Backpress name click", "Backpress");
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            this.searchLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the cross button is routed here; it clears the query and hides the keyboard.
     */
    public void onClick(View view) {
        if (view == crossButton) {
            this.searchInput.setText("");
            hideKeyboard();
        }
    }

    private GeoDataClient geoDataClient;
    private PlaceAutocompleteAdapter placeAdapter;
    /**
     * Shared callback objects: the first receives place lookups, and the second starts them from
     * suggestion clicks.
     */
    private CompleteListener<PlaceBufferResponse> placeCallback = new PlaceResultListener();
    private AdapterView.OnItemClickListener placeClickListener = new PlaceItemClickListener();

    private ImageView searchButton;
    private TextView addressText;
    private Marker marker;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fav_location);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Favourite Location");
        this.crossButton = findViewById(R.id.cross);
        this.searchLayout = (RelativeLayout) findViewById(R.id.rel);
        this.searchInput = (AutoCompleteTextView) findViewById(R.id.fav_dlg_etId);
        // The Places client serves both the suggestion adapter and the place-by-id lookups.
        this.geoDataClient = Places.getGeoDataClient(this.getApplicationContext());
        this.placeAdapter = new PlaceAutocompleteAdapter(this.getApplicationContext(), this.geoDataClient, SYDNEY_BOUNDS, null);
        this.searchInput.setAdapter(this.placeAdapter);
        this.searchInput.setOnItemClickListener(this.placeClickListener);

        SharedPreferences settings = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);
        // Reads the stored map type, with 0 when none is saved.
        AddFavoriteLocation.this.savedMapType = settings.getInt(AppPrefs.MAP_TYPE_KEY, 0);
        // The stored map type plus one; a stored 3 gives 4.
        AddFavoriteLocation.this.savedMapType += 1;

        mapTypeButton = (ImageView) findViewById(R.id.map_type);
        mapTypeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (map != null) {
                    // Each press applies the current value and then advances it. The first press
                    // gives satellite, because mapType starts as satellite.
                    if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        mapType = GoogleMap.MAP_TYPE_TERRAIN;
                    } else if (mapType == GoogleMap.MAP_TYPE_TERRAIN) {
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        mapType = GoogleMap.MAP_TYPE_HYBRID;
                    } else if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        mapType = GoogleMap.MAP_TYPE_NORMAL;

                    }
                }
            }
        });


        this.mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fav_loc_id);
        this.addressText = (TextView) findViewById(R.id.fav_Det_AddressId);
        this.searchButton = (ImageView) findViewById(R.id.search_loc_fab_id);
        this.favoriteStore = new FavoriteDatabase(this.getApplicationContext());
        this.searchButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Toggles the search panel between shown and gone; an INVISIBLE panel is left as
                // it is.
                if (searchLayout.getVisibility() == View.GONE) {
                    searchLayout.setVisibility(View.VISIBLE);
                } else if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        crossButton.setOnClickListener(this);
        searchInput.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                showKeyboard();

            }
        });
        searchInput.addTextChangedListener(new SearchTextWatcher());
        // The callback runs once the map is ready, and everything that needs the map is set up
        // inside it.
        this.mapFragment.getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {

                AddFavoriteLocation.this.map = googleMap;
                map.setMapType(mapType);
                // Overrides the line above, so the stored choice wins: a stored 0 gives 1, the
                // normal map type.
                map.setMapType(savedMapType);

                // Without a location permission the map gets no my-location layer and no start
                // marker, but still takes taps and searches.
                if (ContextCompat.checkSelfPermission(AddFavoriteLocation.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AddFavoriteLocation.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // Only when both fine and coarse location are denied; granting either one
                    // shows the position.
                } else {
                    // Shows the device position layer, which the platform allows only with a
                    // location permission.
                    AddFavoriteLocation.this.map.setMyLocationEnabled(true);
                    AddFavoriteLocation.this.map.getCameraPosition();
                    // With no stored last position there is no start marker, and the user must tap
                    // or search.
                    if (AppPrefs.currentLatLng != null) {
                        AddFavoriteLocation.this.currentLatLng = AppPrefs.currentLatLng;
                        AddFavoriteLocation.this.map.addMarker(new MarkerOptions().position(AddFavoriteLocation.this.currentLatLng).title("My Location").snippet("click to save Location"));
                        AddFavoriteLocation.this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(AddFavoriteLocation.this.currentLatLng, 16.0f));
                        if (AppPrefs.isNetworkAvailable(AddFavoriteLocation.this)) {
                            // The start address is looked up only when online.
                            new GeocodeTask(AddFavoriteLocation.this).execute(new LatLng[]{AddFavoriteLocation.this.currentLatLng});
                        }
                    }
                }
                // Each tap starts its own GeocodeTask with its own progress dialog.
                AddFavoriteLocation.this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    public void onMapClick(LatLng latLng) {
                        // Offline the tap is ignored, so the point stays paired with its address.
                        if (AppPrefs.isNetworkAvailable(AddFavoriteLocation.this)) {
                            AddFavoriteLocation.this.currentLatLng = latLng;
                            new GeocodeTask(AddFavoriteLocation.this).execute(new LatLng[]{AddFavoriteLocation.this.currentLatLng});
                        }
                    }
                });

                // Saving needs both a point and a non-empty address; otherwise the tap does
                // nothing.
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    public void onInfoWindowClick(Marker marker) {
                        if (AddFavoriteLocation.this.currentLatLng != null && AddFavoriteLocation.this.currentAddress != null && !AddFavoriteLocation.this.currentAddress.equals("")) {
                            AddFavoriteLocation.this.showSaveDialog(AddFavoriteLocation.this.currentAddress, AddFavoriteLocation.this.currentLatLng.latitude, AddFavoriteLocation.this.currentLatLng.longitude);
                        }
                    }
                });

                // Returning null from getInfoWindow keeps the default window frame, filled with
                // the snippet text built by getInfoContents.
                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    public View getInfoContents(Marker marker) {
                        View view = AddFavoriteLocation.this.getLayoutInflater().inflate(R.layout.marker_add_fac_loc, null);
                        ((TextView) view.findViewById(R.id.address_snippet_id)).setText(marker.getSnippet());
                        return view;
                    }

                    public View getInfoWindow(Marker marker) {
                        return null;
                    }
                });
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Shows the network error dialog, which appears only when offline.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        showErrorDialog(this, R.string.internet_title, R.string.internet_message);
    }

    /**
     * Hides the keyboard using the search field's window token.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) AddFavoriteLocation.this.getSystemService(INPUT_METHOD_SERVICE); /*get System service*/
        if (inputMethodManager != null)  /* if input Method Manager not null*/
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
