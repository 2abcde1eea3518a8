/*
 * Process-wide singleton around the User Messaging Platform. gatherConsent loads the consent
 * information, shows a form when one is needed and then calls the listener. canRequestAds reports
 * the platform's answer.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through the consent SDK and answers whether ads may be
 * requested.
 */
public class ConsentManager {
    private static ConsentManager instance;

    /** Told when gathering ends; the error is null when there was none. */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    /**
     * The context is ignored; the first call creates the one shared instance.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /** Updates the consent information, shows the consent form if one is required, then reports. */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // Needs an Activity because the form is shown over it.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                listener::consentGatheringComplete);
    }

    public boolean canRequestAds() {
        return UserMessagingPlatform.canRequestAds;
    }
}
