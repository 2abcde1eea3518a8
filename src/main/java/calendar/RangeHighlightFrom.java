/*
 * DayDecorator preset to a fixed green, for the first day of a range or a lone tapped day.
 */
package calendar;

import android.content.Context;

import java.util.List;

/**
 * Marks the first day of a range (or the single tapped day) in green.
 */
public class RangeHighlightFrom extends DayDecorator {

    public RangeHighlightFrom(Context context, List<CalendarDay> days) {
        super(days, 0xFF81C784);
    }
}
