/*
 * Immutable value type for one calendar day. It is built from a Date in the default time zone and
 * turned back into local midnight by getDate. equals and hashCode compare only year, month and
 * day, so any two instances of the same day match in lists and maps.
 */
package calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day (year, month, day of month). Two CalendarDays of the same date are equal.
 */
public class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The day of the given moment in the local time zone.
     */
    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The month is Calendar's zero-based month field, and getDate passes it back unchanged.
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay today() {
        return from(new Date());
    }

    /**
     * Local midnight at the start of this day.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time of day, so the result is midnight rather than the
        // current clock time.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Day runs from 1 to 31 and is never 0, so no two days share a value; year 1, month 0, day
        // 5 gives (12 + 0) * 31 + 5 = 377.
        return (year * 12 + month) * 31 + day;
    }
}
