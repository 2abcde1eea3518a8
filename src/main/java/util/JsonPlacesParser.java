/*
 * Turns a Nearby Search JSON object into a list of string maps, one per entry in its "results"
 * array, in the same order. Coordinates are required, while name, vicinity and reference are
 * optional.
 */
package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Places Nearby Search response into one map per place.
 */
public class JsonPlacesParser {

    /**
     * Each map holds "lat", "lng", "place_name", "vicinity" and "reference". A key missing from
     * the place maps to null.
     */
    public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
        // A response with no "results" array throws JSONException. An empty array gives an empty
        // list.
        JSONArray jPlaces = jObject.getJSONArray("results");
        List<HashMap<String, String>> places = new ArrayList<>();
        for (int i = 0; i < jPlaces.length(); i++) {
            JSONObject jPlace = jPlaces.getJSONObject(i);
            // One place without geometry.location throws and aborts the whole parse, so no partial
            // list is returned.
            JSONObject jLocation = jPlace.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> place = new HashMap<>();
            // getString also accepts the numeric lat and lng and returns their text form.
            place.put("lat", jLocation.getString("lat"));
            place.put("lng", jLocation.getString("lng"));
            place.put("place_name", jPlace.optString("name", null));
            place.put("vicinity", jPlace.optString("vicinity", null));
            place.put("reference", jPlace.optString("reference", null));
            places.add(place);
        }
        return places;
    }
}
