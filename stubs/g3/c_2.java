package g3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the Mobile Ads SDK's AdLoader for native ads (shortened name g3.c_2). Without any
 * network, every load hands plain test ads to the listener on the main thread.
 */
public class c_2 {
    /** Number of loads asked for, so a test can tell whether any native ad was requested. */
    public static int requests;

    private final Context context;
    private final NativeAd.OnNativeAdLoadedListener listener;

    c_2(Context context, NativeAd.OnNativeAdLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** loadAd(AdRequest) */
    public void a(d_2 request) {
        b(request, 1);
    }

    /** loadAds(AdRequest, int): delivers count test ads. */
    public void b(d_2 request, int count) {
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
    public static class a_2 {
        private final Context context;
        private NativeAd.OnNativeAdLoadedListener listener;

        public a_2(Context context, String adUnitId) {
            this.context = context;
        }

        /** forNativeAd(OnNativeAdLoadedListener) */
        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /** withAdListener(AdListener): the stand-in reports no ad events. */
        public a_2 e(g3.a_2 adListener) {
            return this;
        }

        /** build() */
        public c_2 a() {
            return new c_2(context, listener);
        }
    }
}
