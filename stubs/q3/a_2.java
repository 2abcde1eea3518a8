package q3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import g3.d_2;
import g3.h_2;

/**
 * Stand-in for the Mobile Ads SDK's InterstitialAd (shortened name q3.a_2): a plain test ad. A
 * load succeeds on the main thread without any network; a shown ad reports shown, then dismissed.
 */
public class a_2 {
    /** Number of loads asked for, so a test can tell whether any interstitial was requested. */
    public static int requests;

    private h_2 callback;

    /** load(Context, String, AdRequest, InterstitialAdLoadCallback) */
    public static void a(Context context, String adUnitId, d_2 request, b_2 loadCallback) {
        requests++;
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /** setFullScreenContentCallback(FullScreenContentCallback) */
    public void b(h_2 callback) {
        this.callback = callback;
    }

    /** show(Activity): reports on the main thread to the callback set by then. */
    public void d(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.a();
                callback.d();
            }
        });
    }
}
