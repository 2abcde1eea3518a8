package com.google.android.libraries.places.compat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for places-compat's GeoDataClient: asks the Places web service (Places.serviceUrl) on a
 * background thread. A failed request or a status other than OK or ZERO_RESULTS fails the Task.
 */
public class GeoDataClient {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /** Autocomplete, biased to the centre of the bounds when they are given. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return Tasks.call(EXECUTOR, () -> {
            String path = "place/autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8");
            if (bounds != null) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                // Only the centre of the bounds is sent, with no radius, while places-compat uses
                // the whole bounds.
                path += "&location=" + (sw.latitude + ne.latitude) / 2 + "," + (sw.longitude + ne.longitude) / 2;
            }
            JSONArray list = fetch(path).getJSONArray("predictions");
            ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject texts = item.getJSONObject("structured_formatting");
                predictions.add(new AutocompletePrediction(item.getString("place_id"), item.getString("description"),
                        texts.getString("main_text"), texts.optString("secondary_text")));
            }
            return new AutocompletePredictionBufferResponse(predictions);
        });
    }

    /** Place details, one request per id. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        return Tasks.call(EXECUTOR, () -> {
            ArrayList<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                JSONObject location = fetch("place/details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"))
                        .getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
                // Only the position is filled in here; a places-compat Place also carries its
                // name, address and other fields.
                places.add(new Place(new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
            }
            return new PlaceBufferResponse(places);
        });
    }

    private static JSONObject fetch(String path) throws Exception {
        try (InputStream in = new URL(Places.serviceUrl + path + "&key=" + Places.KEY).openStream()) {
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            String status = json.getString("status");
            if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
                throw new ApiException(new Status(CommonStatusCodes.ERROR, status));
            }
            return json;
        }
    }
}
