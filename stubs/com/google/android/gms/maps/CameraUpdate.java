package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Maps SDK's CameraUpdate: a camera move, made by CameraUpdateFactory and
 * applied by GoogleMap.
 */
public class CameraUpdate {
    /** The new target, or null to keep the current one. */
    public final LatLng target;
    /** The new zoom, or NaN to keep the current one. */
    public final float zoom;
    /** Added to the zoom. */
    public final float zoomBy;
    /** The new bearing, or NaN to keep the current one. */
    public final float bearing;

    /**
     * This constructor is public in this stub; the Maps SDK makes a CameraUpdate only through
     * CameraUpdateFactory.
     */
    public CameraUpdate(LatLng target, float zoom, float zoomBy, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bearing = bearing;
    }
}
