/*
 * Per-application singleton that stores one boolean in a private shared-preferences file. AdHelper
 * reads it through isConsentGiven, and setConsentGiven writes it.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps in shared preferences whether the user gave consent for ads.
 */
public class ConsentPreferences {
    private static final String PREFS_NAME = "consent_prefs";
    private static final String CONSENT_GIVEN_KEY = "consent_given";
    private static ConsentPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ConsentPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app; the context held here is always the application
        // context chosen by getInstance.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application; a new Application (as in each test) gets a new one. */
    public static ConsentPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConsentPreferences(app);
        }
        return instance;
    }

    public boolean isConsentGiven() {
        // False until setConsentGiven has stored a value, so ads stay off by default.
        return prefs.getBoolean(CONSENT_GIVEN_KEY, false);
    }

    public void setConsentGiven(boolean given) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read right after it sees the new value.
        prefs.edit().putBoolean(CONSENT_GIVEN_KEY, given).apply();
    }
}
