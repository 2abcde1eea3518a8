package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import a5.e_2;
import a5.f_2;
import y4.c_2;

/**
 * Stand-in for the Maps SDK's GoogleMap under its real name: y4.c_2 keeps the map's state; this
 * adds the real-named members and the plain view a map fragment shows. A tap on the view reaches
 * the map-click listener with the point under it, found from the camera (at zoom z the world is
 * 256 * 2^z pixels wide).
 */
public class GoogleMap extends c_2 {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** The view the fragment shows, null until it is made. */
    public View view;
    private final ArrayList<y4.d_2> waiting = new ArrayList<>();

    public void setMapType(int type) {
        l(type);
    }

    public e_2 addMarker(f_2 options) {
        return a(options);
    }

    /** Makes the map's view and hands the map to the callbacks that asked before it existed. */
    View makeView(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.rgb(229, 227, 223));
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
                click(new LatLng(
                        camera.target.latitude - (event.getY() - v.getHeight() / 2f) * degreesPerPixel,
                        camera.target.longitude + (event.getX() - v.getWidth() / 2f) * degreesPerPixel));
            }
            return true;
        });
        for (y4.d_2 callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
        return view;
    }

    /** Hands the map to the callback on the main looper once the view exists. */
    void getMapAsync(y4.d_2 callback) {
        if (view == null) {
            waiting.add(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.d(this));
        }
    }
}
