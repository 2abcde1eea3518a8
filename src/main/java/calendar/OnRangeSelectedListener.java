/*
 * Callback for a finished range. The list holds both tapped ends, inclusive, and the same days are
 * put into CalendarSelection.
 */
package calendar;

import java.util.List;

import s.hd_live_wallpaper.cell_phone_location_tracker.calender_view.CustomCalendarView;

/**
 * Told when both ends of a range are tapped; dates holds every day from the earlier end to the
 * later one, in order.
 */
public interface OnRangeSelectedListener {
    void onRangeSelected(CustomCalendarView widget, List<CalendarDay> dates);
}
