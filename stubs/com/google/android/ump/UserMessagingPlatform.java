package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the UMP consent SDK (UserMessagingPlatform with its ConsentInformation): no network
 * and no form. Ads may be requested and gathering ends without error, unless a test sets the two
 * fields below.
 */
public class UserMessagingPlatform {
    /** What ConsentInformation.canRequestAds() answers. */
    public static boolean canRequestAds = true;
    /** The error a gathering reports, or null for none. */
    public static FormError formError;

    /** Stand-in for ConsentForm.OnConsentFormDismissedListener; the error is null on success. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /**
     * Stands in for requestConsentInfoUpdate followed by loadAndShowConsentFormIfRequired: there
     * is no form to show, so the listener hears at once.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            OnConsentFormDismissedListener listener) {
        // Runs on the caller's thread before this method returns; the UMP SDK reports on the main
        // thread once its request and form have finished.
        listener.onConsentFormDismissed(formError);
    }
}
