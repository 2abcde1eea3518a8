package q3;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Mobile Ads SDK's InterstitialAdLoadCallback (shortened name q3.b_2).
 */
public abstract class b_2 {

    /** onAdFailedToLoad(LoadAdError) */
    public void a(LoadAdError loadAdError) {
    }

    /** onAdLoaded(InterstitialAd) */
    public void b(a_2 interstitialAd) {
    }
}
