package com.google.android.libraries.places.compat;

import com.google.android.gms.common.api.DataBufferResponse;

import java.util.List;

/**
 * Stand-in for places-compat's PlaceBufferResponse: the places of one by-id lookup.
 */
public class PlaceBufferResponse extends DataBufferResponse<Place> {

    public PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
