/*
 * Pairs a colour with a caller-owned list of days. CustomCalendarView asks shouldDecorate for each
 * cell and paints the matching days.
 */
package calendar;

import java.util.List;

/**
 * Gives the listed days of a CustomCalendarView a background colour. The list is read at each
 * redraw, so later changes to it show after invalidateDecorators().
 */
public class DayDecorator {

    private final List<CalendarDay> days;
    public final int color;

    public DayDecorator(List<CalendarDay> days, int color) {
        this.days = days;
        this.color = color;
    }

    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }
}
