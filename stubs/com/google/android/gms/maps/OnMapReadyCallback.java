package com.google.android.gms.maps;

import y4.c_2;
import y4.d_2;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback under its real name; it is a y4.d_2 whose d
 * hands on to onMapReady. The map handed over is always a GoogleMap.
 */
public interface OnMapReadyCallback extends d_2 {
    void onMapReady(GoogleMap map);

    default void d(c_2 map) {
        onMapReady((GoogleMap) map);
    }
}
