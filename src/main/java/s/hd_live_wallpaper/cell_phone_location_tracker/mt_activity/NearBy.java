/*
 * Shows a Google map of the user's position and lets the user search for nearby places of a chosen
 * type. A search builds a Places nearby-search URL from AppPrefs.currentLatLng and the spinner
 * choice. FetchPlacesTask downloads the JSON off the UI thread, and PlacesParseTask parses it with
 * JsonPlacesParser and places one marker per result, recording its reference, name and vicinity in
 * three maps keyed by marker id. Those maps feed the custom info window and the details screen
 * that opens when an info window is tapped. When the location is missing, searchNearby moves
 * through permission, rationale, app-settings and GPS dialogs, and returning from GPS settings
 * with GPS on restarts GpsLocationService.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;

import adapter.PlaceTypeAdapter;
import utils.AppPrefs;
import util.JsonPlacesParser;

public class NearBy extends androidx.appcompat.app.AppCompatActivity {
	/**
	 * Both arrays are read from resources in onCreate and indexed by the same spinner position:
	 * the names fill the spinner and the types go into the query. searchNearby treats position 0
	 * as no selection.
	 */
	String[] placeTypes = null, placeTypeNames = null;
	/**
	 * Null until getMapAsync hands the map to setupMap; cycleMapType and PlacesParseTask check for
	 * null, so before that they do nothing.
	 */
	GoogleMap map;
	Spinner placeTypeSpinner;
	ImageView mapTypeButton;
	/**
	 * markerReferences, markerNames and markerVicinities are filled together, keyed by the same
	 * m.getId() string, so a marker from a search has an entry in all three. The "My Location" marker
	 * from setupMap has none, so lookups for it return null.
	 */
	HashMap<String, String> markerReferences = new HashMap<>();
	HashMap<String, String> markerNames = new HashMap<>();
	HashMap<String, String> markerVicinities = new HashMap<>();
	/**
	 * Holds the value the next map-type press passes to setMapType, not the one last applied.
	 * Starting at 2, presses pass 2, 3, 4, 1, 2 and so on. Any value outside 1 to 4 makes presses
	 * do nothing.
	 */
	int mapType = GoogleMap.MAP_TYPE_SATELLITE;
	@SuppressLint("StaticFieldLeak")
	private class FetchPlacesTask extends AsyncTask<String, Integer, String> {
		String result = null;
		Context context = null;
		ProgressDialog progressDialog;

		public FetchPlacesTask(Context context) {
			this.context = context;
			this.progressDialog = new ProgressDialog(context);			
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage("Loading Please Wait...");
			this.progressDialog.show();	
		}

		@Override
		protected String doInBackground(String... inputUrl) {
			try {
				// downloadUrl logs its own connect and read errors and returns an empty string, so
				// a failed request usually arrives here as "" rather than null.
				result = downloadUrl(inputUrl[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (context != null) {
				this.progressDialog.dismiss();
				// Null and empty both mean no body, so no parse runs and the map keeps its current
				// markers.
				if (result != null && !result.equals("")) {
					new PlacesParseTask(context).execute(result);
				}
			}
		}

	}
	@SuppressLint("StaticFieldLeak")
	private class PlacesParseTask extends
			AsyncTask<String, Integer, List<HashMap<String, String>>> {

		JSONObject json;
		Context context = null;

		public PlacesParseTask(Context context) {
			this.context = context;
		}

		@Override
		protected List<HashMap<String, String>> doInBackground(String... resultString) {
			List<HashMap<String, String>> mapList = null;
			JsonPlacesParser parser;
			try {
				json = new JSONObject(resultString[0]);
				parser = new JsonPlacesParser();
				// Any failure, including text that is not valid JSON, is logged and leaves mapList
				// null, which onPostExecute reports with the No Location Found toast.
				mapList = parser.parse(json);
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return mapList;
		}

		@Override
		protected void onPostExecute(List<HashMap<String, String>> mapList) {
			if (map != null && context != null) {
				// clear removes every marker, including the My Location marker added in setupMap,
				// before the new results are drawn.
				map.clear();
				if (mapList != null) {
					// Centers on the stored position at zoom 12, a wider view than the zoom 14
					// used in setupMap.
					map.animateCamera(CameraUpdateFactory.newLatLngZoom( AppPrefs.currentLatLng, 12));
					for (int i = 0; i < mapList.size(); i++) {
						MarkerOptions markerOptions = new MarkerOptions();
						HashMap<String, String> mapObj = mapList.get(i);
						// Each result must carry lat and lng strings; Double.parseDouble throws on
						// a missing or non-numeric value, and nothing here catches it.
						double lat = Double.parseDouble(mapObj.get("lat"));
						double lng = Double.parseDouble(mapObj.get("lng"));
						String placeName = mapObj.get("place_name");
						String vicinity = mapObj.get("vicinity");
						markerOptions.position(new LatLng(lat, lng));
						markerOptions.title(placeName + " : " + vicinity);
						Marker m = map.addMarker(markerOptions);
                        // The marker id is the shared key: openPlaceDetails reads the reference,
                        // and the info window adapter reads the name and vicinity, by the tapped
                        // marker's id.
                        markerReferences.put(m.getId(), mapObj.get("reference"));
                        markerNames.put(m.getId(), placeName);
                        markerVicinities.put(m.getId(), vicinity);
					} 
				} else {
					// Reached only when parsing failed; a successful parse that returns zero
					// places leaves the map cleared and shows no message.
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.toast_layout));
					TextView text = layout.findViewById(R.id.toast_text_1);
					text.setText("No Location Found");
					Toast toast = new Toast(NearBy.this);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			}
		}
	}
	/**
	 * When the platform says a rationale is due, this opens the app-settings dialog instead of
	 * asking again. Otherwise it asks, and the answer comes back to onRequestPermissionsResult
	 * under the same requestCode, which is 32 from searchNearby.
	 */
	private void requestLocationPermission(String permission, int requestCode) {
		// If we should give explanation of requesting permission
		if(ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
		}
		else // Location permission is not granted yet. Request it.
		{
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}
	private void showEnableGpsDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Request code 19 must match the check in onActivityResult. The
							// service is restarted only if GPS is on when the screen returns.
							startActivityForResult(intent, 19);
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
						}
					});
		builder.create().show();
	}
	/**
	 * Checks the network first and shows the no-internet dialog when offline. The My Location
	 * marker has no stored reference, so for it the extra is null.
	 */
	private void openPlaceDetails(Marker marker) {
        if (AppPrefs.isNetworkAvailable(this)) {
            Intent placesDetailsIntent = new Intent(getBaseContext(), PlaceDetailsActivity.class);
            placesDetailsIntent.putExtra("reference", markerReferences.get(marker.getId()));
            startActivity(placesDetailsIntent);
        } else {
            showNoInternetDialog(NearBy.this, R.string.internet_title, R.string.internet_message);
        }
	}
	/**
	 * Shows the dialog only while offline, so a call made while connected does nothing. OK opens
	 * the system settings. Retry calls this method again before dismissing, so a new dialog
	 * appears only if the device is still offline.
	 */
	@SuppressLint("SetTextI18n")
	public void showNoInternetDialog(final Context context, final int errortitle,
									 final int errorMessage) {
		if (!AppPrefs.isNetworkAvailable(context)) // returns boolean, true-with
		// connection, false-without
		{
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.final_dialog_for_all);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
			TextView dataid = dialog.findViewById(R.id.txtdataids);
			TextView titleid = dialog.findViewById(R.id.txttitleids);
			titleid.setText(errortitle);
			dataid.setText(errorMessage);
			TextView yesBtn = dialog.findViewById(R.id.txtbtnids);
			yesBtn.setText("OK");
			yesBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			TextView retryButton = dialog.findViewById(R.id.txtbtncancelids);
			retryButton.setText("Retry");
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNoInternetDialog(context, R.string.internet_title, R.string.internet_message);
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, such as 10 from the Play services error dialog, get only the super
		// call.
		if(requestCode==19){
			if (AppPrefs.isGpsEnabled(this)) {
				restartGpsService(GpsLocationService.class);
			}	
		}
	}


	@Override
	public void onBackPressed() { 
 super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby);
		// The view is a CardView held through its FrameLayout superclass; only its click listener
		// is used.
		FrameLayout find = (CardView) findViewById(R.id.btn_find);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Near By Places");
		SharedPreferences settings = getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
		// Missing or zero saved map type gives 1 after the increment below. A saved 3 gives 4.
		savedMapType = settings.getInt(AppPrefs.MAP_TYPE_KEY, 0);
		savedMapType = savedMapType + 1;
		mapTypeButton = findViewById(R.id.map_type);
		// Presses cycle whatever type is showing; savedMapType affects only the first display in
		// setupMap.
		mapTypeButton.setOnClickListener(this::cycleMapType);
		placeTypes = getResources().getStringArray(R.array.place_type);
		placeTypeNames = getResources().getStringArray(R.array.place_type_name);
		PlaceTypeAdapter adapter = new PlaceTypeAdapter(getApplicationContext(), placeTypeNames);
		placeTypeSpinner = findViewById(R.id.spr_place_type);
		placeTypeSpinner.setAdapter(adapter);
		// Without Play services neither the map nor the find button is wired up, so map stays
		// null, searches cannot start and map-type presses do nothing.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if (status != ConnectionResult.SUCCESS) { 
			int requestCode = 10;
			GooglePlayServicesUtil.getErrorDialog(status, this, requestCode).show();
		} else {
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // setupMap runs later, on the UI thread, once the map is ready.
            fm.getMapAsync(this::setupMap);
			new StringBuffer("API_KEY_PART_1").reverse();
			new StringBuffer("API_KEY_PART_2").reverse();
			new StringBuffer("API_KEY_PART_3").reverse();
			// A tap can arrive before setupMap has run; the fetch still happens, but
			// PlacesParseTask skips drawing while map is null.
			find.setOnClickListener(this::searchNearby);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu only on API 11 and later; earlier versions get no items, but true is
		// still returned.
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main, menu);
		} 
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// There is no break, so after onBackPressed the id checks below still run, none of them
		// matches home, and the method ends in the super call.
		case android.R.id.home:
			onBackPressed();
		}
		if (item.getItemId() == R.id.shareapp) {
			String subject = getString(R.string.share_title);
			String a = getString(R.string.share_text_prefix);
			String b = getString(R.string.share_text_content);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, a + " " + b);
			startActivity(intent.createChooser(intent, getTitle()));
		} else if (item.getItemId() == R.id.rate) {
			// Tries the Play Store app's market URI first and falls back to the web page when no
			// activity can handle it.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent ratingIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(ratingIntent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		} else if (item.getItemId() == R.id.setting) {
			startActivity(new Intent(this, MapTypeSettings.class));
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Stops any running service whose class name matches serviceClass, then starts
	 * GpsLocationService, so a running instance is replaced by a fresh start.
	 */
	private void restartGpsService(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				Intent intent = new Intent(getApplicationContext(), GpsLocationService.class);
				stopService(intent);
			}
		}
		// start the service
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(new Intent(getApplicationContext(), GpsLocationService.class));
		} else {
			startService(new Intent(getApplicationContext(), GpsLocationService.class));
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 32 is the code used by searchNearby, requestLocationPermission and showPermissionDialog.
		switch (requestCode) {
			case 32: {
				// If request is cancelled, the result arrays are empty.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted, so make sure GPS is enabled.
					if(!AppPrefs.isGpsEnabled(this)){
						showEnableGpsDialog();
					}
				}
				else
				{
					// If permission is denied and a rationale is due, the dialog explains and asks
					// again. If it is denied with no rationale due, which happens when the user
					// has chosen not to be asked again, only app settings can grant it.
					if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						showPermissionDialog();
					}
					else
					{
						showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
					}
				}
			}
			default: {
				break;
			}
		}
	}
	@Override
	protected void onResume() {
	super.onResume();
	}
	/**
	 * Read once in onCreate as the saved setting plus one, and used only in setupMap.
	 */
	private int savedMapType;
	// Cycles the map through the types 1 to 4
	private void cycleMapType(View v) {
		// Each press applies the stored value and stores the next one, so the first press always
		// shows satellite, even when savedMapType made setupMap show another type.
		if (map != null) {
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
	private void setupMap(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setMapType(mapType);
        // mapType and savedMapType are both passed to setMapType, in this order, so savedMapType
        // is the last value given before any button press.
        map.setMapType(savedMapType);
        // The location layer, My Location marker, tap handler and custom info window are set up
        // only if one of the two location permissions is already granted. Without either, search
        // markers use the default info window, which shows the "name : vicinity" title.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            // When currentLatLng is null, no marker is added and the camera keeps its default
            // view.
            if (AppPrefs.currentLatLng != null) {
                googleMap.addMarker(new MarkerOptions().position(AppPrefs.currentLatLng).title("My Location"));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom( AppPrefs.currentLatLng, 14));
            }
            map.setOnInfoWindowClickListener(this::openPlaceDetails);
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    // getInfoWindow returns null, so the Maps API keeps its default frame and uses
                    // this view only as the contents. The My Location marker has no map entries,
                    // so both texts are set to null.
                    View v = getLayoutInflater().inflate(R.layout.customformarker, null);
                    TextView nameView = v.findViewById(R.id.tv_lat);
                    TextView vicinityView = v.findViewById(R.id.tv_lng);
                    nameView.setText(markerNames.get(marker.getId()));
                    vicinityView.setText(markerVicinities.get(marker.getId()));
                    return v;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
            });
        }
    }
	/**
	 * Checks the network, then the location, then the spinner choice; with a location and position
	 * 0 selected, nothing happens. Example: at 12.5, 77.6 with spinner type t, the query reads
	 * location=12.5,77.6&radius=5000&type=t&sensor=true, followed by the key.
	 */
	private void searchNearby(View v) {
		System.out.println("working");
		if (AppPrefs.isNetworkAvailable(this)) {
			if (AppPrefs.currentLatLng != null) {
				int selectedPosition = placeTypeSpinner.getSelectedItemPosition();
				String type = placeTypes[selectedPosition];
				if (selectedPosition != 0) {
					StringBuilder placesURL = new StringBuilder(Launchpage.mapsApiBaseUrl + "place/nearbysearch/json?");
					String location = "location=" + AppPrefs.currentLatLng.latitude + "," + AppPrefs.currentLatLng.longitude;
					placesURL.append(location);
					placesURL.append("&radius=5000");
					placesURL.append("&type=" + type);
					placesURL.append("&sensor=true");
					String key = "&key=" + getResources().getString(R.string.api_key_nearby);
					placesURL.append(key);
					FetchPlacesTask placesTask = new FetchPlacesTask(this);
					String url = placesURL.toString();
					placesTask.execute(url);
				}
			} else {
				// No location yet. With fine permission granted, the only remedy offered is the
				// GPS dialog, and nothing happens if GPS is already on. Without that permission,
				// it is requested under code 32.
				if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
					if (!AppPrefs.isGpsEnabled(this)) {
						showEnableGpsDialog();
					}
				} else {
					requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 32);
				}
			}
		} else {
			showNoInternetDialog(this, R.string.internet_title, R.string.internet_message);
		}
	}
	@SuppressLint("SetTextI18n")
	private void showPermissionDialog() {
		Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setContentView(R.layout.error_dialog);
		TextView text = d.findViewById(R.id.text_dialog);
		text.setText("To Get location From Your Device,Allow Mobile Location Tracker to Access Location.");
		Button btncall = d.findViewById(R.id.btn_dialog);
		btncall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				d.dismiss();
				ActivityCompat.requestPermissions(NearBy.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 32);
			}
		});
		d.show();
	}
	/**
	 * The dialog cannot be cancelled; its button opens this app's details page in system settings,
	 * where the permission can be granted by hand.
	 */
	private void showSettingsDialog(String msg) {
		Dialog d = new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setContentView(R.layout.error_dialog);
		TextView text = d.findViewById(R.id.text_dialog);
		text.setText(msg);
		Button btncall = d.findViewById(R.id.btn_dialog);
		btncall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				d.dismiss();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		d.show();
	}
	private boolean hasPermission(String permission) {
		return androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}
	/**
	 * Reads the whole response body line by line and joins the lines with no separators, which
	 * JSON parsing does not need. Connect and read errors are logged and give an empty string;
	 * IOException can reach the caller only from the close in finally.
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
			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
			br.close();

		} catch (Exception e) {
			Log.d("Exception", e.toString());
		} finally {
            // iStream stays null when the connection fails before a stream is opened, hence the
            // check.
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
		}
		return data;
	}
}
