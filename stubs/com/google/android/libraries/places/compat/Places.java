package com.google.android.libraries.places.compat;

import android.content.Context;

/**
 * Stand-in for places-compat's Places: hands out the GeoDataClient and holds the web-service
 * address and key it calls.
 */
public class Places {
    /** Base address of the Places web service; tests point it at a local server. */
    public static String serviceUrl = "https://maps.googleapis.com/maps/api/";
    /** Placeholder API key sent with each request. */
    public static final String KEY = "PLACES_API_KEY";

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
