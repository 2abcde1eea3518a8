/*
 * DayDecorator preset to a fixed red, for the last day of a selected range.
 */
package calendar;

import android.content.Context;

import java.util.List;

/**
 * Marks the last day of a range in red.
 */
public class RangeHighlightTo extends DayDecorator {

    public RangeHighlightTo(Context context, List<CalendarDay> days) {
        super(days, 0xFFE57373);
    }
}
