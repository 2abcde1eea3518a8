/*
 * Backs an autocomplete text field with place predictions from the Places compat GeoDataClient.
 * Typing runs the Filter from getFilter: performFiltering calls fetchPredictions, which blocks on
 * the query, and publishResults then replaces the predictions field and refreshes the list.
 * getCount and getItem read only that field, not ArrayAdapter's own storage. getView fills the
 * two-line system row with the prediction's primary and secondary text.
 */
package app.locations;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import data.PredictionConverter;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> {
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * Passed unchanged with every request to bias results toward this area.
     */
    private LatLngBounds bounds;
    private final AutocompleteFilter filter;
    private final GeoDataClient geoDataClient;
    /**
     * Null until the first non-empty result is published; only publishResults assigns it.
     */
    private ArrayList<AutocompletePrediction> predictions;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient, LatLngBounds bounds, AutocompleteFilter filter) {
        // This system layout supplies the text1 and text2 views that getView fills.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.geoDataClient = geoDataClient;
        this.bounds = bounds;
        this.filter = filter;
    }

    /**
     * Called from the Filter's worker thread, so blocking here for up to 60 seconds does not hold
     * up the UI; returns null when the result can't be read, and performFiltering turns that into
     * a count of 0.
     */
    private ArrayList<AutocompletePrediction> fetchPredictions(CharSequence charSequence) {
        Log.i("PlaceAutocompleteAdapt", "Starting autocomplete query for: " + charSequence);
        Task<AutocompletePredictionBufferResponse> autocompletePredictions = this.geoDataClient.getAutocompletePredictions(charSequence.toString(), this.bounds, this.filter);
        try {
            // Errors from await are only logged; the getResult call below decides the outcome and
            // throws RuntimeExecutionException if the task failed.
            Tasks.await(autocompletePredictions, 60L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }
        try {
            AutocompletePredictionBufferResponse response = autocompletePredictions.getResult();
            Log.i("PlaceAutocompleteAdapt", "Query completed. Received " + response.getCount() + " predictions.");
            return PredictionConverter.toArrayList(response);
        } catch (RuntimeExecutionException e) {
            Log.e("PlaceAutocompleteAdapt", "Error getting autocomplete prediction API call", e);
            return null;
        }
    }

    /**
     * Reads predictions directly, which stays null until results are published, so this is only
     * valid for positions below getCount().
     */
    public AutocompletePrediction getItem(int i) {
        return this.predictions.get(i);
    }

    public int getCount() {
        // Both null and empty predictions report 0 rows.
        if (this.predictions != null && this.predictions.size() > 0) {
            return this.predictions.size();
        }
        return 0;
    }

    public Filter getFilter() {
        return new Filter() {
            // When a row is chosen, puts the prediction's full text into the field without
            // styling.
            public CharSequence convertResultToString(Object obj) {
                if (obj instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) obj).getFullText(null);
                }
                return super.convertResultToString(obj);
            }

            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                ArrayList predictionList = new ArrayList<>();
                // A null constraint skips the network call and leaves an empty list with count 0.
                if (charSequence != null) {
                    predictionList = PlaceAutocompleteAdapter.this.fetchPredictions(charSequence);
                }
                filterResults.values = predictionList;
                if (predictionList != null) {
                    filterResults.count = predictionList.size();
                } else {
                    filterResults.count = 0;
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // An empty or missing result leaves the predictions field unchanged and only calls
                // notifyDataSetInvalidated.
                if (filterResults == null || filterResults.count <= 0) {
                    PlaceAutocompleteAdapter.this.notifyDataSetInvalidated();
                    return;
                }
                PlaceAutocompleteAdapter.this.predictions = (ArrayList) filterResults.values;
                PlaceAutocompleteAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        AutocompletePrediction item = getItem(i);
        TextView textView = (TextView) view2.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) view2.findViewById(android.R.id.text2);
        // The bold span goes to the Places API, which applies it to the parts of each text that
        // match the query.
        CharacterStyle characterStyle = STYLE_BOLD;
        textView.setText(item.getPrimaryText(characterStyle));
        textView2.setText(item.getSecondaryText(characterStyle));
        return view2;
    }
}
