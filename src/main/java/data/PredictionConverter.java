/*
 * Turns an autocomplete prediction buffer into an ArrayList by index, keeping the buffer's order.
 * An empty buffer yields an empty list.
 */
package data;

import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;

import java.util.ArrayList;

/**
 * Copies the predictions out of an autocomplete buffer into the list PlaceAutocompleteAdapter shows.
 */
public class PredictionConverter {

    public static ArrayList<AutocompletePrediction> toArrayList(
            AutocompletePredictionBufferResponse buffer) {
        ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
        for (int i = 0; i < buffer.getCount(); i++) {
            predictions.add(buffer.get(i));
        }
        return predictions;
    }
}
