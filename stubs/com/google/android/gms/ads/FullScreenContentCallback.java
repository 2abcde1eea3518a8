/*
 * Lacks the real callback's onAdClicked and onAdImpression.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's FullScreenContentCallback. A shown stand-in ad reports
 * onAdShowedFullScreenContent, then onAdDismissedFullScreenContent.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
