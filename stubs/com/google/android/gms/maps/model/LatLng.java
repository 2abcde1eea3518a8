package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's LatLng: a point in degrees. The code reads the same values under the
 * real names and under the shortened names k (latitude) and l (longitude).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;
    public final double k;
    public final double l;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.k = latitude;
        this.l = longitude;
    }
}
