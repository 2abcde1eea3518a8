/*
 * Unlike the real AdLoader, the ad unit id is ignored, nothing goes over the network, loads never
 * fail, and each load adds to the static requests count, which nothing here resets.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the Mobile Ads SDK's AdLoader for native ads. Without any network, every load
 * hands plain test ads to the listener on the main thread.
 */
public class AdLoader {
    /** Number of loads asked for, so a test can tell whether any native ad was requested. */
    public static int requests;

    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener listener;

    AdLoader(Context context, NativeAd.OnNativeAdLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Delivers count test ads. */
    public void loadAds(AdRequest request, int count) {
        requests++;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (int i = 0; i < count; i++) {
                Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                icon.eraseColor(Color.GRAY);
                listener.onNativeAdLoaded(new NativeAd("Test ad", "Test ad body", "Open",
                        new BitmapDrawable(context.getResources(), icon), "Free", "Test store", 4.0));
            }
        });
    }

    /** Stand-in for AdLoader.Builder. */
    public static class Builder {
        private final Context context;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in reports no ad events. */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, listener);
        }
    }
}
