/*
 * Shared static list of the selected calendar days, written by CustomCalendarView and read by
 * every view and caller. Iteration sees a snapshot, so removing during a loop does not throw.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.calender_view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import calendar.CalendarDay;

/**
 * The days CustomCalendarView shows as selected: the tapped day, or every day of a chosen range.
 * Callers remove from it while iterating it, so it is a copy-on-write list.
 */
public class CalendarSelection {

    public static final List<CalendarDay> days = new CopyOnWriteArrayList<>();
}
