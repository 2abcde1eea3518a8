/*
 * Spinner adapter over a fixed array of place type names, using the platform's plain item layout
 * when closed and its dropdown item layout when open.
 */
package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows the place type names in a spinner, one plain text row each.
 */
public class PlaceTypeAdapter extends ArrayAdapter<String> {

    public PlaceTypeAdapter(Context context, String[] names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
