/*
 * Drives the app's start screen. onCreate checks stored consent or asks ConsentManager to gather
 * it. Every consent path ends in startAdFlow, and an atomic flag lets it run only once. With
 * consent, startAdFlow sets up ads, the interstitial, the native slots and adTimer. A worker
 * thread then raises progress one step at a time, posting each UI update to the main thread; the
 * update that sees 100 opens Launchpage. Until then, pressing Home, Recent Apps or Back ends the
 * process.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.FormError;

import consent.ConsentManager;
import consent.ConsentPreferences;

import app.locations.NativeAdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import s.hd_live_wallpaper.cell_phone_location_tracker.autofittext.AutofitTextView;
import s.hd_live_wallpaper.cell_phone_location_tracker.consentdialog.MyApplication;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;

/**
 * Gathers consent, preloads interstitial and native ads, counts progress up to 100 and then opens
 * Launchpage. The static fields are read and written by Openads and Launchpage.
 */
public class SplashScreenActivity extends AppCompatActivity {
    public static InterstitialAd interstitialAd = null;
    /**
     * False until adTimer's onFinish. Openads reads it together with interstitialShownCount to
     * decide whether an app-open ad may show.
     */
    public static boolean timerFinished;
    public static AdRequest adRequest;
    /**
     * Created in startAdFlow only when there is consent, and started by Openads after an app-open
     * ad is dismissed, not here.
     */
    public static CountDownTimer adTimer;
    /**
     * Raised by one each time an app-open ad is dismissed.
     */
    public static int interstitialShownCount = 0;
    /**
     * Holds five slots in load order. A slot's ad is set and marked loaded only when it arrives,
     * and a failed load leaves it empty.
     */
    public static ArrayList<NativeAdSlot> nativeAds;
    NativeAdSlot nativeAd1, nativeAd2, nativeAd3,nativeAd4,nativeAd5;
    /**
     * Milliseconds slept between progress steps in the consent path.
     */
    int progressDelay;
    ConsentPreferences consentForm;
    private ConsentManager consentInformation;
    private Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Written by the counting thread and read on the main thread, hence volatile.
     */
    volatile int progress = 0;
    AutofitTextView titleText1;
    AutofitTextView titleText2;
    ImageView imageView;
    boolean shouldNavigate = true;
    HomeKeyWatcher mHomeKeyWatcher;
    /**
     * Guards startAdFlow, which onCreate and the consent callback can each call.
     */
    private final AtomicBoolean adFlowStarted = new AtomicBoolean(false);
    DisplayMetrics displayMetrics;
    private Bitmap bitmap;
    private BitmapShader shader;
    MyApplication app = MyApplication.getInstance();


    /**
     * Fills nativeAd2 the same way loadNativeAd1 fills nativeAd1. The five loaders differ only in
     * their slot, and load errors have no listener.
     */
    private void loadNativeAd2() {
        try {
            AdLoader.Builder adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            adLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                            nativeAd2.setAd(unifiedNativeAd);
                            nativeAd2.markLoaded();
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadNativeAd3() {
        try {
            AdLoader.Builder adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            adLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                            nativeAd3.setAd(unifiedNativeAd);
                            nativeAd3.markLoaded();
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd4() {
        try {
            AdLoader.Builder adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            adLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                            nativeAd4.setAd(unifiedNativeAd);
                            nativeAd4.markLoaded();
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd5() {
        try {
            AdLoader.Builder adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            adLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                            nativeAd5.setAd(unifiedNativeAd);
                            nativeAd5.markLoaded();
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five slots go into the shared list before any load starts, and each slot fills when its
     * ad arrives.
     */
    private void initNativeAds() {
        // The list is replaced on each call, so readers holding the old list keep the old slots.
        nativeAds = new ArrayList<>();
        nativeAd1 = new NativeAdSlot();
        nativeAd2 = new NativeAdSlot();
        nativeAd3 = new NativeAdSlot();
        nativeAd4 = new NativeAdSlot();
        nativeAd5 = new NativeAdSlot();
        nativeAds.add(nativeAd1);
        nativeAds.add(nativeAd2);
        nativeAds.add(nativeAd3);
        nativeAds.add(nativeAd4);
        nativeAds.add(nativeAd5);
        loadNativeAd1();
        loadNativeAd2();
        loadNativeAd3();
        loadNativeAd4();
        loadNativeAd5();
    }

    /**
     * Opening Launchpage with isShowingAd true stops Openads from showing an app-open ad on that
     * transition.
     */
    private void goToLaunchpage() {
        // Cleared first so that only one of the queued progress-100 updates navigates.
        shouldNavigate = false;
        Openads.isShowingAd = true;
        Intent goToinitActivity = new Intent(this, Launchpage.class);
        startActivity(goToinitActivity);
        finish();
    }

    private void startAdFlow() {
        // getAndSet returns the old value, so only the first caller gets past this line.
        if (adFlowStarted.getAndSet(true)) return;

        // Without consent no ad setup happens at all, and the fixed 60 ms counter runs instead.
        if (app != null && app.hasConsent()) {
            System.out.println("consent1   "+app.hasConsent() );
            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add(getString(R.string.test_device));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            // Test device ids must be set before initialize so that requests from those devices
            // get test ads.
            MobileAds.setRequestConfiguration(configuration);

            MobileAds.initialize(this);
            // Set before any ad loads, so Openads.onStart does not show an app-open ad over the
            // splash screen.
            Openads.isShowingAd = true;
            adRequest = new AdRequest.Builder().build();
            // The result lands in the static field only later. A failed load leaves it null, so
            // readers must check it.
            InterstitialAd.load(SplashScreenActivity.this, getString(R.string.intertitial_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("ContentValues", loadAdError.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad1){
                            interstitialAd = ad1;
                        }
                    });

            // The countdown lasts 51 s with 50 ms ticks. Every tick keeps timerFinished false, and
            // onFinish sets it true.
            adTimer = new CountDownTimer(51000L, 50L) {
                @Override
                public void onTick(long l) {
                    timerFinished = false;
                }

                @Override
                public void onFinish() {
                    timerFinished = true;
                }
            };

            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Offline, no native loads are started and the counter runs faster.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                initNativeAds();
                // The step is 44 ms, so 100 steps take about 4.4 s after the 800 ms start delay,
                // leaving time for the native loads; offline it is 20 ms, about 2 s.
                progressDelay = 17 * 2 + 10;
            } else {
                progressDelay = 10 * 2;
            }

            // Start progress after 800ms delay
            new Handler().postDelayed(() -> startAdFlowProgress(), 800L);

        } else {
            // Start progress after 900ms delay
            new Handler().postDelayed(() -> startFixedProgress(), 900L);
        }
    }



    /**
     * Runs on the main thread. It reads progress when it runs, not when it was posted, so the bar
     * can skip values, and several queued updates can all see 100.
     */
    private void updateProgress() {
        progressBar.setProgress(progress);
        progressText.setText(progress + " %");
        if (progress == 100 && shouldNavigate) {
            goToLaunchpage();
        }
    }

    /**
     * Runs on the worker thread. An interrupt is printed and the loop keeps counting, so it always
     * reaches 100.
     */
    private void runAdFlowProgress() {
        while (progress < 100) {
            progress++;
            handler.post(() -> updateProgress());

            try {
                Thread.sleep(progressDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startAdFlowProgress() {
        new Thread(() -> runAdFlowProgress()).start();
    }

    /**
     * Does the same work as updateProgress, for the no-consent counter.
     */
    private void updateFixedProgress() {
        progressBar.setProgress(progress);
        progressText.setText(progress + " %");
        if (progress == 100 && shouldNavigate) {
            goToLaunchpage();
        }
    }

    /**
     * Each step sleeps 60 ms, so about 6 s in total after the 900 ms start delay.
     */
    private void runFixedProgress() {
        while (progress < 100) {
            progress++;
            handler.post(() -> updateFixedProgress());

            try {
                Thread.sleep(60L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startFixedProgress() {
        new Thread(() -> runFixedProgress()).start();
    }

    /**
     * ConsentManager calls this once gathering ends. An error still starts the flow, which picks
     * the consent or fixed branch from app.hasConsent. If canRequestAds is true, consent is saved
     * to preferences and the flow is started; when both branches call it, the second call does
     * nothing.
     */
    private void onConsentInfoUpdated(FormError consentError) {
        if (consentError != null) {
            System.out.println("enterto consent");
            startAdFlow();
            Log.w(
                    "TAGsssssssssssss ",
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        if (consentInformation.canRequestAds()) {
            System.out.println("enterto consent 1");
            consentForm.setConsentGiven(true);
            startAdFlow();
        }
    }

    private void loadNativeAd1() {
        try {
            AdLoader.Builder adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            adLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                            nativeAd1.setAd(unifiedNativeAd);
                            nativeAd1.markLoaded();
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process while loading. At 100 it does nothing, because super is
        // never called.
        if (progress < 100) {
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The watcher is null if onCreate failed before creating it.
        if (mHomeKeyWatcher != null) mHomeKeyWatcher.unregister();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash_screen);

            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            titleText1 = findViewById(R.id.tv1);
            titleText1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf"));
            titleText2 = findViewById(R.id.tv2);
            titleText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/fn3.ttf"));
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t44);
            // One shader paints both titles, so their glyphs are filled with the t44 bitmap,
            // mirrored wherever the text is larger than the bitmap.
            shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            titleText1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            titleText1.getPaint().setShader(shader);
            titleText2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            titleText2.getPaint().setShader(shader);
            mHomeKeyWatcher = new HomeKeyWatcher(this);
            imageView = findViewById(R.id.iv1);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();

            // The image height is 40% of the screen, for example 0.4 × 2000 px = 800 px.
            double heightToAssign = 0.4 * displayMetrics.heightPixels;
            params.height = (int) heightToAssign;

            progressBar = findViewById(R.id.progressbar);
            progressText = findViewById(R.id.progress_status);

// Consent setup
            consentForm = ConsentPreferences.getInstance(this);
            consentInformation = ConsentManager.getInstance(getApplicationContext());

            // If no consent is stored, the flow starts from onConsentInfoUpdated once gathering
            // ends; otherwise it starts here.
            if (!consentForm.isConsentGiven()) {
                consentInformation.gatherConsent(this, this::onConsentInfoUpdated);
            } else {
                System.out.println("enterto consent 2");
                startAdFlow();
            }

            // canRequestAds can already be true from an earlier decision. Without the guard in
            // startAdFlow, this call could run the flow a second time.
            if (consentInformation.canRequestAds()) {
                System.out.println("enterto consent 3");
                consentForm.setConsentGiven(true);
                startAdFlow();
            }

// HomeKeyWatcher for Home button handling
            mHomeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
                @Override
                public void onHomeKey() {
                    if (progress < 100) {
                        System.exit(0);
                    }
                }

                @Override
                public void onRecentApps() {
                    if (progress < 100) {
                        System.exit(0);
                    }
                }
            });
            // Comes after setListener, because register does nothing until the receiver exists.
            mHomeKeyWatcher.register();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
