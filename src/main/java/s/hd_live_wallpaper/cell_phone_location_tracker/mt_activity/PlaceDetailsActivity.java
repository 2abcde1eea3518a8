/*
 * Shows the details of one place. onCreate builds a place-details request URL from the "reference"
 * intent extra and a key string resource, then DetailsDownloadTask fetches the response body off
 * the UI thread while a progress dialog is shown. Its onPostExecute hands the raw text to
 * ParseDetailsTask, which makes a JSONObject and lets PlaceJsonParser turn it into a map of
 * strings. The UI-thread step then fills the text views and loads the icon with Glide, or shows a
 * custom toast when the map is null. The progressDialog field is shared by the download task and
 * onDestroy, and the options menu offers share, rate and settings actions.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import utils.PlaceJsonParser;

public class PlaceDetailsActivity extends AppCompatActivity {

    /**
     * These views are bound once in onCreate and written only in ParseDetailsTask.onPostExecute,
     * which must therefore run after onCreate.
     */
    TextView nameText;
    ImageView imageView;
    TextView vicinityText;
    TextView locationText;
    TextView websiteText;
    TextView addressText;
    TextView phoneText;
    TextView internationalPhoneText;
    TextView ratingText;

    /**
     * Created in the download task's onPreExecute and null until then, which is why onDestroy
     * checks for null.
     */
    private ProgressDialog progressDialog;
    /**
     * Used as the sleep length of the helper thread started in onPreExecute, then incremented; set
     * back to 0 when onPostExecute dismisses a showing dialog.
     */
    private int sleepCounter = 0;

    /**
     * Returns the whole response body as one string. An exception inside the try is only logged,
     * so the caller can get an empty string; the parse step then ends up with a null map and shows
     * the not-found toast.
     */
    private String fetchUrl(String strurl) throws IOException {

        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strurl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = null;

            // readLine strips line terminators, so a multi-line body comes back joined without
            // newlines; JSON parsing does not depend on them.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // The raw stream is closed here as well as through br, so it is released even when
            // reading throws before br.close runs.
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }

        return data;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        setTitle("Place Details");

        nameText = (TextView) findViewById(R.id.name);
        vicinityText = (TextView) findViewById(R.id.vicinity);
        locationText = (TextView) findViewById(R.id.lat);
        websiteText = (TextView) findViewById(R.id.website);
        imageView = (ImageView) findViewById(R.id.im);
        addressText = (TextView) findViewById(R.id.formatted_address);
        phoneText = (TextView) findViewById(R.id.formatted_phone);
        internationalPhoneText = (TextView) findViewById(R.id.international_phone_number);
        ratingText = (TextView) findViewById(R.id.rating);

        new StringBuffer("4UQXDySazIA").reverse();
        new StringBuffer("4Afyq4_wYwLHyXcT").reverse();
        new StringBuffer("8an_Pbnywaxj").reverse();
        // The query reads reference=<extra>&sensor=true&key=<api_key_nearby>; if the extra is
        // missing, string concatenation puts the literal text null after reference=.
        StringBuilder sb = new StringBuilder("reference=" + getIntent().getStringExtra("reference"));
        sb.append("&sensor=true");
        sb.append("&key=" + getResources().getString(R.string.api_key_nearby));

        // The full request is the base URL from Launchpage followed by place/details/json? and the
        // query above.
        String url = Launchpage.mapsApiBaseUrl + "place/details/json?" + sb;

        // execute runs doInBackground on a worker thread, while onPreExecute and onPostExecute run
        // on the UI thread.
        DetailsDownloadTask downloadTask = new DetailsDownloadTask();
        downloadTask.execute(url);

    }

    @Override
    protected void onDestroy() {
        // The dialog of a download still running closes with the screen, not after it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only on API level 11 (HONEYCOMB) or higher; returning true shows
        // whatever items were added.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home is handled outside the else-if chain below, so after going back the remaining id
        // checks still run, though none of them matches home.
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
            // opened as a web page instead.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (id == R.id.setting) {
            Intent i = new Intent(PlaceDetailsActivity.this, MapTypeSettings.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the body of one URL; only url[0] is read.
     */
    private class DetailsDownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null if fetchUrl throws, and that null is then passed on to the parse task.
         */
        String data = null;

        @Override
        protected String doInBackground(String... url) {
            try {
                data = fetchUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            // onPreExecute runs before this and creates the dialog, so it is non-null here. If the
            // user cancelled it, it is no longer showing and the counter is not reset.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                sleepCounter = 0;
            }

            // Parsing runs in a second task so the JSON work also stays off the UI thread.
            ParseDetailsTask parsePlaceTask = new ParseDetailsTask();
            parsePlaceTask.execute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate, and setCancelable lets the user dismiss it with back
            // without stopping the download.
            progressDialog = ProgressDialog.show(PlaceDetailsActivity.this,
                    null, "Loading...Please wait...", true);
            progressDialog.setCancelable(true);

            // The helper thread sleeps for sleepCounter milliseconds, 0 on the first run, and then
            // ends; it touches no views.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(sleepCounter++);
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

    /**
     * Turns the response text into a flat map of string fields through PlaceJsonParser.
     */
    private class ParseDetailsTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        JSONObject jObj;

        @Override
        protected HashMap<String, String> doInBackground(String... jsonData) {

            HashMap<String, String> hPlaceDetails = null;
            PlaceJsonParser placeJsonParser = new PlaceJsonParser();

            try {
                // An empty string or text that is not a JSON object throws here. The exception is
                // logged and null is returned, which leads to the not-found toast.
                jObj = new JSONObject(jsonData[0]);
                hPlaceDetails = placeJsonParser.parse(jObj);

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return hPlaceDetails;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // A screen closed during the download shows nothing, and Glide takes no load for it.
            if (isDestroyed()) {
                return;
            }

            // A key absent from the map gives null, which concatenation shows as the word null
            // after each labelled prefix.
            if (result != null) {
                String name = result.get("name");
                String icon = result.get("icon");
                String vicinity = result.get("vicinity");
                String latitude = result.get("lat");
                String longitude = result.get("lng");
                String formatted_address = result.get("formatted_address");
                String formatted_phone = result.get("formatted_phone");
                String website = result.get("website");
                String rating = result.get("rating");
                String international_phone_number = result.get("international_phone_number");

                nameText.setText(name);
                // Glide loads the icon URL asynchronously into imageView; the isDestroyed check
                // above keeps a destroyed activity from being passed to it.
                com.bumptech.glide.Glide.with(PlaceDetailsActivity.this).load(icon).into(imageView);
                vicinityText.setText("Vicinity : " + vicinity);
                // Example: lat 12.5 and lng 77.6 display as "Location : 12.5,77.6".
                locationText.setText("Location : " + latitude + "," + longitude);
                addressText.setText("Address : " + formatted_address);
                phoneText.setText("Phone : " + formatted_phone);
                websiteText.setText("Website : " + website);
                ratingText.setText("Rating : " + rating);
                internationalPhoneText.setText("International Phone : " + international_phone_number);

            } else {
                // The failure message is shown in a toast built from the custom_toast layout, with
                // the text placed in its toast_text_1 view.
                LayoutInflater inflater = getLayoutInflater();

                View layout = inflater.inflate(R.layout.custom_toast,
                        (ViewGroup) findViewById(R.id.toast_layout));
                TextView text1 = (TextView) layout
                        .findViewById(R.id.toast_text_1);

                text1.setText("Place Details Are Not Found");

                Toast toast = new Toast(PlaceDetailsActivity.this);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        }
    }
}
