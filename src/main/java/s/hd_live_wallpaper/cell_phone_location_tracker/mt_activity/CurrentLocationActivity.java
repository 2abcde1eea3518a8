/*
 * Shows the device's last known position on a map, turns it into a street address, and lets the
 * user save that spot as a named favorite or share it as text plus a map link. The position is
 * read from the shared AppPrefs.currentLatLng field. When it is missing, the screen restarts
 * GpsLocationService and asks for GPS or network where needed. Map setup waits for the
 * asynchronous onMapReady callback, and the location work there depends on the fine-location
 * permission. Request code 12 (permission) and 30 (GPS settings) send the user's answers back to
 * onRequestPermissionsResult and onActivityResult, which repeat the same marker, geocode and
 * service-restart steps.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import database.FavoriteDatabase;
import model.FavoriteLocation;
import utils.AppPrefs;
import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;

public class CurrentLocationActivity extends AppCompatActivity {

	ImageView saveButton;
	/**
	 * Null until onMapReady runs, so the map-type button does nothing before the map has loaded.
	 */
	private GoogleMap map;
	/**
	 * Last address line delivered by GeocodeTask.onPostExecute. It is an empty string when the
	 * geocoder found nothing.
	 */
	private String address;
	private FavoriteDatabase favoriteDatabase;
	TextView addressView;
	ImageView shareButton;
	/**
	 * Passed straight to GoogleMap.setMapType. With the library constants, a stored 0 gives 1
	 * (normal) and a stored 1 gives 2 (satellite).
	 */
	private int savedMapType;
	/**
	 * Map type that the next tap of the map-type button will apply. It starts at satellite, so the
	 * first tap shows satellite and moves this on to terrain.
	 */
	int mapType = GoogleMap.MAP_TYPE_SATELLITE;
	ImageView mapTypeButton;

	/**
	 * Non-cancelable prompt. "Yes" opens the system location-source settings with request code 30
	 * so that onActivityResult can check GPS again on return. "No" only closes the prompt.
	 */
	private void showGpsDisabledDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						Intent callGPSSettingIntent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(callGPSSettingIntent, 30);
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Stops the service if a running service has the same class name as mServiceClass, then always
	 * starts GpsLocationService again. This restart is how a fresh position is requested.
	 */
	private void restartLocationService(Class<?> mServiceClass){

		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices is given Integer.MAX_VALUE so that the whole list of running services
		// is searched, not a truncated one.
		for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)){
			if (mServiceClass.getName().equals(service.service.getClassName())){
				Intent stop = new Intent(getApplicationContext(), GpsLocationService.class);
				this.stopService(stop);
			}
		}
		// From API 26 (O) on, a service started from here must be started as a foreground service.
		// The platform then expects the service to call startForeground soon after.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			Intent i = new Intent(getApplicationContext(), GpsLocationService.class);
			this.startForegroundService(i);
		}else {
			Intent i = new Intent(getApplicationContext(), GpsLocationService.class);
			this.startService(i);
		}
	}

	private boolean hasPermission(String permission){

		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Shown when the user denied the permission but the system still allows asking again. It
	 * cannot be cancelled, so its button is the only way out, and that button asks for fine
	 * location again with code 12.
	 */
	private void showPermissionRationaleDialog(String message) {
		final Dialog dialog = new Dialog(CurrentLocationActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.error_dialog);
		TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
		text.setText(message);
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityCompat.requestPermissions(CurrentLocationActivity.this
						, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
			}
		});
		dialog.show();
	}

	/**
	 * Non-cancelable dialog whose button opens this app's details page in system settings, where
	 * the user can grant location by hand.
	 */
	private void showSettingsDialog(String message) {
		final Dialog dialog = new Dialog(CurrentLocationActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.error_dialog);
		TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
		text.setText(message);
		Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The "package" scheme together with this app's package name selects this app's
				// own settings page.
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * When the system says a rationale should be shown, this method shows the settings dialog and
	 * does not ask the user directly. Otherwise it raises the system permission prompt, and the
	 * answer arrives in onRequestPermissionsResult with requestCode.
	 */
	private void requestLocationPermission(String permission, int requestCode){

		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
			showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
		}else {
			ActivityCompat.requestPermissions(this,new String[]{permission},requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Code 30 matches the GPS settings request started from showGpsDisabledDialog. That screen
		// always returns RESULT_CANCELED, so GPS now being on restarts the service and geocodes.
		if (requestCode==30) {
			if (AppPrefs.isGpsEnabled(this)) {
				restartLocationService(GpsLocationService.class);
				if (AppPrefs.isNetworkAvailable(this)) {
					// If the service has not set a position yet, no address lookup starts here and
					// the address view keeps its current text.
					if(AppPrefs.currentLatLng != null) {
						new GeocodeTask(this).execute(AppPrefs.currentLatLng);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The event is logged after super.onBackPressed(), so it is still sent while the activity
		// is finishing.
		Launchpage.logSelectContentEvent(getApplicationContext(), "Current Location Page Backpress Click", "Current Location Page Backpress name click", "Backpress");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currentlocationlayout);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Current Location");

		/* save,Share button and text place */
		saveButton = (ImageView) findViewById(R.id.getresult);
		shareButton = (ImageView) findViewById(R.id.getshare);
		addressView = (TextView) findViewById(R.id.fav_Det_AddressId);

		// savedMapType holds one more than the value stored in preferences, or 1 when nothing is
		// stored yet.
		SharedPreferences sharedPref = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);
		savedMapType = sharedPref.getInt( AppPrefs.MAP_TYPE_KEY, 0);
		// Example: a stored 2 becomes 3, which is the terrain map type.
		savedMapType += 1;

		mapTypeButton = (ImageView) findViewById(R.id.map_type);
		mapTypeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (map != null) {
					// Cycle through the four map types
					try {
						// Each branch applies the current type and then moves to the next, in the
						// order satellite, terrain, hybrid, normal, satellite.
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
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// A blocking lookup on the main thread that fills the address at startup. If currentLatLng
		// is null, the resulting NullPointerException is caught by the outer catch and the view
		// stays blank.
		try{
			Geocoder gc = new Geocoder(this);
			List<Address> list = null;
			try {
				// Asks for at most one result. An IOException (for example, no network) leaves
				// list null, which gives an empty address.
				list = gc.getFromLocation(AppPrefs.currentLatLng.latitude, AppPrefs.currentLatLng.longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String addr = "";
			if(list != null && list.size() > 0) {
				addr = list.get(0).getAddressLine(0);
			}
			addressView.setText(addr);
		}catch (Exception e){
			e.printStackTrace();
		}

		// One database helper is kept for the life of the activity and reused on every save.
		favoriteDatabase = new FavoriteDatabase(getApplicationContext());

		SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		fragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				// setMapType is called twice in a row, and the second call, with savedMapType,
				// decides what is shown.
				map.setMapType(mapType);
				map.setMapType(savedMapType);
				map.getUiSettings();

				// When neither fine nor coarse location is granted, fine location is requested and
				// the rest waits for the answer. With only coarse granted, execution continues, and
				// the fine check below sends it to the permission request.
				if (ContextCompat.checkSelfPermission(CurrentLocationActivity.this
						, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(CurrentLocationActivity.this
						, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED ) {

					requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 12);
					return;
				}

				// Reached with at least fine or coarse location granted, so the blue my-location
				// layer can be turned on.
				map.setMyLocationEnabled(true);
				if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {

					// With a known position, a marker is placed and the camera zooms to level 16.
					// The address is then looked up in the background, or the offline dialog is
					// shown when there is no network.
					if (AppPrefs.currentLatLng != null) {
						map.addMarker(new MarkerOptions()
										  .position(AppPrefs.currentLatLng)
										  .title("My Location"));
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(AppPrefs.currentLatLng, 16));

						if (AppPrefs.isNetworkAvailable(CurrentLocationActivity.this)) {
							new GeocodeTask(CurrentLocationActivity.this).execute(AppPrefs.currentLatLng);
						} else showInternetDialog(CurrentLocationActivity.this, R.string.internet_title, R.string.internet_message);
					} else {
						// With no position yet, the service is restarted if GPS is on. The null
						// check just after the restart starts a lookup only if a position has
						// already arrived by then.
						if (AppPrefs.isGpsEnabled(CurrentLocationActivity.this)) {
							restartLocationService(GpsLocationService.class);
							if (AppPrefs.isNetworkAvailable(CurrentLocationActivity.this)) {
								if (AppPrefs.currentLatLng != null) {
									new GeocodeTask(CurrentLocationActivity.this).execute(AppPrefs.currentLatLng);
								}
							}else showInternetDialog(CurrentLocationActivity.this, R.string.internet_title, R.string.internet_message);
						} else showGpsDisabledDialog();
					}
				}else {
					requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 12);
				}
			}
		});

		saveButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {

					Launchpage.logSelectContentEvent(getApplicationContext(), "Current Location Page in Save Button Click", "Current Location Page in Save Button name click", "Button");

					// The dialog view is inflated with a null parent because the AlertDialog
					// supplies its own container.
					View view = LayoutInflater.from(CurrentLocationActivity.this).inflate(R.layout.favorite_location_dialog , null);

					final EditText nameField = (EditText)view.findViewById(R.id.fav_dlg_etId);

					TextView save = (TextView)view.findViewById(R.id.fav_dlg_saveBtnId);
					TextView cancel = (TextView)view.findViewById(R.id.fav_dlg_cancelBtnId);

					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CurrentLocationActivity.this);
					builder.setView(view);

					final androidx.appcompat.app.AlertDialog dialog = builder.create();
					dialog.show();

					save.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (AppPrefs.currentLatLng != null) {
								// An empty title shows a toast and leaves the dialog open so the
								// user can type one.
								if (nameField.getText().toString().equals("")) {
									Toast.makeText(CurrentLocationActivity.this, "Please Enter Title", Toast.LENGTH_SHORT).show();
								} else {
									try {
										Geocoder gc = new Geocoder(CurrentLocationActivity.this);
										List<Address> list = null;
										try {
											list = gc.getFromLocation(AppPrefs.currentLatLng.latitude,
													AppPrefs.currentLatLng.longitude, 1);
										} catch (IOException e) {
											e.printStackTrace();
										}
										String addr = "";
										if (list != null && list.size() > 0) {
											addr = list.get(0).getAddressLine(0);
										}
										// Each favorite records when it was saved, formatted as a
										// date and time in the device's default locale.
										DateFormat dateFormat = DateFormat.getDateTimeInstance();
										Date date = new Date();

										favoriteDatabase.addFavorite(new FavoriteLocation(dateFormat.format(date), nameField.getText().toString(),
												addr, AppPrefs.currentLatLng.latitude, AppPrefs.currentLatLng.longitude));
										// After each insert the database is closed on the same
										// helper instance that the next save will use.
										favoriteDatabase.close();
										Toast.makeText(CurrentLocationActivity.this,
												"Location Saved Successfully",
												Toast.LENGTH_SHORT).show();
										// The dialog closes only after a successful insert. If
										// anything throws, the exception is caught and the dialog
										// stays open.
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								// With no position yet, the save is not done, and the screen
								// instead runs the same permission, GPS and network recovery used
								// when the map became ready. The dialog stays open for another
								// try.
								if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {

									if (AppPrefs.isGpsEnabled(CurrentLocationActivity.this)) {
										restartLocationService(GpsLocationService.class);
										if (AppPrefs.isNetworkAvailable(CurrentLocationActivity.this)) {
											if (AppPrefs.currentLatLng != null) {
												new GeocodeTask(CurrentLocationActivity.this).execute(AppPrefs.currentLatLng);
											}
										}else showInternetDialog(CurrentLocationActivity.this, R.string.internet_title, R.string.internet_message);
									} else showGpsDisabledDialog();
								}else {
									requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 12);
								}
							}
						}
					});

					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});

		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Launchpage.logSelectContentEvent(getApplicationContext(), "Current Location Page in Share Button Click", "Current Location Page in Share Button name click", "Button");
				try {
					// Looks up the address again, synchronously, when the share button is pressed.
					// A null currentLatLng throws inside the try, so nothing is shared.
					Geocoder gc = new Geocoder(CurrentLocationActivity.this);
					List<Address> list = null;
					try {
						list = gc.getFromLocation(AppPrefs.currentLatLng.latitude, AppPrefs.currentLatLng.longitude, 1);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String addr = "";
					if (list != null && list.size() > 0) {
						addr = list.get(0).getAddressLine(0);
					}

					Intent share_location_intent = new Intent(Intent.ACTION_SEND);
					share_location_intent.setType("text/plain");
					share_location_intent.putExtra(Intent.EXTRA_SUBJECT, "My address : ");
					// The message is the address line, then a newline, then a map query URL built
					// from the latitude and longitude separated by a comma.
					share_location_intent.putExtra(Intent.EXTRA_TEXT, addr + "\n http://maps.google.com/maps?q="
							+ AppPrefs.currentLatLng.latitude + "," + AppPrefs.currentLatLng.longitude + "&amp;iwloc=");

					startActivity(Intent.createChooser(share_location_intent, "Share Location via"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		int itemId = item.getItemId();

		// This is a separate if, not part of the chain below. In every case the item is still
		// passed on to super at the end.
		if (itemId == android.R.id.home){
			onBackPressed();
		}
		if (itemId == R.id.shareapp) {
			String shareTitle = getString(R.string.share_title);
			String leadingText = getString(R.string.share_text_prefix);
			String shareText = getString(R.string.share_text_content);

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, leadingText + " " + shareText);
			startActivity(Intent.createChooser(sharingIntent, getTitle()));

		}else if (itemId == R.id.rate) {
			// Tries the store app first. If no activity can handle that URI, the store's web page
			// for this package is opened instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			}

		}else if (itemId == R.id.setting) {
			Intent home_menu_panel_intent = new Intent(CurrentLocationActivity.this, MapTypeSettings.class);
			startActivity(home_menu_panel_intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only code 12 is handled. It can come from onMapReady, from the save handler or from the
		// rationale dialog.
		if (requestCode == 12){
			// An empty grantResults array counts as a denial and goes down the refusal branch.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

				if(AppPrefs.currentLatLng != null) {
					// Uses the map field directly. It is set whenever the request came from
					// onMapReady.
					map.addMarker(new MarkerOptions()
										  .position(AppPrefs.currentLatLng)
										  .title("My Location"));
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(AppPrefs.currentLatLng, 16));

					// Unlike the path in onMapReady, being offline here skips the lookup without
					// showing a dialog.
					if (AppPrefs.isNetworkAvailable(CurrentLocationActivity.this)) {
						new GeocodeTask(CurrentLocationActivity.this).execute(AppPrefs.currentLatLng);
					}
				} else {
					if (AppPrefs.isGpsEnabled(CurrentLocationActivity.this)) {
						restartLocationService(GpsLocationService.class);
						if (AppPrefs.isNetworkAvailable(CurrentLocationActivity.this)) {
							if (AppPrefs.currentLatLng != null) {
								new GeocodeTask(CurrentLocationActivity.this).execute(AppPrefs.currentLatLng);
							}
						}
					} else showGpsDisabledDialog();
				}
			}else {

				// A denial that may still be asked about again gets the rationale dialog, which
				// requests again. Any other denial leads to the settings dialog.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){

					showPermissionRationaleDialog("To Get location From Your Device,Allow Mobile Location Tracker to Access Location.");
				}else {

					showSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
				}
			}
		}
	}

	/**
	 * Does nothing while the network is available, so calling it from Retry after the connection
	 * returns simply closes the dialog.
	 */
	public void showInternetDialog(final Context context, int titleResId, int messageResId) {
		if (!AppPrefs.isNetworkAvailable(context)) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.final_dialog_for_all);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);

			TextView messageTextView = (TextView)dialog.findViewById(R.id.txtdataids);
			TextView titleTextView = (TextView)dialog.findViewById(R.id.txttitleids);
			titleTextView.setText(titleResId);
			messageTextView.setText(messageResId);

			TextView dialogButton = (TextView) dialog.findViewById(R.id.txtbtnids);
			dialogButton.setText("OK");

			dialogButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// "OK" opens the main system settings screen so the user can turn on a
					// connection.
					Intent setIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(setIntent);
					dialog.dismiss();
				}
			});

			TextView dialogButton1 = (TextView) dialog.findViewById(R.id.txtbtncancelids);
			dialogButton1.setText("Retry");

			dialogButton1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Retry calls this method again before dismissing, so while still offline a
					// new copy of the dialog replaces the old one.
					showInternetDialog(context, R.string.internet_title, R.string.internet_message);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Looks up the address off the main thread and shows it on the UI thread. Only the first
	 * LatLng passed to execute is used.
	 */
	private class GeocodeTask extends AsyncTask<LatLng, Void, String> {

		Context context;

		public GeocodeTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected String doInBackground(LatLng... params) {

			// Stays an empty string when the context is null, when the lookup throws IOException
			// or when no address matches.
			String address = "";
			if (context != null) {
				Geocoder geocoder = new Geocoder(context);

				double latitude = params[0].latitude;
				double longitude = params[0].longitude;
				List<Address> addresses = null;

				try {
					addresses = geocoder.getFromLocation(latitude, longitude, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (addresses != null && addresses.size() > 0) {
					Address addr = addresses.get(0);
					address = addr.getAddressLine(0);
				}
			}
			return address;
		}

		@Override
		protected void onPostExecute(String result) {
			if (context != null) {
				// Runs on the main thread, so writing both the field and the TextView here is
				// allowed. This is the only place that writes the address field.
				address = result;
				addressView.setText(address);
			}
		}
	}
}
