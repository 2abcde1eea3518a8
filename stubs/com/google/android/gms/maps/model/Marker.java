package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the Maps SDK's Marker: a marker on a map, with the values of the options it was
 * added with.
 */
public class Marker {
    public final String id;
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;
    /** Whether showInfoWindow ran, and the view the map's info-window adapter gave for it. */
    public boolean infoWindowShown;
    public View infoWindow;
    private final GoogleMap map;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        map.markers.remove(this);
    }

    /** Asks the map's adapter for the window, else for its contents. */
    public void showInfoWindow() {
        infoWindowShown = true;
        if (map.infoWindowAdapter != null) {
            infoWindow = map.infoWindowAdapter.getInfoWindow(this);
            if (infoWindow == null) {
                // When both calls give null, infoWindow stays null in this stub, whereas the Maps
                // SDK draws its default window.
                infoWindow = map.infoWindowAdapter.getInfoContents(this);
            }
        }
    }

    /** A tap on this marker's info window: calls the map's info-window click listener. */
    public void clickInfoWindow() {
        if (map.infoWindowClickListener != null) {
            map.infoWindowClickListener.onInfoWindowClick(this);
        }
    }
}
