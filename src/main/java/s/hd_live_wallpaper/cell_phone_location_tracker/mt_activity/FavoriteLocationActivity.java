/*
 * Shows the favourite locations stored in FavoriteDatabase as a single-column list, and guards the
 * add button. The add button opens AddFavoriteLocation only when fine-location permission is
 * granted, a position is held in AppPrefs.currentLatLng and the network is up. If a check fails,
 * the user gets the permission prompt (request code 2), the GPS settings screen (request code 20)
 * or a network dialog. onRequestPermissionsResult and onActivityResult then repeat the same
 * checks. When GPS is on but no position is known, GpsLocationService is restarted instead of
 * opening the add screen.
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
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locations.FavoriteLocationAdapter;
import database.FavoriteDatabase;
import model.FavoriteLocation;
import utils.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;

public class FavoriteLocationActivity extends AppCompatActivity {
    /**
     * Public and static, so the list outlives this instance. Each onCreate points it at a fresh
     * list, and onResume rebinds whatever it holds to a new adapter.
     */
    public static List<FavoriteLocation> favoriteLocations;
    private FavoriteDatabase dbHelper;
    private RecyclerView recyclerView;
    private FavoriteLocationAdapter adapter;
    /**
     * Passed to every adapter built here and toggled by onResume, so both decide when the
     * empty-list message shows.
     */
    private TextView noLocationsText;
    /**
     * Shows a dialog whose button asks for the location permission again.
     */
    private void showPermissionRationaleDialog(String message) {
        Dialog errorDialog = new Dialog(this);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(false);
        errorDialog.setContentView(R.layout.error_dialog);
        TextView errorMessage = (TextView) errorDialog.findViewById(R.id.text_dialog);
        errorMessage.setText(message);
        Button retryButton = (Button) errorDialog.findViewById(R.id.btn_dialog);
        retryButton.setOnClickListener(v -> onRetryPermissionClick(errorDialog, v));
        errorDialog.show();
    }

    /**
     * Has the same non-cancelable layout as the rationale dialog, but its only button leads to
     * this app's system settings page. The user cannot dismiss it without leaving for settings.
     */
    private void showPermissionSettingsDialog(String message) {
        Dialog errorDialog = new Dialog(this);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(false);
        errorDialog.setContentView(R.layout.error_dialog);
        TextView errorMessage = (TextView) errorDialog.findViewById(R.id.text_dialog);
        errorMessage.setText(message);
        Button settingsButton = (Button) errorDialog.findViewById(R.id.btn_dialog);
        settingsButton.setOnClickListener(v -> onOpenSettingsClick(errorDialog, v));
        errorDialog.show();
    }

    /**
     * When the system says a rationale should be shown, the user goes to the settings dialog
     * instead of the system prompt. Otherwise the prompt appears, and its answer arrives in
     * onRequestPermissionsResult under requestCode.
     */
    private void requestLocationPermission(String permission, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showPermissionSettingsDialog("Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Yes opens the location source settings with request code 20, which onActivityResult handles
     * on return. No only cancels the dialog, leaving the add flow stopped.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(callGPSSettingIntent, 20);
                            }
                        });
        builder1.setNegativeButton("No", (dialog, id) -> cancelDialog(dialog, id));
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Every running service whose class name matches serviceClass triggers a stop of
     * GpsLocationService, because the stop intent targets GpsLocationService, not serviceClass.
     * The start then happens whether or not anything was stopped.
     */
    private void restartGpsService(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Intent serviceIntent = new Intent(getApplicationContext(), GpsLocationService.class);
                stopService(serviceIntent);
            }
        }
        Intent serviceIntent = new Intent(getApplicationContext(), GpsLocationService.class);
        // From API 26 a background start needs startForegroundService, and the service must then
        // call startForeground shortly after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Opens the general Settings screen rather than a network-specific page, then closes the
     * dialog.
     */
    private void openInternetSettings(Dialog alertDialog, View v) {
        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(settingsIntent);
        alertDialog.dismiss();
    }

    /**
     * showErrorDialog rechecks connectivity itself before this dialog is dismissed. Still offline
     * means a new dialog replaces this one. Back online with a known position opens the add
     * screen.
     */
    private void retryInternetCheck(Context context, Dialog alertDialog, View v) {
        showErrorDialog(context, R.string.internet_title, R.string.internet_message);
        alertDialog.dismiss();
    }
    /**
     * Handles the add button. For example, with permission granted, no position yet, GPS on and
     * network up, it restarts the GPS service and opens nothing, so the user must tap again once a
     * fix exists.
     */
    private void onAddLocationClick(View v) {
        // Logged before any check, so every tap is recorded whatever the outcome.
        Launchpage.logSelectContentEvent(getApplicationContext(), "Favourite Location page + Button Click",
                "Favourite Location Page + Button name click","Button");
        // Checks run in a fixed order: permission first, then a known position, then GPS, then
        // network. A missing permission goes to requestLocationPermission with code 2.
        if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (AppPrefs.currentLatLng != null) {
                if (AppPrefs.isNetworkAvailable(this)) {
                    Intent addloctn = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                    startActivity(addloctn);
                } else {
                    showErrorDialog(this, R.string.internet_title, R.string.internet_message);
                }
            } else if (AppPrefs.isGpsEnabled(this)) {
                if (AppPrefs.isNetworkAvailable(this)) {
                    if (AppPrefs.currentLatLng != null) {
                        Intent addloctn = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                        startActivity(addloctn);
                    } else {
                        restartGpsService(GpsLocationService.class);
                    }
                } else {
                    showErrorDialog(this, R.string.internet_title, R.string.internet_message);
                }
            } else {
                showGpsDisabledDialog();
            }
        } else {
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 2);
        }
    }

    /**
     * Asks for the permission directly with code 2, so a second denial returns to
     * onRequestPermissionsResult and may show one of the two dialogs again.
     */
    private void onRetryPermissionClick(Dialog errorDialog, View view) {
        errorDialog.dismiss();
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                2);
    }

    /**
     * Builds a package: URI from this app's package name so the system opens this app's details
     * page. No result comes back here; onResume is the next callback on return.
     */
    private void onOpenSettingsClick(Dialog errorDialog, View view) {
        errorDialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * Code 20 is the GPS settings screen opened by showGpsDisabledDialog. It always returns
     * RESULT_CANCELED, so GPS now being on is acted on; the add screen opens only if a location is
     * already known and the network is up.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            // If GPS is still off after the settings screen, nothing happens and no dialog is
            // shown.
            if (AppPrefs.isGpsEnabled(this)) {
                restartGpsService(GpsLocationService.class);
                if (AppPrefs.isNetworkAvailable(this)) {
                    if (AppPrefs.currentLatLng != null) {
                        Intent addloctn = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                        startActivity(addloctn);
                    }
                } else {
                    showErrorDialog(this, R.string.internet_title, R.string.internet_message);
                }
            }
        }
    }
    /**
     * Also reached from the action bar home item, so both routes log the same event before
     * leaving.
     */
    @Override
    public void onBackPressed(){
        Launchpage.logSelectContentEvent(getApplicationContext(), "Favourite Location page Backpress Click",
                "Favourite Location Page Backpress name click","Backpress");
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FavoriteLocationActivity.this.setContentView(R.layout.favorite_locations);
        FavoriteLocationActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        FavoriteLocationActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FavoriteLocationActivity.this.getSupportActionBar().setTitle("Favourite Locations");
        noLocationsText = (TextView) findViewById(R.id.nolocationstxt_id);
        dbHelper = new FavoriteDatabase(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.fav_loc_card_recycler_view);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        ImageView addloc = (ImageView) findViewById(R.id.launchTwitterAnimation);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A new list replaces the static reference on each creation and is filled from the
        // database before the adapter sees it.
        favoriteLocations = new ArrayList<FavoriteLocation>();
        favoriteLocations.addAll(dbHelper.getAllFavorites());
        // Reverses the order returned by getAllFavorites before display.
        Collections.reverse(favoriteLocations);
        adapter = new FavoriteLocationAdapter(this, favoriteLocations, noLocationsText);
        // For an empty list no adapter is attached here. onResume, which runs next, then shows
        // noLocationsText.
        if (favoriteLocations.size() != 0) {
            recyclerView.setAdapter(adapter);
        }
        addloc.setOnClickListener(v -> onAddLocationClick(v));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // After break, the method still falls through to the superclass call at the end.
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            // Subject and body come from string resources, with the two text parts joined by one
            // space. The chooser is titled with the activity title.
            case R.id.shareapp:
                String shareapptitle = this.getString(R.string.share_title);
                String shareApptext = this.getString(R.string.share_text_prefix);
                String shareApptext2 = this.getString(R.string.share_text_content);
                Intent shareint = new Intent(Intent.ACTION_SEND);
                shareint.setType("text/plain");
                shareint.putExtra(Intent.EXTRA_SUBJECT, shareapptitle);
                shareint.putExtra(Intent.EXTRA_TEXT, shareApptext + " " + shareApptext2);
                startActivity(Intent.createChooser(shareint, getTitle()));
                break;
            case R.id.rate:
                // Tries the market: scheme first. If no app handles it, startActivity throws
                // ActivityNotFoundException and the https store page opens instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            // The last case, so the missing break only leads to the return below.
            case R.id.setting:
                Intent intent = new Intent(this, MapTypeSettings.class);
                startActivity(intent);
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is shared by requestLocationPermission and onRetryPermissionClick, so
        // both routes land here. grantResults can be empty when the request is interrupted, hence
        // the length check.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This branch repeats onAddLocationClick's checks once the permission is newly
                // granted, so the user needn't tap add again.
                if (AppPrefs.currentLatLng != null) {
                    if (AppPrefs.isNetworkAvailable(this)) {
                        Intent addloctn = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                        startActivity(addloctn);
                    } else {
                        showErrorDialog(this, R.string.internet_title, R.string.internet_message);
                    }
                } else if (AppPrefs.isGpsEnabled(this)) {
                    // GPS is on but no fix is known yet, so the service is restarted once before
                    // checking the network. If a fix is still missing afterwards the user has to
                    // tap add again.
                    restartGpsService(GpsLocationService.class);
                    if (AppPrefs.isNetworkAvailable(this)) {
                        if (AppPrefs.currentLatLng != null) {
                            Intent addloctn = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                            startActivity(addloctn);
                        }
                    } else {
                        showErrorDialog(this, R.string.internet_title, R.string.internet_message);
                    }
                } else {
                    showGpsDisabledDialog();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionRationaleDialog("To Get location From Your Device," +
                        "Allow Mobile Location Tracker to Access Location.");
            } else {
                showPermissionSettingsDialog("Sorry.. Location cannot be retrieved," +
                        " please allow Location permission in app settings," +
                        " to see you Location Of Your Friend");
            }
        }
    }
    /**
     * Runs after onCreate and on every return, for example from AddFavoriteLocation or settings. A
     * non-empty list gets a new adapter each time, so the shared list is redrawn. An empty list
     * only shows the message and keeps any adapter already attached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (favoriteLocations != null) {
            if (favoriteLocations.size() == 0) {
                noLocationsText.setVisibility(View.VISIBLE);
            } else {
                noLocationsText.setVisibility(View.INVISIBLE);
                adapter = new FavoriteLocationAdapter(this,
                        favoriteLocations, noLocationsText);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Checks connectivity itself. Offline shows a dialog with OK, which opens Settings, and Retry,
     * which checks again. Online opens the add screen when a position is known and does nothing
     * otherwise. So a caller that just saw the network down may still proceed if it came back
     * meanwhile.
     */
    public void showErrorDialog(Context context, int title, int message) {
        if (!AppPrefs.isNetworkAvailable(context)) {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the permission dialogs, this one may be cancelled with back or an outside
            // tap, which simply ends the flow.
            alertDialog.setCancelable(true);
            alertDialog.setContentView(R.layout.final_dialog_for_all);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
            TextView data = (TextView) alertDialog.findViewById(R.id.txtdataids);
            TextView txtold = (TextView) alertDialog.findViewById(R.id.txttitleids);
            // title and message are string resource ids, resolved by the setText(int) overload.
            txtold.setText(title);
            data.setText(message);
            TextView text = (TextView) alertDialog.findViewById(R.id.txtbtnids);
            text.setText("OK");
            text.setOnClickListener(v -> openInternetSettings(alertDialog, v));
            TextView text2 = (TextView) alertDialog.findViewById(R.id.txtbtncancelids);
            text2.setText("Retry");
            text2.setOnClickListener(v -> retryInternetCheck(context, alertDialog, v));
            alertDialog.show();

        } else {
            if (AppPrefs.currentLatLng != null) {
                Intent addloctn = new Intent(getApplicationContext(), AddFavoriteLocation.class);
                startActivity(addloctn);
            }
        }
    }
}
