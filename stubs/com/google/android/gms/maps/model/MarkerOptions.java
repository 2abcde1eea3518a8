package com.google.android.gms.maps.model;

import a5.f_2;

/**
 * Stand-in for the Maps SDK's MarkerOptions under its real name; a5.f_2 holds the values.
 */
public class MarkerOptions extends f_2 {
    public f_2 position(LatLng position) {
        return E(position);
    }
}
