package i3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g3.d_2;
import g3.h_2;

/**
 * Stand-in for the Mobile Ads SDK's AppOpenAd (shortened name i3.a_2): a plain test ad. A load
 * succeeds on the main thread without any network; a shown ad reports shown, then dismissed.
 */
public class a_2 {
    /** Number of loads asked for, so a test can tell whether any app-open ad was requested. */
    public static int requests;

    private h_2 callback;

    /** load(Context, String, AdRequest, int orientation, AppOpenAdLoadCallback) */
    public static void a(Context context, String adUnitId, d_2 request, int orientation,
            a_3 loadCallback) {
        requests++;
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /** setFullScreenContentCallback(FullScreenContentCallback) */
    public void b(h_2 callback) {
        this.callback = callback;
    }

    /**
     * show(Activity): reports on the main thread, so a callback set just after this call (as
     * Openads does) still hears it.
     */
    public void c(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.a();
                callback.d();
            }
        });
    }

    /** Stand-in for AppOpenAd.AppOpenAdLoadCallback. */
    public abstract static class a_3 {

        /** onAdLoaded(AppOpenAd) */
        public void b(a_2 appOpenAd) {
        }
    }
}
