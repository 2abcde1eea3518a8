package a5;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the Maps SDK's PolylineOptions (shortened name a5.k_2): a line's points, width and
 * colour.
 */
public class k_2 {
    public final ArrayList<LatLng> points = new ArrayList<>();
    public float width;
    public int color;

    /** addAll(Iterable) */
    public k_2 l(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** width(float) */
    public k_2 C(float width) {
        this.width = width;
        return this;
    }

    /** color(int) */
    public k_2 m(int color) {
        this.color = color;
        return this;
    }
}
