/*
 * Copies one Place Details JSON object into a flat string map. Its location is required and every
 * other field is optional.
 */
package utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads a Place Details response into one map of the place's fields.
 */
public class PlaceJsonParser {

    /**
     * The response's "formatted_phone_number" is stored under "formatted_phone". A key missing
     * from the place maps to null.
     */
    public HashMap<String, String> parse(JSONObject jObject) throws JSONException {
        // A response with no "result" object, as a failed lookup may return, throws JSONException
        // instead of producing an empty map.
        JSONObject jPlace = jObject.getJSONObject("result");
        JSONObject jLocation = jPlace.getJSONObject("geometry").getJSONObject("location");
        HashMap<String, String> place = new HashMap<>();
        place.put("name", jPlace.optString("name", null));
        place.put("icon", jPlace.optString("icon", null));
        place.put("vicinity", jPlace.optString("vicinity", null));
        // Latitude and longitude use getString, so a place without coordinates throws even though
        // every other key may be missing.
        place.put("lat", jLocation.getString("lat"));
        place.put("lng", jLocation.getString("lng"));
        place.put("formatted_address", jPlace.optString("formatted_address", null));
        place.put("formatted_phone", jPlace.optString("formatted_phone_number", null));
        place.put("website", jPlace.optString("website", null));
        // A numeric rating comes back as its decimal text, and a missing one as null.
        place.put("rating", jPlace.optString("rating", null));
        place.put("international_phone_number", jPlace.optString("international_phone_number", null));
        return place;
    }
}
