package com.google.android.libraries.places.compat;

import com.google.android.gms.common.api.DataBufferResponse;

import java.util.List;

/**
 * Stand-in for places-compat's AutocompletePredictionBufferResponse: the predictions of one query.
 */
public class AutocompletePredictionBufferResponse extends DataBufferResponse<AutocompletePrediction> {

    public AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
