package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import y4.a_2;
import y4.b_2;

/**
 * Stand-in for the Maps SDK's CameraUpdateFactory under its real name; it hands on to y4.b_2.
 */
public class CameraUpdateFactory {
    public static a_2 newCameraPosition(CameraPosition position) {
        return b_2.a(position);
    }

    public static a_2 newLatLngZoom(LatLng target, float zoom) {
        return b_2.c(target, zoom);
    }
}
