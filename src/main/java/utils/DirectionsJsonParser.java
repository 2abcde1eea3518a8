/*
 * Parses a Directions JSON object in two ways at once. It returns one point list per route,
 * starting with the first leg's distance and duration, and it refills the static lists in
 * RouteInstructions with every step's HTML, plain text and maneuver. Each step's encoded polyline
 * is decoded by decodePoly, which calls nextValue for every coordinate. nextValue moves a shared
 * index forward through the string.
 */
package utils;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import locations.RouteInstructions;

/**
 * Reads a Directions API response into one list per route and fills RouteInstructions with
 * the steps.
 */
public class DirectionsJsonParser {

    /**
     * Each route's list holds "distance" at index 0 and "duration" at index 1 (text values of
     * the first leg), then one "lat"/"lng" entry per point of the steps' polylines.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // The static lists are cleared here, once per parse and not once per route. With several
        // routes, the steps of all of them pile up in route order.
        RouteInstructions.steps.clear();
        RouteInstructions.stepTexts.clear();
        RouteInstructions.maneuvers.clear();
        RouteInstructions.finalInstruction = null;

        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            HashMap<String, String> distance = new HashMap<>();
            // Distance and duration come from leg 0 only. A route with no legs throws
            // JSONException.
            distance.put("distance", jLegs.getJSONObject(0).getJSONObject("distance").getString("text"));
            path.add(distance);
            HashMap<String, String> duration = new HashMap<>();
            duration.put("duration", jLegs.getJSONObject(0).getJSONObject("duration").getString("text"));
            path.add(duration);

            // Every leg's points go into the same path, so a route with several legs still draws
            // as one line.
            for (int j = 0; j < jLegs.length(); j++) {
                JSONObject jLeg = jLegs.getJSONObject(j);
                JSONArray jSteps = jLeg.getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    JSONObject jStep = jSteps.getJSONObject(k);
                    String html = jStep.getString("html_instructions");
                    RouteInstructions.steps.add(html);
                    // Html.fromHtml strips the tags, leaving the readable instruction. trim
                    // removes the whitespace left at the ends.
                    RouteInstructions.stepTexts.add(Html.fromHtml(html).toString().trim());
                    // optString gives "" when a step has no maneuver, which keeps the three lists
                    // the same length.
                    RouteInstructions.maneuvers.add(jStep.optString("maneuver"));
                    decodePoly(jStep.getJSONObject("polyline").getString("points"), path);
                }
                // This is overwritten for every leg, so it ends up holding the end address of the
                // last leg of the last route.
                RouteInstructions.finalInstruction = jLeg.getString("end_address");
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline and adds its points to the path.
     */
    private void decodePoly(String encoded, List<HashMap<String, String>> path) {
        // The index sits in a one-element array so nextValue can move the read position forward
        // for the caller.
        int[] index = {0};
        int lat = 0, lng = 0;
        // The string must hold whole latitude/longitude pairs. If it ends halfway through a value,
        // charAt runs past the end and throws.
        while (index[0] < encoded.length()) {
            // Encoded values are deltas from the previous point, so they are added up. For
            // example, "AA" decodes to the deltas 1 and 1.
            lat += nextValue(encoded, index);
            lng += nextValue(encoded, index);
            HashMap<String, String> point = new HashMap<>();
            // Values are stored in units of 1E-5 degrees. A sum of 1 becomes
            // Double.toString(0.00001), which is "1.0E-5".
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            path.add(point);
        }
    }

    /**
     * Reads one signed value of 5-bit chunks and moves index past it.
     */
    private int nextValue(String encoded, int[] index) {
        int b, shift = 0, result = 0;
        do {
            // Each character minus 63 gives a 6-bit chunk. The low 5 bits carry data and 0x20
            // means another chunk follows. For example, 'A' (65) gives 2 and stops.
            b = encoded.charAt(index[0]++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        // The lowest bit carries the sign. For 'A', result 2 is even, so the value is 2>>1 = 1.
        // For '@' (64), result 1 is odd, so the value is ~0 = -1.
        return (result & 1) != 0 ? ~(result >> 1) : result >> 1;
    }
}
