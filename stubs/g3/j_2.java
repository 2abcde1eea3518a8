package g3;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;

/**
 * Stand-in for the Mobile Ads SDK's MobileAds (shortened name g3.j_2). With no ad server there is
 * nothing to set up, so both calls do nothing.
 */
public class j_2 {

    /** initialize(Context) */
    public static void a(Context context) {
    }

    /** setRequestConfiguration(RequestConfiguration) */
    public static void b(RequestConfiguration configuration) {
    }
}
