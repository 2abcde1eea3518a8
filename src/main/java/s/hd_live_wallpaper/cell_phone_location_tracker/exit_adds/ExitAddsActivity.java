/*
 * Exit screen that shows a two-column grid of promoted apps above yes and no buttons. Yes or back
 * ends the whole task and the process, and no closes only this screen. The ads come from a JSON
 * file in the app's private files folder. loadAds parses its "all_ads" array into Ad objects, then
 * reads a named section whose comma-separated "app_numbers" choose which ads go into displayedAds
 * and in what order. The inner AdAdapter reads displayedAds to fill the grid, so the list must be
 * filled before the adapter is swapped in.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.exit_adds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import promotion.Ad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;

public class ExitAddsActivity extends Activity {

    RecyclerView adsList;
    public String filePath;
    /**
     * allAds holds every parsed entry, and displayedAds holds the chosen subset in display order;
     * only displayedAds reaches the grid.
     */
    ArrayList<Ad> allAds = new ArrayList<>();
    ArrayList<Ad> displayedAds = new ArrayList<>();
    ScheduledExecutorService executor;

    /**
     * Reads the whole file into text, parses the ad catalogue, and then resolves the ids listed
     * under the loadWhat section into displayedAds. Any I/O or JSON failure is printed and ends
     * the load, leaving the grid as it was.
     */
    public void loadAds(String loadWhat) {
        try {
            allAds = new ArrayList<>();
            File file = new File(filePath);
            // Read text from file
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            // Rejoins the lines with newline characters, which the JSON parser treats as
            // whitespace.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            JSONObject jsonObject = new JSONObject(text.toString());
            // getJSONArray throws if "all_ads" is missing or is not an array, which ends the load
            // with nothing displayed.
            JSONArray allAdsJArray = jsonObject.getJSONArray("all_ads");
            JSONObject objects;
            String adNumber, adName, adIconUrl, adStoreUrl, adNumbers;
            for (int i = 0; i < allAdsJArray.length(); i++) {
                objects = allAdsJArray.getJSONObject(i);
                // Each entry needs all four string keys. A missing key throws here, so entries
                // parsed before it stay in allAds but nothing is displayed.
                adNumber = objects.getString("app_number");
                adName = objects.getString("app_name");
                adIconUrl = objects.getString("app_icon_link");
                adStoreUrl = objects.getString("app_play_store_link");
                Ad ad = new Ad();
                ad.setName(adName);
                ad.setIconUrl(adIconUrl);
                ad.setNumber(adNumber);
                ad.setPlayStoreLink(adStoreUrl);
                allAds.add(ad);

            }

            // The same text is parsed again so the section named by loadWhat can be read from the
            // top-level object.
            JSONObject screenJObjects = new JSONObject(text.toString());
            JSONObject ad_numbers = screenJObjects.getJSONObject(loadWhat);
            adNumbers = ad_numbers.getString("app_numbers");

            // Splits on commas with no trimming: "3,1,7" gives "3", "1" and "7", while "3, 1"
            // gives " 1", which matches no ad.
            String numbers[] = adNumbers.split(",");
            Ad tempAd;
            String num;
            for (int i = 0; i < numbers.length; i++) {
                num = numbers[i];
                // Takes the first ad with a matching number and stops. An id with no match is
                // skipped, and a repeated id shows its ad twice.
                for (int j = 0; j < allAds.size(); j++) {
                    tempAd = allAds.get(j);
                    if (tempAd.getNumber().equals(num)) {
                        displayedAds.add(tempAd);
                        break;
                    }
                }
            }
            // A new adapter is set after the list is filled, so the grid redraws with the loaded
            // ads.
            adsList.setAdapter(new AdAdapter(false));


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the yes button: it closes this activity and every activity below it in
        // the task, then ends the process.
        finishAffinity();
        System.exit(0);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_adds_layout);

        // On API 26 and later the orientation is left to the system; older versions are held in
        // portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final TextView txt = findViewById(R.id.textdes);

        // The ads file lives under the app's internal files directory, in a hidden subfolder.
        filePath = getFilesDir().getPath() + File.separator + ".AppTrendsto" + File.separator + "pramotionaladds.txt";
        adsList = findViewById(R.id.ads_recyclerview);
        adsList.setLayoutManager(new GridLayoutManager(this, 2));
        // An empty adapter is set at once, so the grid has one even when the file is absent or the
        // load fails.
        adsList.setAdapter(new AdAdapter(true));
        File file1 = new File(filePath);
        // Without the file nothing is loaded and the grid stays empty, but the buttons still work.
        if (file1.exists()) {
            try {
                loadAds("exit_ads");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Button yesBtn = findViewById(R.id.btnyes);
        Button noBtn = findViewById(R.id.btnno);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the executor, if one was set, before the process exits.
                if (executor != null) executor.shutdownNow();

                ExitAddsActivity.this.finishAffinity();
                System.exit(0);
            }
        });


        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (executor != null) executor.shutdownNow();
                // Closes only this screen and returns to the previous activity.
                ExitAddsActivity.this.finish();

            }
        });


    }

    public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {
        DisplayMetrics metrics;

        /**
         * Caches the display metrics that each view holder uses to size its icon.
         */
        public AdAdapter(boolean isExitActivity) {
            metrics = ExitAddsActivity.this.getResources().getDisplayMetrics();
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, @SuppressLint("RecyclerView") int position) {
            final Ad ad = displayedAds.get(position);
            // Glide fetches the icon asynchronously into the image view, using the application
            // context rather than the activity.
            com.bumptech.glide.Glide.with(ExitAddsActivity.this.getApplicationContext()).load(ad.getIconUrl()).into(holder.image);
            holder.text.setTextColor(ExitAddsActivity.this.getResources().getColor(R.color.white));
            holder.text.setText(ad.getName());
            // Tapping an icon opens its store link with ACTION_VIEW. If no app can handle the
            // link, the exception is caught and printed.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ad.getPlayStoreLink()));
                        ExitAddsActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pramotional_ad_item, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return displayedAds.size();
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView text;

            public AdViewHolder(View itemView) {
                super(itemView);
                // Each new holder loads the tilt animation and starts it on its icon.
                Animation anim = AnimationUtils.loadAnimation(ExitAddsActivity.this.getApplicationContext(), R.anim.rtilt);
                image = itemView.findViewById(R.id.ad_image);
                text = itemView.findViewById(R.id.ad_text);
                // The icon is a square with a side of a fixed fraction of the screen width: 1080
                // px / 4.5 gives 240 px.
                image.getLayoutParams().width = (int) (metrics.widthPixels / 4.5f);
                image.getLayoutParams().height = (int) (metrics.widthPixels / 4.5f);
                image.startAnimation(anim);
            }
        }
    }


}
