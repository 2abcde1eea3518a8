package com.google.android.gms.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for the Maps SDK's PolygonOptions: an area's points, stroke and fill.
 */
public class PolygonOptions {
    public final ArrayList<LatLng> points = new ArrayList<>();
    /**
     * These start at 0 in this stub; the Maps SDK defaults to a black stroke 10 pixels wide.
     */
    public int strokeColor;
    public float strokeWidth;
    public int fillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }
}
