/*
 * Runs the home screen of a location-tracking app: a grid of feature tiles, a navigation drawer,
 * native and interstitial ads, and a grid of promoted apps built from downloaded JSON. onCreate
 * sets everything up in order. It starts the more-apps and promo downloads when online, asks for
 * location permission, loads ads only when the device is online and consent is given, and restarts
 * the GPS location service when fine location is granted and the GPS preference is on. Each
 * feature tile logs an analytics event, then checks both location permissions and connectivity
 * before opening its screen. The two AsyncTask downloaders save their response under the app files
 * directory and the JSON loaders then read it back from disk. Ad state is shared through static
 * fields here and in SplashScreenActivity, which the interstitial gating reads and updates.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.locations.NativeAdSlot;

import promotion.PromoAdData;

import utils.AppPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s.hd_live_wallpaper.cell_phone_location_tracker.GPS_Route_Finder;
import s.hd_live_wallpaper.cell_phone_location_tracker.HelpActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.Openads;
import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import s.hd_live_wallpaper.cell_phone_location_tracker.SplashScreenActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.consentdialog.MyApplication;
import s.hd_live_wallpaper.cell_phone_location_tracker.exit_adds.ExitAddsActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;

/**
 * Registers itself as the drawer's item listener in onCreate, so onNavigationItemSelected receives
 * every drawer tap.
 */
public class Launchpage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * preloadNativeAds appends every ad it receives here, up to five per request; nothing in this
     * class reads the list back.
     */
    public static List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Web address of the social page; getFacebookIntentUrl returns it when the app is not
     * installed and embeds it in the in-app link for newer app versions.
     */
    public static String facebookUrl = "https://www.facebook.com/ExamplePage";
    /**
     * Deep link that getFacebookIntentUrl returns when the app is installed but its version code
     * is below the checked value.
     */
    public static String facebookAppUrl = "fb://page/000000000000000";
    /**
     * Remote text file fetched by MoreAppsDownloadTask; its JSON supplies moreAppsUrl through
     * loadMoreAppsJson.
     */
    public static String moreAppsSourceUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Moreapps%2Fmore%20apps%20link.txt?alt=media&token";
    /** Base address of the Google Maps web services; runs and tests point it at a local stand-in. */
    public static String mapsApiBaseUrl = "https://maps.googleapis.com/maps/api/";
    /**
     * Ad most recently delivered to loadPopupNativeAd; the popup button inflates a view for it
     * when tapped. Being static, it is shared by every instance of this activity.
     */
    public static NativeAd nativeAd;
    /**
     * Set to true by the first popup ad load and never set back to false here; it decides whether
     * tapping the popup button fills the container or leaves it empty.
     */
    public static boolean nativeAdLoaded;
    /**
     * Preloaded ad slot taken from SplashScreenActivity.nativeAds in onCreate and shown in the
     * main ad card when already loaded.
     */
    NativeAdSlot promoAd;
    private LinearLayout popupButton;
    FrameLayout popupAdContainer;
    private FrameLayout adContainer;
    RelativeLayout popupContainer;
    Animation adScaleAnimation;
    private TextView adHint;
    /**
     * Set when the user leaves for system settings from the no-internet dialog; nothing in this
     * class reads it.
     */
    private boolean settingsOpened;
    /**
     * Guards the popup button so a second tap cannot re-expand it; onKeyDown resets it when back
     * closes the popup.
     */
    private boolean popupShown = false;
    ImageView popupImage;
    RelativeLayout addLayout;
    TextView adLoadingText;
    /**
     * Stays null until onCreate builds it, so saveAdsJson and loadAdsFromJson only work after
     * onCreate has reached that point.
     */
    public String promoAdsPath;
    RecyclerView adsRecyclerView;
    CardView promoCard, textCard;
    /**
     * Remote file fetched by PromoAdsDownloadTask; its JSON holds the all_ads catalogue and
     * per-screen keys such as main_ads.
     */
    public static String promoAdsUrl = "    https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/dynamicads%2Ftextfile%2Fpramotionaladds.txt?alt=media&token";
    /**
     * True only during the 2000 ms after a first back press, which is the window in which a second
     * press exits.
     */
    private boolean backPressedOnce = false;
    Dialog dialog;
    /**
     * Full catalogue parsed from the all_ads array; rebuilt from scratch on each loadAdsFromJson
     * call.
     */
    ArrayList<PromoAdData> allAds = new ArrayList<>();
    /**
     * Subset of allAds that the grid adapter shows, ordered by the screen key's app_numbers list.
     */
    ArrayList<PromoAdData> displayedAds = new ArrayList<>();
    TextView headerText1, headerText2, headerText3;
    /**
     * Starts at 0 and each tile tap with a missing permission sets it to 1; at 1 the rationale
     * dialog's "not now" shows a toast before closing.
     */
    int permissionRequestCount = 0;
    /**
     * Last "moreapps" value read from the cached JSON; null until that file has been loaded, which
     * makes the more-apps actions start a download instead of opening a link.
     */
    private String moreAppsUrl;
    private DrawerLayout drawerLayout;
    /**
     * Cache file for the more-apps JSON under the app files directory; built in onCreate before
     * any download or read uses it.
     */
    private String jsonDataPath;
    private NativeAd previousNativeAd;
    /**
     * Assigned in onCreate and again in onRequestPermissionsResult; onBackPressed checks whether
     * it exists to decide between the exit-ads screen and the double-press exit.
     */
    private File promoAdsFile;
    /**
     * Source of the consent flag that gates every ad load and interstitial in this class.
     */
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Shown at startup and after a permission result when fine location is granted but the GPS
     * preference reports it off.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Launchpage.this);
        // Made non-cancelable so the user must choose Yes or No instead of dismissing it with back
        // or an outside tap.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 10 is the one onActivityResult checks to re-test GPS and
                        // restart the location service when the user returns.
                        startActivityForResult(intent, 10);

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
     * Decides whether an interstitial plays before ShareLocationActivity opens; on every path the
     * share screen opens, either directly or from the ad callback.
     */
    private void showInterstitialThenShare() {

        if (myApplication != null && myApplication.hasConsent()) {
            if (SplashScreenActivity.interstitialAd != null) {
                // Callback is attached only when an ad is cached. When the ad shows and when it
                // fails to show, the code raises the shown count, restarts the shared timer,
                // requests the next ad and opens the share screen. A dismissal only drops the used
                // ad.
                SplashScreenActivity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        SplashScreenActivity.interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        SplashScreenActivity.interstitialShownCount++;
                        SplashScreenActivity.adTimer.start();
                        loadInterstitialAd();
                        startShareLocationActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        SplashScreenActivity.interstitialShownCount++;
                        SplashScreenActivity.adTimer.start();
                        loadInterstitialAd();
                        // Share screen is started as soon as the ad appears, so it is already
                        // underneath when the ad is closed.
                        startShareLocationActivity();
                    }
                });
            }
            // Shows an ad when none has been shown yet and the timer is still running, or when the
            // timer has finished and at least one ad has been shown. Example: count 0 and
            // timerFinished false shows the ad; count 1 and timerFinished false fails both tests
            // and goes straight to sharing.
            if ((!SplashScreenActivity.timerFinished && SplashScreenActivity.interstitialShownCount == 0)
                    || (SplashScreenActivity.timerFinished && SplashScreenActivity.interstitialShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd != null) {
                    SplashScreenActivity.interstitialAd.show(this);
                } else {
                    // No ad is cached, so a load starts for the next tap while sharing proceeds at
                    // once; the load result arrives later through the callback.
                    loadInterstitialAd();
                    startShareLocationActivity();
                }
            } else {
                startShareLocationActivity();
            }
        } else {
            // Without consent no ad logic runs at all.
            startShareLocationActivity();
        }
    }

    /**
     * Returns the ad's icon as a bitmap, or null when the ad has no icon or the icon has no
     * drawable; the result drives whether the popup shows the icon or a fallback animation.
     */
    private Bitmap extractAdBitmap(NativeAd nativeAd) {
        NativeAd.Image image = nativeAd.getIcon();
        Bitmap adBm;
        if (image == null) return null;
        Drawable iconDraw = image.getDrawable();
        if (iconDraw == null) return null;
        // Rule: the icon drawable must be a BitmapDrawable for this cast.
        adBm = ((BitmapDrawable) iconDraw).getBitmap();
        return adBm;
    }

    /**
     * Binds the popup views, hides the popup container, wires the button that expands it, and
     * starts loading the ad the button advertises. The button only becomes visible when that load
     * succeeds.
     */
    private void setupPopupAd() {
        popupButton = (LinearLayout) findViewById(R.id.popupButton);
        popupAdContainer = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        popupContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
        adScaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_scale);
        popupImage = (ImageView) findViewById(R.id.popUpImageView);
        adHint = findViewById(R.id.ad_hint);
        // Giving the container a click listener makes it clickable, so taps on the open popup are
        // consumed there instead of reaching the tiles beneath it.
        popupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        popupContainer.setVisibility(View.INVISIBLE);
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap stops and clears the pulsing animation, removes and disables the
                // button, and opens the container.
                if (!popupShown) {
                    adScaleAnimation.cancel();
                    adScaleAnimation.reset();
                    popupButton.clearAnimation();
                    popupButton.setVisibility(View.GONE);
                    popupButton.setEnabled(false);
                    popupContainer.setVisibility(View.VISIBLE);
                    popupShown = true;

                    if (popupContainer.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    // With no ad loaded yet the container opens empty. populateNativeAdView also
                    // hides adLoadingText, which belongs to the main ad card.
                    if (nativeAdLoaded) {
                        View adView = getLayoutInflater().inflate(R.layout.ad_unified,
                                null);
                        NativeAdView adView0 = adView.findViewById(R.id.ad);
                        populateNativeAdView(nativeAd, adView0);
                        popupAdContainer.removeAllViews();
                        popupAdContainer.addView(adView);
                    }
                }
            }
        });
        // Repeat count is set here before loadPopupNativeAd's callback starts the animation, so
        // the pulse runs until the tap cancels it.
        adScaleAnimation.setRepeatCount(Animation.INFINITE);
        loadPopupNativeAd();
    }

    /**
     * Stops GpsLocationService if it is listed as running, then starts it again, so the service
     * always begins from a fresh start. Both callers pass GpsLocationService.class, so the name
     * match and the stop and start target the same service.
     */
    private void restartLocationService(Class<?> serviceClass) {

        // Check if the service is already running
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE puts no cap on how many running services are returned for the name
        // match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                // Service is running, so stop it
                stopService(new Intent(getApplicationContext(), GpsLocationService.class));
            }
        }
        // From Android O on, a background app must use startForegroundService, and the service
        // must then promote itself to the foreground shortly after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), GpsLocationService.class));
        } else {

            startService(new Intent(getApplicationContext(), GpsLocationService.class));

        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Requests the next interstitial and stores it in SplashScreenActivity's static field, where
     * showInterstitialThenShare looks for it. A failed load leaves the field null, so the next
     * gated tap loads again and shares directly.
     */
    private void loadInterstitialAd() {
        SplashScreenActivity.adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.intertitial_id), SplashScreenActivity.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                SplashScreenActivity.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                SplashScreenActivity.interstitialAd = ad;
            }
        });
    }

    /**
     * loadAds asks for up to five ads in one request, and each one arrives separately through the
     * listener.
     */
    private void preloadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getString(R.string.admob_content_unit_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAdd) {
                nativeAds.add(nativeAdd);
            }
        });

        builder.build().loadAds(new AdRequest.Builder().build(), 5);
    }

    private void startShareLocationActivity() {
        Intent intentShare = new Intent(this, ShareLocationActivity.class);
        startActivity(intentShare);
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and then calls
     * setNativeAd last so the SDK tracks the fully built view.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));

            ((TextView) (adView.getHeadlineView())).setText(nativeAd.getHeadline());

            // Optional text assets are hidden with INVISIBLE so they keep their space in the
            // layout, while a missing icon below uses GONE and collapses.
            if (nativeAd.getBody() == null) {
                (adView.getBodyView()).setVisibility(View.INVISIBLE);
            } else {
                (adView.getBodyView()).setVisibility(View.VISIBLE);
                ((TextView) (adView.getBodyView())).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                (adView.getCallToActionView()).setVisibility(View.INVISIBLE);
            } else {
                (adView.getCallToActionView()).setVisibility(View.VISIBLE);
                ((Button) (adView.getCallToActionView())).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                (adView.getIconView()).setVisibility(View.GONE);
            } else {
                ((ImageView) (adView.getIconView())).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                (adView.getIconView()).setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) (adView.getPriceView())).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) (adView.getStoreView())).setText(nativeAd.getStore());
            }

            // Star rating is a Double and is converted with floatValue because RatingBar takes a
            // float.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) (adView.getStarRatingView()))
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAd);
            // Hides the main card's loading label whichever container the view is for, including
            // the popup.
            adLoadingText.setVisibility(View.GONE);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * Logs a SELECT_CONTENT analytics event carrying the three strings as item id, item name and
     * content type; every tile and the back key call it before acting.
     */
    public static void logSelectContentEvent(Context context, String itemId, String itemName,
            String contentType) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Loads one ad for the popup button. On success it shows the ad icon with a pulsing button, or
     * a fallback animation when there is no icon bitmap, then reveals and enables the button.
     * onKeyDown calls it again after the popup is closed, so each reopen offers a newly loaded ad.
     */
    private void loadPopupNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getString(R.string.admob_content_unit_id));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAdd) {
                nativeAdLoaded = true;
                Bitmap adBm = extractAdBitmap(nativeAdd);
                if (adBm != null) {
                    popupImage.setImageBitmap(adBm);
                    adHint.setVisibility(View.VISIBLE);
                    popupButton.startAnimation(adScaleAnimation);
                } else {
                    popupImage.setImageResource(R.drawable.ad);
                    popupButton.clearAnimation();
                    adHint.setVisibility(View.GONE);
                    ((AnimationDrawable) popupImage.getDrawable()).start();
                }
                // Stored statically so the button's click handler can inflate this ad later.
                nativeAd = nativeAdd;
                popupButton.setVisibility(View.VISIBLE);
                popupButton.setEnabled(true);
            }
        });
        // Empty listener overrides nothing, so load failures are ignored and the button stays
        // hidden.
        AdListener adListener = new AdListener() {
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each newly loaded ad replaces the container contents. previousNativeAd.destroy() is called on
     * the old ad before the reference moves on, so this path keeps only one ad at a time.
     */
    private void loadNativeAdInto( final FrameLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getString(R.string.admob_content_unit_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAdd) {
                if (previousNativeAd != null) previousNativeAd.destroy();
                previousNativeAd = nativeAdd;

                // Casting the inflated root requires ad_unified's root to be the NativeAdView. The
                // other callers find it by R.id.ad, which also matches the root view itself.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified,
                        null);
                populateNativeAdView(nativeAdd, adView);
                container.removeAllViews();
                container.addView(adView);

                adLoadingText.setVisibility(View.GONE);
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());

    }


    /**
     * Uses the system rationale flag to pick a path. When the flag is set, it shows an in-app
     * dialog that can request again. When it is clear, which happens before any request or after
     * the user blocked further prompts, it opens the app's settings page with a toast.
     */
    private void showPermissionRationale() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

            dialog = new Dialog(Launchpage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);

            TextView notnow = dialog.findViewById(R.id.notnow);
            TextView dialogtext = dialog.findViewById(R.id.dialogtext);
            if (permissionRequestCount == 0) {

                dialogtext.setText("To Get Location from your device, allow Cell Phone Location Tracker to Access Location");
            } else {

                dialogtext.setText("To Get Location from your device, allow Cell Phone Location Tracker to Access Location");
            }
            TextView continue1 = dialog.findViewById(R.id.continue1);
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Count 1 means a feature tile triggered this dialog, so declining also gets a
                    // toast explaining the feature cannot work.
                    if (permissionRequestCount == 1) {
                        Toast.makeText(getApplicationContext(), "Sorry..Cell Phone Location Tracker cannot work, please allow Location permission in app settings, to access Location", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });
            continue1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests the same three permissions with code 0 as
                    // requestLocationPermission; onRequestPermissionsResult handles both without
                    // checking the code.
                    ActivityCompat.requestPermissions(Launchpage.this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.POST_NOTIFICATIONS}, 0);

                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Opens this app's details page in settings as a new task that keeps no history and
            // stays out of recents.
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + this.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(i);
            Toast.makeText(this, "Click on  Permissions and Allow Location Permission", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Deletes any earlier file and writes the whole downloaded text to promoAdsPath, creating the
     * parent folder first. getBytes uses the platform default charset. Errors are only logged, and
     * callers go on to read whatever is on disk.
     */
    private void saveAdsJson(String data) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(promoAdsPath);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }

            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same replace-and-write step as saveAdsJson, but for the more-apps cache at jsonDataPath.
     */
    private void saveMoreAppsJson(String data) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(jsonDataPath);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }

            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The dialog appears when either location permission is not granted. When both are granted,
     * nothing is shown.
     */
    public void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            this.dialog = new Dialog(this);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent window background lets the dialog layout's own shape and corners show.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.setContentView(R.layout.background_dialog);
            this.dialog.setCancelable(false);
            ((LinearLayout) this.dialog.findViewById(R.id.allow)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismissed before the request so the system permission prompt is not stacked
                    // over this dialog.
                    Launchpage.this.dialog.dismiss();
                    ActivityCompat.requestPermissions(Launchpage.this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", android.Manifest.permission.POST_NOTIFICATIONS}, 0);
                }
            });
            this.dialog.show();
            // Full width, with height fitted to the content.
            this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Chooses the link that opens the social page. If the app package is installed with a version
     * code at or above the checked value, it returns a facewebmodal link wrapping facebookUrl. If
     * an older version is installed, it returns facebookAppUrl. If the package is missing,
     * NameNotFoundException makes it return the plain web address.
     */
    public String getFacebookIntentUrl(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            if (pm.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookUrl;
            }

            return facebookAppUrl;
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl;
        }

    }

    /**
     * titleResId and messageResId are string resource ids for the title and the body. OK opens the
     * system settings and sets settingsOpened. Retry does not check the connection; it shows a new
     * copy and dismisses this one.
     */
    public void showNoInternetDialog(Context context, int titleResId, int messageResId) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.final_dialog_for_all);
        // Background drawable replaces the default window frame.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);


        TextView txtData = (TextView) dialog.findViewById(R.id.txtdataids);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txttitleids);
        // setText with an int loads a string resource, so the arguments must be resource ids
        // rather than raw text.
        txtTitle.setText(titleResId);
        txtData.setText(messageResId);
        TextView okButton = (TextView) dialog.findViewById(R.id.txtbtnids);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the main settings screen rather than a specific network page.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
                settingsOpened = true;

            }
        });
        TextView retryButton = (TextView) dialog.findViewById(R.id.txtbtncancelids);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new copy always uses internet_title and internet_message, whatever ids this
                // call received; every caller here passes those same ids.
                showNoInternetDialog(context, R.string.internet_title, R.string.internet_message);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds allAds from the cached file's all_ads array. It then reads the object under key and
     * maps its comma-separated app_numbers to catalogue entries in listed order. Example: with
     * app_numbers "3,1,9" and catalogue numbers 1, 2 and 3, displayedAds becomes app 3 then app 1,
     * and 9 is dropped. Any missing field throws and is logged, leaving the grid as it was.
     */
    public void loadAdsFromJson(String key) {
        try {
            allAds = new ArrayList<>();
            File file = new File(promoAdsPath);

            StringBuilder text = new StringBuilder();

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so a newline is appended to keep the text intact
                // for the JSON parser.
                text.append(line);
                text.append('\n');
            }
            br.close();
            String jsonData = text.toString();

            JSONObject rootJsonObject = new JSONObject(jsonData);

            JSONArray jsonArray = rootJsonObject.getJSONArray("all_ads");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String appNo = jsonObject.getString("app_number");
                String appName = jsonObject.getString("app_name");
                String appIconLink = jsonObject.getString("app_icon_link");
                String appPlayStoreLink = jsonObject.getString("app_play_store_link");

                PromoAdData pad = new PromoAdData();
                pad.setAppName(appName);
                pad.setIconLink(appIconLink);
                pad.setAppNumber(appNo);
                pad.setPlayStoreLink(appPlayStoreLink);

                allAds.add(pad);

            }

            // Parses the same text a second time to reach the screen-specific object.
            JSONObject jsonObject = new JSONObject(jsonData).getJSONObject(key);

            String str2 = jsonObject.getString("app_numbers");

            // Split does not trim, so "3, 1" yields " 1", which matches no app number.
            String[] stringArray = str2.split(",");

            displayedAds = new ArrayList<>();

            for (int i = 0; i < stringArray.length; i++) {

                String appNo = stringArray[i];

                // Only the first catalogue entry with a given number is taken. A number listed
                // twice in app_numbers appears twice in the grid.
                for (int j = 0; j < allAds.size(); j++) {

                    PromoAdData pad = allAds.get(j);
                    if (pad.getAppNumber().equals(appNo)) {
                        displayedAds.add(pad);
                        break;
                    }
                }
            }
            // A fresh adapter forces the grid to rebind from the replaced displayedAds list.
            adsRecyclerView.setAdapter(new AdsAdapter(false));
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached more-apps JSON and sets moreAppsUrl from each entry of the playstorename
     * array, so the last entry wins. An empty array leaves the old value. A missing file throws,
     * is logged, and leaves moreAppsUrl unchanged.
     */
    public void loadMoreAppsJson() {
        try {
            File file = new File(jsonDataPath);

            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            String jsonData = text.toString();


            JSONObject rootJsonObject = new JSONObject(jsonData);

            JSONArray jsonArray = rootJsonObject.getJSONArray("playstorename");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                moreAppsUrl = jsonObject.getString("moreapps");
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared ad layout, fills it with the given ad and replaces the container's
     * contents; used when a preloaded slot is already loaded.
     */
    public void showNativeAd(FrameLayout container, NativeAd nativeAd) {
        try {
            ViewGroup adPlacement0 = container;
            View adView0 = getLayoutInflater().inflate(R.layout.ad_unified,
                    null);
            // findViewById also checks the view it is called on, so this finds the NativeAdView
            // whether it is the root or a child.
            NativeAdView adView = adView0.findViewById(R.id.ad);
            populateNativeAdView(nativeAd, adView);
            adPlacement0.removeAllViews();
            adPlacement0.addView(adView0);
            adPlacement0.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most items call drawerLayout.closeDrawer(GravityCompat.START) and run their action 200 ms later.
     * Returning true marks the tapped item as selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int i = menuItem.getItemId();

        if (i == R.id.home) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }, 200);
        } else if (i == R.id.fav) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent favoriteLocation_Activity = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                    startActivity(favoriteLocation_Activity);
                }
            }, 200);
        } else if (i == R.id.current) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent currentLocation_Activity = new Intent(Launchpage.this, CurrentLocationActivity.class);
                    startActivity(currentLocation_Activity);
                }
            }, 200);
        } else if (i == R.id.fb) {
            // Unlike most items, this one neither closes the drawer nor waits. When no app can
            // handle the link, startActivity throws and the toast is shown instead.
            try {
                Intent facebookapp = new Intent("android.intent.action.VIEW");
                facebookapp.setData(Uri.parse(getFacebookIntentUrl(this)));
                startActivity(facebookapp);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Browser Not Found", Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.nav_shareapp) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    String prefix = getString(R.string.share_text_prefix);
                    String title = getString(R.string.share_title);
                    String bodyContent = getString(R.string.share_text_content);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);

                    // Share body is the prefix and content strings joined by one space; the title
                    // goes in as the subject.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, prefix + " " + bodyContent);

                    startActivity(Intent.createChooser(shareIntent, "Share App via"));
                }
            }, 200);
        } else if (i == R.id.nav_reteapp) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                        Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                        Marketintent.setData(marketUri);
                        startActivity(Marketintent);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
            }, 200);
        } else if (i == R.id.nav_moreapps) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // If the link is already known, it opens it. Otherwise, when online, it
                        // starts a download that only caches and parses the link, so the user must
                        // tap again to open it. When offline, it shows a toast.
                        if (moreAppsUrl != null) {
                            Uri marketUri = Uri.parse(moreAppsUrl);
                            Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                            Marketintent.setData(marketUri);
                            startActivity(Marketintent);
                        } else if (Launchpage.isOnline(Launchpage.this)) {
                            MoreAppsDownloadTask downloadTask = new MoreAppsDownloadTask(moreAppsSourceUrl);
                            downloadTask.execute();
                        } else {
                            Toast.makeText(Launchpage.this, "Please check the connection...", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception localException) {

                        // Catch path makes the same three-way choice again after logging.
                        if (moreAppsUrl != null) {
                            Uri marketUri = Uri.parse(moreAppsUrl);
                            Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                            Marketintent.setData(marketUri);
                            startActivity(Marketintent);
                            localException.printStackTrace();
                            return;
                        }
                        if (Launchpage.isOnline(Launchpage.this)) {
                            MoreAppsDownloadTask downloadTask = new MoreAppsDownloadTask(moreAppsSourceUrl);
                            downloadTask.execute();
                        } else {
                            Toast.makeText(Launchpage.this, "Please check the connection...", Toast.LENGTH_SHORT).show();
                        }

                    }


                }
            }, 200);
        } else if (i == R.id.nav_app1) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Uri marketUri = Uri.parse("market://details?id=com.example.name.photo.art.creation.photos.editor");
                        Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                        Marketintent.setData(marketUri);
                        startActivity(Marketintent);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
            }, 200);
        } else if (i == R.id.nav_app2) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Uri marketUri = Uri.parse("market://details?id=com.example.nature.photo.editor.background.changer.eraser.nature.photo.frames");
                        Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                        Marketintent.setData(marketUri);
                        startActivity(Marketintent);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
            }, 200);
        } else if (i == R.id.nav_app3) {
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Uri marketUri = Uri.parse("market://details?id=s.hd_live_wallpaper.birthday_greeting_cards_maker");
                        Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                        Marketintent.setData(marketUri);
                        startActivity(Marketintent);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
            }, 200);
        } else if (i == R.id.nav_lagout) {
            // Logout ends only this activity, after the drawer's closing delay.
            drawerLayout.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 200);
            // Unchecked and made uncheckable so the logout item is not left highlighted in the
            // drawer.
            menuItem.setChecked(false);
            menuItem.setCheckable(false);
        }

        return true;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only code 10 from the GPS dialog is handled. On RESULT_OK the GPS preference is checked
        // again, and the service restarts only if it now reports GPS on.
        if (requestCode == 10) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (AppPrefs.isGpsEnabled(Launchpage.this)) {
                        restartLocationService(GpsLocationService.class);
                    }
                    try {
                        finalize();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    try {
                        finalize();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {


        logSelectContentEvent(this.getApplicationContext(), "Launchpage Backpress Click", "Launchpage Backpress Button name click", "Backpress");

        // Back closes the drawer first. Only with the drawer closed does it lead toward leaving
        // the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            // While a promo file is cached, back opens ExitAddsActivity and never reaches the
            // double-press exit below; this activity is not finished here.
            if (promoAdsFile.exists()) {
                Intent in = new Intent(this, ExitAddsActivity.class);
                startActivity(in);
            } else {

                // Second press inside the window exits. Example: a press at 0 s shows the toast,
                // and a press at 1.5 s exits. At 2.5 s the flag has been reset, so the toast shows
                // again.
                if (backPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                this.backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mobile Location Tracker");
        setSupportActionBar(toolbar);

        // Cache path that MoreAppsDownloadTask writes and loadMoreAppsJson reads.
        jsonDataPath = getFilesDir() + File.separator + "apptrends" + File.separator + "Jsondata.txt";

        // Online, the download saves the file and reloads it when finished. Offline, the cached
        // copy from an earlier run is read instead, if one exists.
        if (isOnline(Launchpage.this)) {
            try {
                MoreAppsDownloadTask downloadTask = new MoreAppsDownloadTask(moreAppsSourceUrl);
                downloadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadMoreAppsJson();
        }

        // Shows the permission dialog at launch whenever either location permission is missing.
        requestLocationPermission();


        // Popup setup and preloading need both network and consent; otherwise the popup button is
        // never bound or shown.
        if (isOnline(Launchpage.this) && myApplication != null && myApplication.hasConsent()) {
            setupPopupAd();
            preloadNativeAds();
        }

        // Must be set before the promo download starts below, because its onPostExecute saves to
        // and reads from this path.
        promoAdsPath = getFilesDir().getPath() + File.separator + ".AppTrendsto" + File.separator + "pramotionaladds.txt";

        adsRecyclerView = findViewById(R.id.ads_recyclerview);
        adsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Adapter reads displayedAds, which is still empty, so the grid starts with no items until
        // loadAdsFromJson replaces it.
        adsRecyclerView.setAdapter(new AdsAdapter(true));

        if (isOnline(Launchpage.this)) {
            try {
                PromoAdsDownloadTask downloadTask = new PromoAdsDownloadTask(promoAdsUrl);
                downloadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LinearLayout main_myloctrkr = findViewById(R.id.main_myloctrkr_id);
        LinearLayout mapTools = findViewById(R.id.map_tools);


        LinearLayout main_nearloctns = findViewById(R.id.main_nearloctns_id);
        LinearLayout main_currentloc = findViewById(R.id.main_currentloc_id);
        LinearLayout main_favloc = findViewById(R.id.main_favloc_id);
        LinearLayout main_shareloc = findViewById(R.id.main_shareloc_id);
        LinearLayout main_maptype = findViewById(R.id.main_maptype_id);
        LinearLayout main_rateus = findViewById(R.id.main_rateus_id);
        LinearLayout main_more = findViewById(R.id.mmore);



        headerText1 = findViewById(R.id.t1);
        headerText2 = findViewById(R.id.t2);
        headerText3 = findViewById(R.id.t3);
        // Header fonts come from the assets folder.
        headerText1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fnn3.ttf"));
        headerText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ss.ttf"));
        headerText3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ss.ttf"));

        LinearLayout total = (LinearLayout) findViewById(R.id.total);
        LinearLayout texts = (LinearLayout) findViewById(R.id.texts);

        textCard = findViewById(R.id.textss);
        addLayout = findViewById(R.id.add_layout);

        TextView poweredAdattr = (TextView) findViewById(R.id.adattrid);
        adLoadingText = (TextView) findViewById(R.id.adload);

        adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // Main ad card. Online with consent, it reuses the splash screen's preloaded slot at index
        // 1 when that slot is loaded, and otherwise loads a fresh ad. Without consent or network,
        // it hides the ad layout and shows the text card instead.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            if (myApplication != null && myApplication.hasConsent()) {
                if (SplashScreenActivity.nativeAds != null && SplashScreenActivity.nativeAds.size() > 0) {
                    promoAd = SplashScreenActivity.nativeAds.get(1);
                    if (promoAd.isLoaded()) {
                        adLoadingText.setVisibility(View.GONE);
                        showNativeAd(adContainer, promoAd.getAd());
                    } else if (netInfo.isConnectedOrConnecting()) {
                        loadNativeAdInto(adContainer);
                    }
                } else if (netInfo.isConnectedOrConnecting()) {
                    loadNativeAdInto(adContainer);
                }
            } else {

                addLayout.setVisibility(View.GONE);

                textCard.setVisibility(View.VISIBLE);
            }

        } else {

            addLayout.setVisibility(View.GONE);

            textCard.setVisibility(View.VISIBLE);
        }

        getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Toggle links the drawer to the toolbar's menu button. syncState draws the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Null tint shows the drawer icons in their own colors.
        navigationView.setItemIconTintList(null);

        // With fine location granted, the service restarts when the GPS preference is on, and
        // otherwise the GPS dialog appears. Below Android M this block is skipped, so the service
        // is not started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (AppPrefs.isGpsEnabled(Launchpage.this)) {
                    restartLocationService(GpsLocationService.class);
                } else {
                    showGpsDisabledDialog();
                }
            }
        }

        // Each feature tile follows the same order: log the tap, then on Android M and above check
        // both location permissions and show the rationale if either is missing. Only after that
        // does it test connectivity before opening its screen.
        main_myloctrkr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                logSelectContentEvent(getApplicationContext(), "My Location Tracker Button Click", "My Location Tracker  Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {
                        if (isOnline(Launchpage.this)) {
                            // Openads.isShowingAd is cleared before this launch and set back to
                            // true in onResume.
                            Openads.isShowingAd=false;
                            Intent it = new Intent(Launchpage.this, LocationTrackActivity.class);
                            startActivity(it);
                        } else {
                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {
                    if (isOnline(Launchpage.this)) {
                        Openads.isShowingAd=false;
                        Intent it = new Intent(Launchpage.this, LocationTrackActivity.class);
                        startActivity(it);
                    } else {
                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        mapTools.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                logSelectContentEvent(getApplicationContext(), "GPS Route Finder Button Click", "GPS Route Finder Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {

                        if (isOnline(Launchpage.this)) {
                            Openads.isShowingAd=false;
                            Intent it = new Intent(Launchpage.this, GPS_Route_Finder.class);
                            startActivity(it);
                        } else {

                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {

                    if (isOnline(Launchpage.this)) {
                        Openads.isShowingAd=false;
                        Intent it = new Intent(Launchpage.this, GPS_Route_Finder.class);
                        startActivity(it);
                    } else {

                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        main_nearloctns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                logSelectContentEvent(getApplicationContext(), "Near By Places Button Click", "Near By Places Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {
                        if (isOnline(Launchpage.this)) {
                            Openads.isShowingAd=false;
                            Intent it = new Intent(Launchpage.this, NearBy.class);
                            startActivity(it);
                        } else {
                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {
                    if (isOnline(Launchpage.this)) {
                        Openads.isShowingAd=false;
                        Intent it = new Intent(Launchpage.this, NearBy.class);
                        startActivity(it);
                    } else {
                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        main_currentloc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                logSelectContentEvent(getApplicationContext(), "Current Location Button Click", "Current Location Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {
                        if (isOnline(Launchpage.this)) {
                            Openads.isShowingAd=false;
                            Intent it = new Intent(Launchpage.this, CurrentLocationActivity.class);
                            startActivity(it);
                        } else {
                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {
                    if (isOnline(Launchpage.this)) {
                        Openads.isShowingAd=false;
                        Intent it = new Intent(Launchpage.this, CurrentLocationActivity.class);
                        startActivity(it);
                    } else {
                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        // Favourite and map-type tiles skip the Openads.isShowingAd reset that the other tiles do.
        main_favloc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logSelectContentEvent(getApplicationContext(), "Favourite Location Button Click", "Favourite Location Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {

                        if (isOnline(Launchpage.this)) {
                            Intent it = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                            startActivity(it);
                        } else {
                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {
                    if (isOnline(Launchpage.this)) {
                        Intent it = new Intent(Launchpage.this, FavoriteLocationActivity.class);
                        startActivity(it);
                    } else {
                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        main_shareloc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                logSelectContentEvent(getApplicationContext(), "Share Location Button Click", "Share Location Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {
                        if (isOnline(Launchpage.this)) {
                            // Share goes through the interstitial gate rather than opening its
                            // screen directly.
                            showInterstitialThenShare();
                        } else {
                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {
                    if (isOnline(Launchpage.this)) {
                        showInterstitialThenShare();
                    } else {
                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        main_maptype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                logSelectContentEvent(getApplicationContext(), "Map Type Button Click", "Map Type Button name click", "Button");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) {
                        permissionRequestCount = 1;
                        showPermissionRationale();
                    } else {

                        if (isOnline(Launchpage.this)) {
                            Intent it = new Intent(Launchpage.this, MapTypeSettings.class);
                            startActivity(it);
                        } else {
                            showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                        }
                    }
                } else {
                    if (isOnline(Launchpage.this)) {
                        Intent it = new Intent(Launchpage.this, MapTypeSettings.class);
                        startActivity(it);
                    } else {
                        showNoInternetDialog(Launchpage.this, R.string.internet_title, R.string.internet_message);
                    }
                }
            }
        });
        // Rate-us needs neither permission nor connectivity and opens this app's market page;
        // failures are only logged.
        main_rateus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                    Marketintent.setData(marketUri);
                    startActivity(Marketintent);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        });

        // Same more-apps choice as the drawer item, run without a delay.
        main_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    if (moreAppsUrl != null) {
                        Uri marketUri = Uri.parse(moreAppsUrl);
                        Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                        Marketintent.setData(marketUri);
                        startActivity(Marketintent);
                    } else if (Launchpage.isOnline(Launchpage.this)) {
                        MoreAppsDownloadTask downloadTask = new MoreAppsDownloadTask(moreAppsSourceUrl);
                        downloadTask.execute();
                    } else {
                        Toast.makeText(Launchpage.this, "Please check the connection...", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception localException) {

                    if (moreAppsUrl != null) {
                        Uri marketUri = Uri.parse(moreAppsUrl);
                        Intent Marketintent = new Intent(Intent.ACTION_VIEW);
                        Marketintent.setData(marketUri);
                        startActivity(Marketintent);
                        localException.printStackTrace();
                        return;
                    }
                    if (Launchpage.isOnline(Launchpage.this)) {
                        MoreAppsDownloadTask downloadTask = new MoreAppsDownloadTask(moreAppsSourceUrl);
                        downloadTask.execute();
                    } else {
                        Toast.makeText(Launchpage.this, "Please check the connection...", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        // Grid is bound again with a new empty adapter before the cached promo file is loaded
        // below.
        adsRecyclerView = findViewById(R.id.ads_recyclerview);
        adsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adsRecyclerView.setAdapter(new AdsAdapter(true));

        promoCard = findViewById(R.id.promotionads_launch);

        // A promo file cached from an earlier run shows the card and fills the grid at once. The
        // download started earlier replaces it when it finishes.
        promoAdsFile = new File(promoAdsPath);

        if (promoAdsFile.exists()) {
            promoCard.setVisibility(View.VISIBLE);
            try {
                loadAdsFromJson("main_ads");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            promoCard.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Back closes an open popup instead of leaving. It requests a fresh popup ad, which
            // shows the button again once it loads, then clears and hides the container and allows
            // the next expand.
            if (popupContainer != null && popupContainer.getVisibility() == View.VISIBLE) {
                loadPopupNativeAd();
                popupAdContainer.removeAllViews();

                popupContainer.setVisibility(View.GONE);
                popupShown = false;
                // Returning false without calling super means super's back handling never sees
                // this key-down.
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }

        // Other keys, and repeated back events, return false without passing to super.
        return false;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_help) {
            Intent helpIntent = new Intent(Launchpage.this, HelpActivity.class);
            startActivity(helpIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (isOnline(Launchpage.this)) {
            try {
                PromoAdsDownloadTask downloadTask = new PromoAdsDownloadTask(promoAdsUrl);
                downloadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        promoAdsFile = new File(promoAdsPath);

        if (promoAdsFile.exists()) {
            promoCard.setVisibility(View.VISIBLE);
            try {
                loadAdsFromJson("main_ads");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            promoCard.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (AppPrefs.isGpsEnabled(Launchpage.this)) {
                    restartLocationService(GpsLocationService.class);
                } else {
                    showGpsDisabledDialog();
                }
            }
        }
    }


    /**
     * Grid adapter for the promoted apps. It reads the outer displayedAds field directly, so its
     * count and items follow whatever list that field holds at bind time.
     */
    public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

        /**
         * Captured once when the adapter is created and used to size every icon.
         */
        DisplayMetrics metrics = getResources().getDisplayMetrics();


        public AdsAdapter(boolean flag) {
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pramotional_ad_item, parent, false);
            return new AdViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {


            // Glide loads the icon asynchronously into the reused image view, and the tap opens
            // the entry's store link with ACTION_VIEW.
            final PromoAdData adData = displayedAds.get(position);

            Glide.with(getApplicationContext())
                    .load(adData.getIconLink())
                    .into(holder.adImage);

            holder.adText.setText(adData.getAppName());

            holder.adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(adData.getPlayStoreLink()));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }


        @Override
        public int getItemCount() {

            return displayedAds.size();
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public ImageView adImage;
            public TextView adText;

            public AdViewHolder(View itemView) {
                super(itemView);

                adImage = itemView.findViewById(R.id.ad_image);
                adText = itemView.findViewById(R.id.ad_text);

                // Icons are square at one sixth of the screen width. Example: a 1080-pixel-wide
                // screen gives 180 by 180 pixels.
                adImage.getLayoutParams().width = (metrics.widthPixels / 6);
                adImage.getLayoutParams().height = (metrics.widthPixels / 6);


            }
        }
    }

    /**
     * Downloads the more-apps text, then caches and parses it on the UI thread. doInBackground
     * runs off the main thread and onPostExecute runs on it, so saving and loading happen on the
     * UI thread.
     */
    private class MoreAppsDownloadTask extends AsyncTask<String, String, String> {
        private HttpURLConnection http;

        String url = "";

        MoreAppsDownloadTask(String url) {
            this.url = url;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {

            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(this.url);
                this.http = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set at 10 seconds; reading uses the connection's
                // default.
                this.http.setConnectTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(
                        this.http.getInputStream());
                BufferedReader r = new BufferedReader(
                        new InputStreamReader(in));
                String line;
                while ((line = r.readLine()) != null) {
                    // Lines are joined without separators, which keeps JSON valid because line
                    // breaks there are only whitespace.
                    result.append(line);
                }
            } catch (MalformedURLException mex) {
                mex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.http.disconnect();
            }
            // Errors are logged, and whatever was read so far is returned, which is empty when
            // nothing arrived.
            return result.toString();
        }

        @Override
        protected void onPostExecute(String string) {

            super.onPostExecute(string);
            // Empty result skips the cache write, so an unreachable server leaves the earlier file
            // and moreAppsUrl in place.
            if (!string.isEmpty()) {
                try {

                    saveMoreAppsJson(string);
                    loadMoreAppsJson();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same download steps as MoreAppsDownloadTask, aimed at promoAdsUrl. A non-empty result shows
     * the promo card, replaces the cached file and rebuilds the grid from the main_ads key.
     */
    private class PromoAdsDownloadTask extends AsyncTask<String, String, String> {
        private HttpURLConnection http;

        String url = "";

        PromoAdsDownloadTask(String url) {
            this.url = url;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {

            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(this.url);
                this.http = (HttpURLConnection) url.openConnection();
                this.http.setConnectTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(
                        this.http.getInputStream());
                BufferedReader r = new BufferedReader(
                        new InputStreamReader(in));
                String line;
                while ((line = r.readLine()) != null) {
                    result.append(line);
                }
            } catch (MalformedURLException mex) {
                mex.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.http.disconnect();
            }
            return result.toString();
        }

        @Override
        protected void onPostExecute(String string) {

            super.onPostExecute(string);
            if (!string.isEmpty()) {
                try {
                    // Card is made visible before the save, so it shows even if the parse later
                    // fails.
                    promoCard.setVisibility(View.VISIBLE);
                    saveAdsJson(string);
                    loadAdsFromJson("main_ads");
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set back to true each time this screen returns, after the tiles cleared it before
        // launching their screens.
        Openads.isShowingAd=true;
    }
}
