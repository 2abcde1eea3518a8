package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Maps SDK's BitmapDescriptorFactory.
 */
public class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120;
    public static final float HUE_CYAN = 180;

    /**
     * Needs no map initialization here, unlike the Maps SDK.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
