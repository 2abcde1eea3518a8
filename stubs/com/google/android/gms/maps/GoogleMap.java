package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Stand-in for the Maps SDK's GoogleMap. It draws nothing: it keeps what the app adds and sets so
 * that a run can read it back, and makes the plain view a map fragment shows. A tap on the view
 * reaches the map-click listener with the point under it, found from the camera (at zoom z the
 * world is 256 * 2^z pixels wide).
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public final ArrayList<Marker> markers = new ArrayList<>();
    public final ArrayList<Polyline> polylines = new ArrayList<>();
    public final ArrayList<PolygonOptions> polygons = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0);
    public int mapType = MAP_TYPE_NORMAL;
    public boolean myLocationEnabled, trafficEnabled, indoorEnabled, buildingsEnabled;
    public final UiSettings uiSettings = new UiSettings();
    public InfoWindowAdapter infoWindowAdapter;
    public OnInfoWindowClickListener infoWindowClickListener;
    public OnMapClickListener mapClickListener;
    /** The view the fragment shows, null until it is made. */
    public View view;
    private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<>();
    private int markerCount;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing in this stub, whereas the Maps SDK returns the Polygon it drew.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        return line;
    }

    /** Moves the camera at once. */
    public void animateCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                (Float.isNaN(update.zoom) ? camera.zoom : update.zoom) + update.zoomBy,
                Float.isNaN(update.bearing) ? camera.bearing : update.bearing);
    }

    /** Moves the camera at once, then reports it finished. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update);
        // onFinish runs before this method returns in this stub; the Maps SDK calls it only when
        // the animation ends.
        callback.onFinish();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Stored without any permission check in this stub, whereas the Maps SDK throws
        // SecurityException when no location permission is granted.
        myLocationEnabled = enabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** A tap on the map at the given point: calls the map-click listener. */
    public void click(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** Makes the map's view and hands the map to the callbacks that asked before it existed. */
    View makeView(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(229, 227, 223));
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Latitude is mapped linearly from pixels in this stub, while the Maps SDK uses
                // the Web Mercator projection, so taps far from the centre give other points.
                double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
                click(new LatLng(
                        camera.target.latitude - (event.getY() - v.getHeight() / 2f) * degreesPerPixel,
                        camera.target.longitude + (event.getX() - v.getWidth() / 2f) * degreesPerPixel));
            }
            return true;
        });
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
        return view;
    }

    /** Hands the map to the callback on the main looper once the view exists. */
    void getMapAsync(OnMapReadyCallback callback) {
        if (view == null) {
            waiting.add(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
        }
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
