/*
 * Keeps one app-open ad loaded and shows it when the app process comes to the foreground. The
 * activity callbacks track which activity to show it on. ProcessLifecycleOwner's ON_START calls
 * showAdIfAvailable when the user has consent. The dismiss callback clears the ad, bumps
 * SplashScreenActivity's counter, starts its timer and loads a replacement. isShowingAd and the
 * splash screen's timer and counter decide whether an ad may show.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import s.hd_live_wallpaper.cell_phone_location_tracker.consentdialog.MyApplication;

public class Openads implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static and shared with the splash screen and Launchpage, which set it to true. The dismiss
     * callback below and Launchpage's tiles set it back to false.
     */
    public static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication application;
    /**
     * Registers for activity and process lifecycle events on construction, so each instance adds
     * its own observers.
     */
    public Openads(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
    /**
     * Returns early while an ad is already held. The callback handles only success, so a failed
     * load leaves appOpenAd null and the next call requests again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenAd = ad;
                    }

                };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                application, application.getString(R.string.openadid), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }
    /**
     * Every path that does not show an ad calls loadAd, which does nothing if an ad is already
     * held.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            appOpenAd = null;
                            isShowingAd = false;
                            SplashScreenActivity.interstitialShownCount =  SplashScreenActivity.interstitialShownCount +1;
                            // adTimer is created in the splash screen's startAdFlow, and that only
                            // happens when the user has consent.
                            SplashScreenActivity.adTimer.start();
                            loadAd();
                        }
                    };
            // The first ad may show before the timer has ever run, and later ads only after each
            // 51 s timer ends. Example: at first launch timerFinished is false and the count is 0,
            // so it shows. After dismissal the count is 1 and the timer is running, so nothing
            // shows for 51 s. Once onFinish sets timerFinished, the next foregrounding shows
            // again.
            if((!SplashScreenActivity.timerFinished && SplashScreenActivity.interstitialShownCount == 0) ||
                    (SplashScreenActivity.timerFinished && SplashScreenActivity.interstitialShownCount > 0) ) {
                appOpenAd.show(currentActivity);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            } else {
                loadAd();
            }
        } else {
            loadAd();
        }
    }
    /**
     * Set when an activity starts or resumes, and cleared when any activity is destroyed, not only
     * the current one.
     */
    private Activity currentActivity;
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        currentActivity = null;
    }
    /**
     * Fires when the whole process comes to the foreground, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        try
        {
            MyApplication application = MyApplication.getInstance();
            if(application != null) {
                if(application.hasConsent()) {

                    // Ads are shown only with consent. Any exception is printed and ignored.
                    showAdIfAvailable();

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
