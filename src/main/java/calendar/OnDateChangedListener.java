/*
 * Callback for a single-day selection; CustomCalendarView calls it on every tap that starts a new
 * selection, always with selected true.
 */
package calendar;

import s.hd_live_wallpaper.cell_phone_location_tracker.calender_view.CustomCalendarView;

/**
 * Told when a day of a CustomCalendarView is tapped; selected is true when the tap selects it.
 */
public interface OnDateChangedListener {
    void onDateChanged(CustomCalendarView widget, CalendarDay date, boolean selected);
}
