package y4;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Maps SDK's CameraUpdate (shortened name y4.a_2): a camera move, made by
 * y4.b_2 and applied by y4.c_2.
 */
public class a_2 {
    /** The new target, or null to keep the current one. */
    public final LatLng target;
    /** The new zoom, or NaN to keep the current one. */
    public final float zoom;
    /** Added to the zoom. */
    public final float zoomBy;
    /** The new bearing, or NaN to keep the current one. */
    public final float bearing;

    public a_2(LatLng target, float zoom, float zoomBy, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bearing = bearing;
    }
}
