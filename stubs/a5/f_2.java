package a5;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Maps SDK's MarkerOptions (shortened name a5.f_2): what a marker will show.
 * com.google.android.gms.maps.model.MarkerOptions extends it.
 */
public class f_2 {
    public LatLng position;
    public String title;
    public String snippet;
    public BitmapDescriptor icon;
    public float anchorU, anchorV;

    /** position(LatLng) */
    public f_2 E(LatLng position) {
        this.position = position;
        return this;
    }

    /** title(String) */
    public f_2 G(String title) {
        this.title = title;
        return this;
    }

    /** snippet(String) */
    public f_2 F(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** icon(BitmapDescriptor) */
    public f_2 A(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** anchor(float, float) */
    public f_2 l(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    /** getPosition() */
    public LatLng v() {
        return position;
    }
}
