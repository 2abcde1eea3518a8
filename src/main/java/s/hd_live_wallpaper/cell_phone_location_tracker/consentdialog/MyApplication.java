/*
 * Keeps the running application object in a static field as soon as the app starts, and creates
 * the ad helper and an Openads object from it. Consent questions are then passed on to that
 * helper.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.consentdialog;

import ads.AdHelper;

import s.hd_live_wallpaper.cell_phone_location_tracker.Openads;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {


    public static MyApplication instance;

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    AdHelper adHelper;

    public boolean hasConsent() {
        return adHelper.hasConsent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Stored first, so getInstance returns the live object from here on rather than
            // building a new one.
            instance = this;
            adHelper = AdHelper.getInstance(this);
            new Openads(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
