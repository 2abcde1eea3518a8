/*
 * Builds a month grid in code. The constructor adds the header, the weekday names and a container
 * for week rows, and showMonth refills that container whenever the month, the bounds or
 * showOtherDates change. Taps go through onDayTapped into select, which writes the static
 * CalendarSelection list and repaints through invalidateDecorators. The selection paints cells
 * light blue, and decorators override that colour cell by cell. Because the selection list is
 * static, every calendar view shares the same selected days.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.calender_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import calendar.CalendarDay;
import calendar.DayDecorator;
import calendar.OnDateChangedListener;
import calendar.OnRangeSelectedListener;

/**
 * Month calendar: a header with "<" and ">" buttons around the month's name, a row of weekday
 * names and one row per week (Sunday first). Each day cell is a TextView showing the day number
 * and tagged with its CalendarDay, so findViewWithTag(day) finds the cell of a shown day. Days
 * outside the minimum and maximum dates cannot be tapped. In selection mode 3 the first tap
 * selects a day and reports onDateChanged, the second reports onRangeSelected with every day
 * between the two taps, and the next tap starts over.
 */
public class CustomCalendarView extends LinearLayout {

    /**
     * The calendar view made last.
     */
    public static CustomCalendarView instance;

    private static final int SELECTED_COLOR = 0xFFBBDEFB;

    private final TextView title;
    private final LinearLayout weeks;
    /** First day of the shown month. */
    private final Calendar month = Calendar.getInstance();
    private final List<DayDecorator> decorators = new ArrayList<>();
    /**
     * minDate and maxDate bound the tappable days, and null means no bound; rangeStart holds the
     * first tap of a pending range.
     */
    private CalendarDay minDate, maxDate, rangeStart;
    /**
     * selectionMode 3 means ranges; showOtherDates is a set of bit flags, and only bit 2 is read,
     * in showMonth.
     */
    private int selectionMode, showOtherDates;
    private OnDateChangedListener dateListener;
    private OnRangeSelectedListener rangeListener;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        instance = this;

        LinearLayout header = new LinearLayout(context);
        header.addView(monthButton("<", -1));
        // title must be assigned here, before showMonth runs, because showMonth writes the month
        // name into it.
        title = addCell(header, "");
        header.addView(monthButton(">", 1));
        addView(header);

        LinearLayout names = new LinearLayout(context);
        // getShortWeekdays is indexed by Calendar's day constants, SUNDAY 1 through SATURDAY 7, so
        // the loop reads those indexes directly.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++)
            addCell(names, weekdays[i]);
        addView(names);

        weeks = new LinearLayout(context);
        weeks.setOrientation(VERTICAL);
        addView(weeks);
        // The grid starts on the 1st of the current month; showMonth expects month to be on a 1st.
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        // Width 0 with weight 1 gives every cell in a row the same width, which keeps the day
        // cells under their weekday names.
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private Button monthButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year over, so stepping back from the first month shows
                // the last month of the previous year.
                month.add(Calendar.MONTH, step);
                showMonth();
            }
        });
        return button;
    }

    /**
     * Rebuilds the title and the day cells of the shown month.
     */
    private void showMonth() {
        title.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        weeks.removeAllViews();
        // Works on a copy, so month stays on the 1st while c walks through the days.
        Calendar c = (Calendar) month.clone();
        // DAY_OF_WEEK minus SUNDAY is 0 to 6; a month that starts on a Wednesday (4) gets 3 blank
        // cells.
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = blanks + c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // Cells before the 1st and after the last day stay empty so every column keeps its width.
        for (int i = 0; i < (count + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                weeks.addView(row);
            }
            TextView cell = addCell(row, "");
            // Blank cells keep a null tag and get no click listener.
            if (i < blanks || i >= count) continue;
            c.set(Calendar.DAY_OF_MONTH, i - blanks + 1);
            // The tag is the CalendarDay that decorators and the selection are compared against.
            final CalendarDay day = CalendarDay.from(c.getTime());
            cell.setText(String.valueOf(i - blanks + 1));
            cell.setTag(day);
            // Out-of-range days get no click listener, so onDayTapped only sees days between the
            // bounds.
            if (inRange(day)) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayTapped(day);
                    }
                });
            } else {
                cell.setEnabled(false);
                cell.setTextColor(Color.LTGRAY);
                // The flag 2 in showOtherDates shows the days outside the allowed dates.
                if ((showOtherDates & 2) == 0) cell.setVisibility(INVISIBLE);
            }
        }
        // Rebuilt cells start without a colour, so the selection and decorators are painted again
        // at once.
        invalidateDecorators();
    }

    private boolean inRange(CalendarDay day) {
        // Both bounds are inclusive: a day equal to minDate or maxDate counts as in range.
        return (minDate == null || !day.getDate().before(minDate.getDate()))
                && (maxDate == null || !day.getDate().after(maxDate.getDate()));
    }

    private void onDayTapped(CalendarDay day) {
        // A second tap in range mode closes the range; every other tap, including any tap outside
        // mode 3, starts a new selection.
        if (selectionMode == 3 && rangeStart != null) {
            // The range runs from the earlier date to the later one, whichever was tapped first: a
            // start on the 10th and then a tap on the 7th gives 7, 8, 9, 10. Tapping the same day
            // twice gives a one-day range.
            boolean backwards = day.getDate().before(rangeStart.getDate());
            Date last = backwards ? rangeStart.getDate() : day.getDate();
            Calendar c = Calendar.getInstance();
            c.setTime(backwards ? day.getDate() : rangeStart.getDate());
            List<CalendarDay> range = new ArrayList<>();
            while (!c.getTime().after(last)) {
                range.add(CalendarDay.from(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Cleared so that the next tap starts a new range.
            rangeStart = null;
            select(range);
            if (rangeListener != null) rangeListener.onRangeSelected(this, range);
        } else {
            rangeStart = day;
            setSelectedDate(day);
            if (dateListener != null) dateListener.onDateChanged(this, day, true);
        }
    }

    private void select(List<CalendarDay> days) {
        // Clears and refills rather than replacing the list, since CalendarSelection.days is final
        // and shared.
        CalendarSelection.days.clear();
        CalendarSelection.days.addAll(days);
        invalidateDecorators();
    }

    public void setSelectedDate(CalendarDay day) {
        select(Collections.singletonList(day));
    }

    /**
     * The selected day, or the first day of a selected range; null when nothing is selected.
     */
    public CalendarDay getSelectedDate() {
        // Ranges are stored earliest first, so this is the earlier end of a range.
        return CalendarSelection.days.isEmpty() ? null : CalendarSelection.days.get(0);
    }

    /**
     * 3 selects ranges; any other mode selects single days.
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        // Rebuilds the grid, because the visibility of out-of-range days is set only when the
        // cells are made.
        showMonth();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        dateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    public void addDecorator(DayDecorator decorator) {
        decorators.add(decorator);
        // Repaints right away, so a new decorator shows without waiting for a change of month.
        invalidateDecorators();
    }

    public void removeDecorators() {
        decorators.clear();
        invalidateDecorators();
    }

    /**
     * Repaints every day cell: decorated days in their decorator's colour (the one added last
     * wins), other selected days in light blue.
     */
    public void invalidateDecorators() {
        // Walks only the week rows and their cells, not the header or the weekday names.
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup row = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < row.getChildCount(); d++) {
                View cell = row.getChildAt(d);
                CalendarDay day = (CalendarDay) cell.getTag();
                // Decorators are checked after the selection colour, so a matching decorator
                // replaces it.
                int color = CalendarSelection.days.contains(day) ? SELECTED_COLOR : Color.TRANSPARENT;
                for (DayDecorator decorator : decorators)
                    if (decorator.shouldDecorate(day)) color = decorator.color;
                cell.setBackgroundColor(color);
            }
        }
    }

    public State getState() {
        // Each call gives a new editor that holds the current bounds.
        return new State();
    }

    /**
     * Editor of the minimum and maximum dates. commit() applies them and shows the maximum
     * date's month.
     */
    public class State {

        /**
         * Starts from the current bounds, so a bound whose setter is not called keeps its value.
         */
        private CalendarDay min = minDate, max = maxDate;

        public State edit() {
            return this;
        }

        public State setMinimumDate(Date date) {
            min = CalendarDay.from(date);
            return this;
        }

        public State setMaximumDate(Date date) {
            max = CalendarDay.from(date);
            return this;
        }

        public void commit() {
            minDate = min;
            maxDate = max;
            // With no maximum date, the shown month stays where it is.
            if (max != null) month.setTime(max.getDate());
            // The day is set back to the 1st, which showMonth expects.
            month.set(Calendar.DAY_OF_MONTH, 1);
            showMonth();
        }
    }
}
