package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Maps SDK's BitmapDescriptor: a marker icon, either a default marker of a hue
 * (bitmap null) or a bitmap.
 */
public class BitmapDescriptor {
    public final float hue;
    public final Bitmap bitmap;

    /**
     * Public in this stub; the Maps SDK makes these only through BitmapDescriptorFactory.
     */
    public BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }
}
