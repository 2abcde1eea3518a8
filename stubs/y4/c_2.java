package y4;

import android.view.View;

import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import a5.e_2;
import a5.f_2;
import a5.i_2;
import a5.j_2;
import a5.k_2;

/**
 * Stand-in for the Maps SDK's GoogleMap (shortened name y4.c_2). It draws nothing: it keeps what
 * the app adds and sets so that a run can read it back. com.google.android.gms.maps.GoogleMap
 * extends it with the real names and the map's view.
 */
public class c_2 {
    public final ArrayList<e_2> markers = new ArrayList<>();
    public final ArrayList<j_2> polylines = new ArrayList<>();
    public final ArrayList<i_2> polygons = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0);
    public int mapType = 1;
    public boolean myLocationEnabled, trafficEnabled, indoorEnabled, buildingsEnabled;
    public final UiSettings uiSettings = new UiSettings();
    public b_2 infoWindowAdapter;
    public c_3 infoWindowClickListener;
    public d_2 mapClickListener;
    private int markerCount;

    /** addMarker(MarkerOptions) */
    public e_2 a(f_2 options) {
        e_2 marker = new e_2(this, "m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    /** addPolygon(PolygonOptions) */
    public void b(i_2 options) {
        polygons.add(options);
    }

    /** addPolyline(PolylineOptions) */
    public j_2 c(k_2 options) {
        j_2 line = new j_2(this, options);
        polylines.add(line);
        return line;
    }

    /** Moves the camera at once. */
    public void d(y4.a_2 update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                (Float.isNaN(update.zoom) ? camera.zoom : update.zoom) + update.zoomBy,
                Float.isNaN(update.bearing) ? camera.bearing : update.bearing);
    }

    /** animateCamera(CameraUpdate, CancelableCallback): moves, then reports it finished. */
    public void e(y4.a_2 update, a_2 callback) {
        d(update);
        callback.b();
    }

    /** clear() */
    public void f() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    /** getCameraPosition() */
    public CameraPosition g() {
        return camera;
    }

    /** getUiSettings() */
    public UiSettings h() {
        return uiSettings;
    }

    /** setBuildingsEnabled(boolean) */
    public void i(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** setIndoorEnabled(boolean) */
    public void j(boolean enabled) {
        indoorEnabled = enabled;
    }

    /** setInfoWindowAdapter(InfoWindowAdapter) */
    public void k(b_2 adapter) {
        infoWindowAdapter = adapter;
    }

    /** setMapType(int) */
    public void l(int type) {
        mapType = type;
    }

    /** setMyLocationEnabled(boolean) */
    public void m(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** setOnInfoWindowClickListener(OnInfoWindowClickListener) */
    public void n(c_3 listener) {
        infoWindowClickListener = listener;
    }

    /** setOnMapClickListener(OnMapClickListener) */
    public void o(d_2 listener) {
        mapClickListener = listener;
    }

    /** setTrafficEnabled(boolean) */
    public void p(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** A tap on the map at the given point: calls the map-click listener. */
    public void click(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.h(point);
        }
    }

    /** GoogleMap.CancelableCallback: b is onFinish, a is onCancel. */
    public interface a_2 {
        void b();

        void a();
    }

    /** GoogleMap.InfoWindowAdapter: a is getInfoWindow, b is getInfoContents. */
    public interface b_2 {
        View a(e_2 marker);

        View b(e_2 marker);
    }

    /** GoogleMap.OnInfoWindowClickListener: a is onInfoWindowClick. */
    public interface c_3 {
        void a(e_2 marker);
    }

    /** GoogleMap.OnMapClickListener: h is onMapClick. */
    public interface d_2 {
        void h(LatLng point);
    }
}
