/*
 * A local stand-in for the Google Maps web services (Directions, Places Nearby Search, Place
 * Details, Place Autocomplete) and for the file host of the promotion texts, for runs and tests.
 * It answers GET requests on 127.0.0.1 in the services' JSON shapes, working over a places file:
 *
 *   {"places": [{"id": "p1", "name": "...", "types": ["restaurant", ...], "address": "...",
 *                "vicinity": "...", "lat": 51.5, "lng": -0.12, "phone": "...",
 *                "international_phone": "...", "website": "...", "rating": 4.2, "icon": "..."}]}
 *
 * "id" is both the place_id and the reference; fields other than id, name, types, lat and lng
 * may be left out. Any other path is a file of the folder given at start (404 when absent).
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves canned answers in the Google Maps web services' JSON shapes from an in-memory list of
 * places read once at start, so edits to the places file are not seen until restart. Every request
 * passes through one handler that dispatches on the path, and any JSONException or
 * RuntimeException (a missing or malformed parameter) becomes an INVALID_REQUEST answer with the
 * exception text as error_message.
 */
public class MapsWebService {

    /** Speed of the straight route, in metres per second (50 km/h). */
    private static final double SPEED = 50000 / 3600.0;
    /** How near a place must be to a route end to lend it its address, in metres. */
    private static final double ADDRESS_RADIUS = 100;
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast",
            "south", "southwest", "west", "northwest"};

    private final HttpServer server;
    private final List<JSONObject> places = new ArrayList<>();
    private final File folder;

    private MapsWebService(int port, File placesFile, File folder)
            throws IOException, JSONException {
        JSONArray array = new JSONObject(new String(Files.readAllBytes(placesFile.toPath()),
                StandardCharsets.UTF_8)).getJSONArray("places");
        for (int i = 0; i < array.length(); i++) {
            places.add(array.getJSONObject(i));
        }
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 takes any free port) over the given places file,
     * serving the files of folder.
     */
    public static MapsWebService start(int port, File placesFile, File folder)
            throws IOException, JSONException {
        return new MapsWebService(port, placesFile, folder);
    }

    /** The base address, e.g. "http://127.0.0.1:PORT/", to use in place of the services' one. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port, places file, folder of served files. */
    public static void main(String[] args) throws Exception {
        MapsWebService service = start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("Serving at " + service.baseUrl());
    }

    /**
     * The key parameter is never read, so requests without a key are answered, where Google's
     * services reply REQUEST_DENIED.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        JSONObject answer;
        try {
            if (path.equals("directions/json")) {
                answer = directions(query);
            } else if (path.equals("place/nearbysearch/json")) {
                answer = nearby(query);
            } else if (path.equals("place/details/json")) {
                answer = details(query);
            } else if (path.equals("place/autocomplete/json")) {
                answer = autocomplete(query);
            } else {
                File file = new File(folder, path);
                if (file.isFile()) {
                    send(exchange, 200, "text/plain", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
        } catch (JSONException | RuntimeException e) {
            answer = new JSONObject(Map.of("status", "INVALID_REQUEST", "error_message", "" + e));
        }
        send(exchange, 200, "application/json; charset=UTF-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Places of the given type within radius metres of location, nearest first. */
    private JSONObject nearby(Map<String, String> query) throws JSONException {
        double[] at = latLng(query.get("location"));
        double radius = Double.parseDouble(query.get("radius"));
        String type = query.get("type");
        JSONArray results = new JSONArray();
        // Results come nearest first and every place within the radius is returned in one answer,
        // unlike Google's Nearby Search, which ranks by prominence by default and pages at most 20
        // results behind a next_page_token.
        for (JSONObject p : byDistance(at)) {
            if (distance(at, latLng(p)) > radius) {
                break;
            }
            if (type == null || hasType(p, type)) {
                results.put(new JSONObject()
                        .put("name", p.getString("name"))
                        .put("vicinity", p.opt("vicinity"))
                        .put("place_id", p.getString("id"))
                        .put("reference", p.getString("id"))
                        .put("geometry", geometry(p))
                        .put("types", p.getJSONArray("types"))
                        .put("rating", p.opt("rating"))
                        .put("icon", p.opt("icon")));
            }
        }
        return withStatus(new JSONObject().put("results", results), results.length());
    }

    /** The place named by reference or placeid. */
    private JSONObject details(Map<String, String> query) throws JSONException {
        String id = query.containsKey("placeid") ? query.get("placeid") : query.get("reference");
        for (JSONObject p : places) {
            if (p.getString("id").equals(id)) {
                return new JSONObject().put("status", "OK").put("result", new JSONObject()
                        .put("place_id", id)
                        .put("reference", id)
                        .put("name", p.getString("name"))
                        .put("icon", p.opt("icon"))
                        .put("vicinity", p.opt("vicinity"))
                        .put("formatted_address", p.opt("address"))
                        .put("formatted_phone_number", p.opt("phone"))
                        .put("international_phone_number", p.opt("international_phone"))
                        .put("website", p.opt("website"))
                        .put("rating", p.opt("rating"))
                        .put("geometry", geometry(p)));
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** Places whose name or address holds input (any case), nearest to location first if given. */
    private JSONObject autocomplete(Map<String, String> query) throws JSONException {
        String input = query.get("input").toLowerCase();
        String location = query.get("location");
        JSONArray predictions = new JSONArray();
        // Every matching place is returned, whereas Google's Autocomplete gives at most five
        // predictions; location here only orders the matches and never excludes one.
        for (JSONObject p : location == null ? places : byDistance(latLng(location))) {
            String name = p.getString("name");
            String address = p.optString("address");
            if (name.toLowerCase().contains(input) || address.toLowerCase().contains(input)) {
                predictions.put(new JSONObject()
                        .put("description", name + ", " + address)
                        .put("place_id", p.getString("id"))
                        .put("structured_formatting", new JSONObject()
                                .put("main_text", name)
                                .put("secondary_text", address)));
            }
        }
        return withStatus(new JSONObject().put("predictions", predictions), predictions.length());
    }

    /**
     * One straight route from origin to destination at SPEED, in two steps: heading off to the
     * midpoint, then going on straight to the end.
     */
    private JSONObject directions(Map<String, String> query) throws JSONException {
        // Origin and destination must be "lat,lng"; Google also accepts addresses and place IDs,
        // which here fail to parse and give INVALID_REQUEST. Any parsed pair gives status OK,
        // never ZERO_RESULTS or NOT_FOUND.
        double[] from = latLng(query.get("origin"));
        double[] to = latLng(query.get("destination"));
        double[] mid = {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2};
        String way = COMPASS[(int) Math.round(bearing(from, to) / 45) % 8];
        String endAddress = address(to);
        JSONArray steps = new JSONArray()
                .put(step(from, mid, "Head <b>" + way + "</b>", null))
                .put(step(mid, to, "Continue straight to <b>" + endAddress + "</b>", "straight"));
        double metres = distance(from, to);
        JSONObject leg = new JSONObject()
                .put("distance", distanceValue(metres))
                .put("duration", durationValue(metres))
                .put("start_address", address(from))
                .put("end_address", endAddress)
                .put("start_location", location(from))
                .put("end_location", location(to))
                .put("steps", steps);
        JSONObject route = new JSONObject()
                .put("legs", new JSONArray().put(leg))
                .put("overview_polyline", new JSONObject().put("points", encode(from, to)));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    private static JSONObject step(double[] from, double[] to, String html, String maneuver) throws JSONException {
        double metres = distance(from, to);
        return new JSONObject()
                .put("html_instructions", html)
                .put("maneuver", maneuver)
                .put("distance", distanceValue(metres))
                .put("duration", durationValue(metres))
                .put("start_location", location(from))
                .put("end_location", location(to))
                .put("polyline", new JSONObject().put("points", encode(from, to)));
    }

    private static JSONObject distanceValue(double metres) throws JSONException {
        long m = Math.round(metres);
        String text = m < 1000 ? m + " m" : String.format(java.util.Locale.US, "%.1f km", m / 1000.0);
        return new JSONObject().put("text", text).put("value", m);
    }

    private static JSONObject durationValue(double metres) throws JSONException {
        long seconds = Math.round(metres / SPEED);
        long mins = Math.max(1, Math.round(seconds / 60.0));
        String text = (mins % 60) + ((mins % 60) == 1 ? " min" : " mins");
        if (mins >= 60) {
            text = (mins / 60) + (mins / 60 == 1 ? " hour " : " hours ") + text;
        }
        return new JSONObject().put("text", text).put("value", seconds);
    }

    /** The address of the nearest place within ADDRESS_RADIUS, else "lat,lng". */
    private String address(double[] at) throws JSONException {
        List<JSONObject> near = byDistance(at);
        if (!near.isEmpty() && distance(at, latLng(near.get(0))) <= ADDRESS_RADIUS) {
            return near.get(0).optString("address");
        }
        return at[0] + "," + at[1];
    }

    private List<JSONObject> byDistance(double[] at) {
        List<JSONObject> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> distance(at, latLng(p))));
        return sorted;
    }

    private static boolean hasType(JSONObject p, String type) throws JSONException {
        JSONArray types = p.getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            if (types.getString(i).equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject withStatus(JSONObject answer, int count) throws JSONException {
        return answer.put("status", count > 0 ? "OK" : "ZERO_RESULTS");
    }

    private static JSONObject geometry(JSONObject p) throws JSONException {
        return new JSONObject().put("location", location(latLng(p)));
    }

    private static JSONObject location(double[] at) throws JSONException {
        return new JSONObject().put("lat", at[0]).put("lng", at[1]);
    }

    private static double[] latLng(JSONObject p) {
        return new double[]{p.optDouble("lat"), p.optDouble("lng")};
    }

    /** Reads "lat,lng". */
    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Initial bearing from a to b, in degrees clockwise from north (0 to 360). */
    private static double bearing(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The encoded polyline format: each coordinate in 1e-5 degrees, as a delta from the last. */
    static String encode(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(sb, lat - lastLat);
            encodeValue(sb, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(StringBuilder sb, long value) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            sb.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        sb.append((char) (value + 63));
    }
}
