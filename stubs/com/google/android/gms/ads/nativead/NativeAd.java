package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Mobile Ads SDK's NativeAd: holds the assets of the test ads that the loader
 * stand-in (g3.c_2) makes.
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
        this.icon = new Image(icon);
        this.price = price;
        this.store = store;
        this.starRating = starRating;
    }

    /** destroy(): the stand-in holds nothing to release. */
    public void a() {
    }

    /** getBody() */
    public String b() {
        return body;
    }

    /** getCallToAction() */
    public String c() {
        return callToAction;
    }

    /** getHeadline() */
    public String d() {
        return headline;
    }

    /** getIcon() */
    public Image e() {
        return icon;
    }

    /** getPrice() */
    public String f() {
        return price;
    }

    /** getStarRating() */
    public Double g() {
        return starRating;
    }

    /** getStore() */
    public String h() {
        return store;
    }

    /** Stand-in for NativeAd.Image. */
    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        /** getDrawable() */
        public Drawable a() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
