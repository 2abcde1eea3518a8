package a5;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import y4.c_2;

/**
 * Stand-in for the Maps SDK's Marker (shortened name a5.e_2): a marker on a map, with the values
 * of the options it was added with.
 */
public class e_2 {
    public final String id;
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;
    /** Whether showInfoWindow ran, and the view the map's info-window adapter gave for it. */
    public boolean infoWindowShown;
    public View infoWindow;
    private final c_2 map;

    public e_2(c_2 map, String id, f_2 options) {
        this.map = map;
        this.id = id;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    /** getId() */
    public String a() {
        return id;
    }

    /** getSnippet() */
    public String b() {
        return snippet;
    }

    /** remove() */
    public void c() {
        map.markers.remove(this);
    }

    /** showInfoWindow(): asks the adapter for the window, else for its contents. */
    public void d() {
        infoWindowShown = true;
        if (map.infoWindowAdapter != null) {
            infoWindow = map.infoWindowAdapter.a(this);
            if (infoWindow == null) {
                infoWindow = map.infoWindowAdapter.b(this);
            }
        }
    }

    /** A tap on this marker's info window: calls the map's info-window click listener. */
    public void clickInfoWindow() {
        if (map.infoWindowClickListener != null) {
            map.infoWindowClickListener.a(this);
        }
    }
}
