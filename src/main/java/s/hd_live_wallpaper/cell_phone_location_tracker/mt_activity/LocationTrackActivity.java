/*
 * Drives the start and stop of GpsLocationService from one toggle and persists the choice in
 * shared preferences. A toggle tap first needs background location on Android Q and later. It then
 * either stops the service (fine location required), asks for fine location, starts the service
 * and saves a reverse-geocoded LocationRecord of AppPrefs.currentLatLng, or asks the user to
 * switch GPS on. The GPS dialog and the permission prompts come back through onActivityResult and
 * onRequestPermissionsResult, which finish the start. Those callbacks share prefs, serviceRunning
 * and permissionCheckTag with the toggle handler, so onCreate must have run first.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import database.FavoriteDatabase;
import model.LocationRecord;
import utils.AppPrefs;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;

/**
 * Screen with one toggle that turns the recording of GpsLocationService on or off and one button
 * that opens the history. The on/off state is kept in shared preferences under
 * AppPrefs.SERVICE_RUNNING_KEY, so it survives restarts. serviceRunning mirrors that value in memory.
 */
public class LocationTrackActivity extends AppCompatActivity {

    /**
     * Request code for the fine-location prompt, used by requestPermission and
     * showPermissionRationaleDialog; onRequestPermissionsResult reacts only to this code.
     */
    private static final int REQUEST_CODE_PERMISSION = 12;
    /**
     * Matches the startActivityForResult call in showGpsDisabledDialog; onActivityResult ignores
     * every other request code.
     */
    private static final int REQUEST_CODE_DEVICE_LOCATION = 77;
    private ImageView toggleIcon, historyIcon;
    /**
     * Assigned in onCreate and read by the toggle handler and onActivityResult, so neither may run
     * before onCreate.
     */
    SharedPreferences prefs;
    boolean serviceRunning;

    /**
     * Created in onCreate; LocationGeocodeTask.onPostExecute inserts into it, so the task must not
     * finish before onCreate has run.
     */
    private FavoriteDatabase db;

    /**
     * Starts at 0 and is set to 1 when a toggle tap finds background location missing.
     * showBackgroundLocationRationale reads 1 to show an explanatory toast if the user picks "not
     * now".
     */
    int permissionCheckTag = 0;
    /**
     * Both formatters use the default locale and are applied to the moment the record is inserted,
     * not the moment the position was taken; "hh" gives hours 01 to 12 and "a" adds the AM/PM
     * marker.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");


    /**
     * Puts the layout's toolbar in place as the action bar, with home-as-up shown, so that the up
     * arrow reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        setContentView(R.layout.servicelayout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

    }
    /**
     * The dialog cannot be cancelled, so the user must pick a button; "Yes" opens the system
     * location settings, and onActivityResult decides on return whether to start recording, while
     * "No" leaves the state unchanged.
     */
    private void showGpsDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_DEVICE_LOCATION);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Inner (non-static) task that reverse-geocodes one coordinate on a background thread and then
     * writes one LocationRecord on the main thread, using the outer db and formatters.
     */
    public class LocationGeocodeTask extends AsyncTask<LatLng, Void, String> {
        Context context;

        public LocationGeocodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            // Stays empty when context is null, when the Geocoder throws IOException, or when no
            // address comes back, so the task never returns null.
            String name = "";
            if (context != null) {
                final Geocoder geocoder = new Geocoder(context);
                List<Address> addresses = null;
                try {
                    // Only params[0] is looked up and at most one result is asked for; its first
                    // address line becomes the record name.
                    addresses = geocoder.getFromLocation(params[0].latitude,
                            params[0].longitude, 1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    name = addresses.get(0).getAddressLine(0);
                }
            }
            return name;
        }

        @Override
        protected void onPostExecute(String result) {
            // The stored coordinates are read from AppPrefs.currentLatLng when the task finishes,
            // not from the geocoded parameter. An unresolved address is saved as a record with an
            // empty name.
            if (context != null && result != null) {
                if (result.equals("")) {

                    db.insert(new LocationRecord("", AppPrefs.currentLatLng.latitude,
                            AppPrefs.currentLatLng.longitude, dateFormat.format(Calendar.getInstance().getTime()), timeFormat.format(Calendar.getInstance().getTime())));

                } else {
                    db.insert(new LocationRecord(result, AppPrefs.currentLatLng.latitude,
                            AppPrefs.currentLatLng.longitude, dateFormat.format(Calendar.getInstance().getTime()), timeFormat.format(Calendar.getInstance().getTime())));

                }
            }
        }

    }

    /**
     * Stops GpsLocationService if a running service has the given class's name, then starts it
     * again in every case. With Integer.MAX_VALUE the list of running services has no cap.
     */
    private void restartLocationService(final Class<?> locationService) {
        final ActivityManager manager = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (locationService.getName().equals(
                    service.service.getClassName())) {
                stopService(new Intent(getApplicationContext(),
                        GpsLocationService.class));
            }
        }
        // From Android O on, the service is started with startForegroundService, which requires
        // the service to call startForeground soon after it starts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(
                    new Intent(getApplicationContext(),
                            GpsLocationService.class));
        } else {
            startService(
                    new Intent(getApplicationContext(),
                            GpsLocationService.class));
        }
    }

    private boolean hasPermission(final String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Non-cancellable dialog whose OK button asks for fine location again under
     * REQUEST_CODE_PERMISSION, so the answer comes back to onRequestPermissionsResult once more.
     */
    private void showPermissionRationaleDialog(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_dialog);

        final TextView content = (TextView) dialog
                .findViewById(R.id.text_dialog);
        content.setText(message);

        final Button btnOK = (Button) dialog.findViewById(R.id.btn_dialog);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(
                        LocationTrackActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_PERMISSION);
            }
        });

        dialog.show();
    }

    /**
     * Non-cancellable dialog whose OK button opens this app's details page in system settings.
     * Nothing handles the return, so after granting there the user must tap the toggle again.
     */
    private void showSettingsDialog(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_dialog);

        final TextView content = (TextView) dialog
                .findViewById(R.id.text_dialog);
        content.setText(message);

        final Button btnOK = (Button) dialog.findViewById(R.id.btn_dialog);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Shows the custom background-location dialog only when the system advises a rationale;
     * otherwise it opens this app's settings page with a hint toast.
     */
    private void showBackgroundLocationRationale() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notNowText=(TextView)dialog.findViewById(R.id.notnow);


            TextView text = (TextView)dialog.findViewById(R.id.dialogtext);

            if (permissionCheckTag == 0) {


                text.setText(Html.fromHtml("To Get Background Location from your device, Select <b>Allow all the time</b> to Access Location"), TextView.BufferType.SPANNABLE);

            } else {


                text.setText(Html.fromHtml("To Get Background Location from your device, Select <b>Allow all the time</b> to Access Location"), TextView.BufferType.SPANNABLE);

            }
            TextView continueText=(TextView)dialog.findViewById(R.id.continue1);
            notNowText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // permissionCheckTag is set to 1 only by the toggle handler and is never
                    // reset, so after the first toggle tap "Not now" always shows this toast.
                    if (permissionCheckTag == 1) {

                        Toast.makeText(getApplicationContext(), "Sorry..Cell Phone Location Tracker cannot work, please allow Location permission in app settings, to access Location", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });
            continueText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Request code 0 has no case in onRequestPermissionsResult, so a grant here
                    // starts nothing; the next toggle tap sees the new grant and goes on.
                    ActivityCompat.requestPermissions(
                            s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.LocationTrackActivity.this,
                            new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            0);

                    dialog.dismiss();
                }
            });

            dialog.show();

        } else {

            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the settings screen in its own
            // task, keep it off the back stack and leave it out of the recent-apps list.
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            Toast.makeText(this, "Click on  Permissions and Allow Location Permission", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * When the system advises a rationale, the user is sent to app settings through
     * showSettingsDialog; otherwise the system prompt is shown and its answer arrives in
     * onRequestPermissionsResult under requestCode.
     */
    private void requestPermission(final String permission, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

            final String message = "Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend";
            showSettingsDialog(message);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
        }
    }

    /**
     * Both action-bar overrides pass straight to the AppCompat delegate.
     */
    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }


    @Override
    public void onActivityResult(final int requestcode, final int resultcode,
                                 final Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        switch (requestcode) {
            case REQUEST_CODE_DEVICE_LOCATION:
                // The location settings screen always returns RESULT_CANCELED, so whether GPS is
                // now on decides.
                switch (AppPrefs.isGpsEnabled(this) ? Activity.RESULT_OK : Activity.RESULT_CANCELED) {
                    // Repeats the toggle's start path: toast, "on" icon, preference set to true,
                    // serviceRunning set to true, service (re)started. This path does not launch
                    // LocationGeocodeTask, so no record is written here.
                    case Activity.RESULT_OK:
                        final LayoutInflater layoutInflater = getLayoutInflater();
                        final View view = layoutInflater.inflate(R.layout.custom_toast,
                                (ViewGroup) findViewById(R.id.toast_layout));
                        final TextView tv1 = (TextView) view.findViewById(R.id.toast_text_1);
                        tv1.setText("Service Started");
                        final Toast toast = new Toast(getBaseContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();

                        toggleIcon
                                .setImageResource(R.drawable.ic_servicetestcase);
                        Editor editor = prefs.edit();
                        editor.putBoolean(AppPrefs.SERVICE_RUNNING_KEY, true);
                        editor.apply();
                        serviceRunning = true;
                        restartLocationService(GpsLocationService.class);



                        Log.d("trackertestdata", "Result Ok");
                        try {
                            finalize();
                        } catch (Throwable e) {

                            e.printStackTrace();
                        }


                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d("trackertestdata", "Result Canceled");
                        try {
                            finalize();
                        } catch (Throwable e) {

                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }


    /**
     * Runs the default back handling first and then passes this page's back-press labels to
     * Launchpage.logSelectContentEvent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Launchpage.logSelectContentEvent(getApplicationContext(), "Service on or off page Backpress Click", "Service on or off page Backpress name click", "Backpress");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.servicelayout);

        // The database is opened before any listener is attached, because a start tap launches
        // LocationGeocodeTask, which inserts into db.
        db = new FavoriteDatabase(getApplicationContext());


        setTitle("Location Tracker");
        setupToolbar();
        toggleIcon = (ImageView) findViewById(R.id.setting);
        historyIcon = (ImageView) findViewById(R.id.history);


        // restore preferences
        prefs = getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);

        // When the key is missing (first launch), the default false shows the "off" icon.
        serviceRunning = prefs.getBoolean(AppPrefs.SERVICE_RUNNING_KEY, false);
        if (serviceRunning) {
            toggleIcon
                    .setImageResource(R.drawable.ic_servicetestcase);
        } else {
            toggleIcon
                    .setImageResource(R.drawable.ic_serviceoff);
        }

        historyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Launchpage.logSelectContentEvent(getApplicationContext(), "Location History Button Click", "Location History Button name click", "Button");


                final Intent intent = new Intent(getApplicationContext(),
                        LocationHistoryPage.class);
                startActivity(intent);

            }
        });


        // Every tap is reported through Launchpage.logSelectContentEvent before anything else.
        toggleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                Launchpage.logSelectContentEvent(getApplicationContext(), "Service On/Off Button Click", "Service On/Off Button name click", "Button");


                // Below Android Q background location is not a separate permission, so the check
                // passes; from Q on, ACCESS_BACKGROUND_LOCATION must already be granted or the
                // rationale path runs instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)) {





                    // The current state decides the branch: on means stop, off means start.
                    if (serviceRunning) {
                        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            toggleIcon
                                    .setImageResource(R.drawable.ic_serviceoff);
                            final Editor editor = prefs.edit();
                            editor.putBoolean(AppPrefs.SERVICE_RUNNING_KEY, false);
                            editor.apply();
                            serviceRunning = false;
                            restartLocationService(GpsLocationService.class);

                            final LayoutInflater layoutInflater = getLayoutInflater();
                            final View view = layoutInflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.toast_layout));
                            final TextView tv1 = (TextView) view
                                    .findViewById(R.id.toast_text_1);
                            tv1.setText("Service stopped");
                            final Toast toast = new Toast(LocationTrackActivity.this);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        } else {
                            // Without fine location the state stays "on" and nothing is saved; the
                            // permission request or settings dialog takes over.
                            requestPermission(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    REQUEST_CODE_PERMISSION);
                        }
                    } else {
                        // Starting needs GPS switched on. Otherwise the settings dialog is shown,
                        // and the start happens in onActivityResult when the user returns with GPS
                        // on.
                        if (AppPrefs.isGpsEnabled(LocationTrackActivity.this)) {


                            final LayoutInflater layoutInflater = getLayoutInflater();
                            final View view = layoutInflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.toast_layout));
                            final TextView tv1 = (TextView) view.findViewById(R.id.toast_text_1);
                            tv1.setText("Service Started");
                            final Toast toast = new Toast(LocationTrackActivity.this);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();

                            toggleIcon
                                    .setImageResource(R.drawable.ic_servicetestcase);
                            Editor editor = prefs.edit();
                            editor.putBoolean(AppPrefs.SERVICE_RUNNING_KEY, true);
                            editor.apply();
                            serviceRunning = true;
                            restartLocationService(GpsLocationService.class);


                            // A record is saved only if a position is known at the moment of the
                            // tap; with currentLatLng null the service still starts but nothing is
                            // inserted.
                            if (AppPrefs.currentLatLng != null) {
                                new LocationGeocodeTask(LocationTrackActivity.this)
                                        .execute(AppPrefs.currentLatLng);
                            }


                        } else {


                            showGpsDisabledDialog();


                        }

                    }


                } else {


                    // Marks that the rationale came from a toggle tap, so "Not now" in
                    // showBackgroundLocationRationale shows its explanatory toast.
                    permissionCheckTag = 1;
                    showBackgroundLocationRationale();

                }


            }

        });
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            // The help dialog can be cancelled by tapping outside or pressing back, as well as by
            // its OK button.
            case R.id.action_help:


                final Dialog dialog = new Dialog(LocationTrackActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.help_dialog);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
                dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                Button okButton = (Button) dialog.findViewById(R.id.txtbtnids);
                okButton.setText("OK");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();

                    }
                });


                dialog.show();
                return true;


            default:
                return super.onOptionsItemSelected(item);


        }
    }

    /**
     * Only REQUEST_CODE_PERMISSION is handled. On a grant, the service is restarted when GPS is
     * on; when GPS is off, the GPS dialog is shown, and onActivityResult then marks the service as
     * running.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // An empty grantResults, which happens when the request is interrupted, counts as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppPrefs.isGpsEnabled(this)) {
                        restartLocationService(GpsLocationService.class);
                    } else {
                        showGpsDisabledDialog();
                    }
                } else {
                    // If the system still advises a rationale, a dialog asks again; otherwise the
                    // user is sent to app settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                        final String message = "To Get Location from your device, Select Allow all the time in Cell Phone Location Tracker to Access Location";
                        showPermissionRationaleDialog(message);
                    } else {

                        final String message = "Sorry.. Location cannot be retrieved, please allow Location permission in app settings, to see you Location Of Your Friend";
                        showSettingsDialog(message);
                    }
                }
                break;

        }
    }

    @Override
    public void setSupportActionBar(final Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
}
