package locations;

import java.util.ArrayList;

/**
 * Step instructions of the last route read by DirectionsJsonParser, which clears and refills
 * these lists on each parse. The three lists are index-aligned, one entry per step.
 */
public class RouteInstructions {
    /** Each step's instruction as the Directions API sends it, with HTML tags. */
    public static ArrayList<String> steps = new ArrayList<>();
    /** Each step's instruction as plain text. */
    public static ArrayList<String> stepTexts = new ArrayList<>();
    /** Each step's maneuver, or "" where the step has none. */
    public static ArrayList<String> maneuvers = new ArrayList<>();
    /** The route's end address, shown as the last row of the steps list. */
    public static String finalInstruction;
}
