package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Maps SDK's MapsInitializer: there is nothing to set up, so it reports success
 * (0).
 */
public class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
