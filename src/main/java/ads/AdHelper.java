/*
 * Singleton that decides whether ads may be shown by reading the consent flag through
 * ConsentPreferences on every call, so a flag changed later is seen at once.
 */
package ads;

import android.content.Context;

import consent.ConsentPreferences;

/**
 * Tells the app whether it may show ads, from the consent stored by ConsentPreferences.
 */
public class AdHelper {
    private static AdHelper instance;
    private final Context context;

    private AdHelper(Context context) {
        this.context = context;
    }

    /** One instance per application; a new Application (as in each test) gets a new one. */
    public static AdHelper getInstance(Context context) {
        // Keyed on the application context, so the singleton never holds an activity.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AdHelper(app);
        }
        return instance;
    }

    public boolean hasConsent() {
        return ConsentPreferences.getInstance(context).isConsentGiven();
    }
}
