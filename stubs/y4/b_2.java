package y4;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps SDK's CameraUpdateFactory (shortened name y4.b_2); the real-named
 * com.google.android.gms.maps.CameraUpdateFactory hands on to it.
 */
public class b_2 {
    /** newCameraPosition(CameraPosition) */
    public static a_2 a(CameraPosition position) {
        return new a_2(position.target, position.zoom, 0, position.bearing);
    }

    /** newLatLngBounds(LatLngBounds, padding): centres the camera on the bounds. */
    public static a_2 b(LatLngBounds bounds, int padding) {
        return new a_2(bounds.getCenter(), Float.NaN, 0, Float.NaN);
    }

    /** newLatLngZoom(LatLng, zoom) */
    public static a_2 c(LatLng target, float zoom) {
        return new a_2(target, zoom, 0, Float.NaN);
    }

    /** zoomBy(amount) */
    public static a_2 d(float amount) {
        return new a_2(null, Float.NaN, amount, Float.NaN);
    }
}
