package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's MobileAds. With no ad server there is nothing to set up, so
 * both calls do nothing.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }

    /**
     * Ignored: no configuration reaches later loads.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
