package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' legacy Places entry point, of which only the API token handed to
 * GoogleApiClient.Builder.addApi is used.
 */
public class Places {
    public static final Api GEO_DATA_API = new Api();
}
