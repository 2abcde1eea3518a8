/*
 * Built directly from its assets, unlike the SDK's abstract NativeAd; advertiser and media content
 * are absent.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Mobile Ads SDK's NativeAd: holds the assets of the test ads that the loader
 * stand-in (AdLoader) makes.
 */
public class NativeAd {
    private final String headline, body, callToAction, price, store;
    private final Image icon;
    private final Double starRating;

    public NativeAd(String headline, String body, String callToAction, Drawable icon, String price,
            String store, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        // Wrapped even when null, so getIcon never returns null, as the real ad does when it has
        // no icon.
        this.icon = new Image(icon);
        this.price = price;
        this.store = store;
        this.starRating = starRating;
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    /** Stand-in for NativeAd.Image. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
