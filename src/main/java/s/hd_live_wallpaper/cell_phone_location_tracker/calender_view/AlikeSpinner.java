/*
 * Spinner that calls its OnItemSelectedListener even when the chosen position equals the current
 * one, which the base spinner does not report. Both setSelection overloads check for this before
 * delegating and then report again.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.calender_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that reports the selection again when the item already selected is picked again, so
 * that for example "Custom" can reopen its dialog.
 */
public class AlikeSpinner extends AppCompatSpinner {

    public AlikeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        // Compared before super changes the selection; checked afterward, the positions would
        // always be equal.
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position);
        if (same) reportAgain(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean same = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (same) reportAgain(position);
    }

    private void reportAgain(int position) {
        // Does nothing without a listener; otherwise passes the current selected view and id, like
        // a normal selection event.
        if (getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
}
