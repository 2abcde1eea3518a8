package a5;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the Maps SDK's PolygonOptions (shortened name a5.i_2): an area's points, stroke
 * and fill.
 */
public class i_2 {
    public final ArrayList<LatLng> points = new ArrayList<>();
    public int strokeColor;
    public float strokeWidth;
    public int fillColor;

    /** addAll(Iterable) */
    public i_2 l(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** strokeColor(int) */
    public i_2 B(int color) {
        strokeColor = color;
        return this;
    }

    /** strokeWidth(float) */
    public i_2 C(float width) {
        strokeWidth = width;
        return this;
    }

    /** fillColor(int) */
    public i_2 m(int color) {
        fillColor = color;
        return this;
    }
}
