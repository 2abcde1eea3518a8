/*
 * Exercises the location history screen against a real favorites database: its filter spinner, the
 * custom date range calendar, delete with confirmation, and the tracking interval picker. setUp
 * seeds one record for each of 0, 1, 2, 3, 6 and 9 days ago, then builds the page and idles the
 * looper. Helpers change the spinner, click dialog views, tap calendar days, and read both the
 * listed and the stored addresses. The spinner indices used are 0 today, 1 yesterday, 2 last two
 * days, 3 last week, 4 custom and 5 all.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import calendar.CalendarDay;
import database.FavoriteDatabase;
import model.LocationRecord;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.LocationHistoryPage;
import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Opened in setUp and closed in tearDown, so each test reads the rows its own actions left.
     */
    private FavoriteDatabase db;
    private LocationHistoryPage page;

    @Before
    public void setUp() {
        db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        // The spacing puts a record on each side of every filter edge: day 6 falls inside last
        // week and day 9 outside it. Latitude 40+daysAgo keeps every row distinct.
        for (int daysAgo : new int[]{0, 1, 2, 3, 6, 9}) {
            db.insert(new LocationRecord("day " + daysAgo, 40 + daysAgo, 10, date(daysAgo), "10:00:00 AM"));
        }
        page = Robolectric.buildActivity(LocationHistoryPage.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the current time of day and only moves the date back, so daysAgo=2 is two days ago at
     * the current clock time.
     */
    private static Calendar day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar;
    }

    /**
     * Formats the shifted day as yyyy-MM-dd, the date string stored with each seeded record.
     */
    private static String date(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day(daysAgo).getTime());
    }

    private List<String> shown() {
        ListView list = page.findViewById(R.id.listView1);
        ListAdapter adapter = list.getAdapter();
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build each row, so addresses are read
            // without a layout pass.
            addresses.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.history_address)).getText().toString());
        }
        // Sorting makes the checks independent of the adapter's row order.
        Collections.sort(addresses);
        return addresses;
    }

    private String message() {
        TextView text = page.findViewById(R.id.delete_text);
        // A hidden message view returns null, so the checks tell a shown empty message apart from
        // a hidden one.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    private void choose(int filter) {
        ((Spinner) page.findViewById(R.id.timespinner2)).setSelection(filter, false);
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * When the day is not on the visible month page, it clicks the button labelled "<" and then
     * ">" and ">" until the day's tagged view appears. That checks the previous month, then the
     * starting month again, then the next month. Past three moves, moves[i] is out of range and
     * throws.
     */
    private static void tapDay(View widget, int daysAgo) {
        CalendarDay day = CalendarDay.from(day(daysAgo).getTime());
        String[] moves = {"<", ">", ">"};
        for (int i = 0; widget.findViewWithTag(day) == null; i++) {
            ArrayList<View> buttons = new ArrayList<>();
            widget.findViewsWithText(buttons, moves[i], View.FIND_VIEWS_WITH_TEXT);
            buttons.get(0).performClick();
        }
        widget.findViewWithTag(day).performClick();
    }

    /**
     * Reads every row straight from the database, so it shows what delete removed whatever the
     * filter shows. The list is not sorted, so the checks follow the order getAllRecords returns,
     * with seeding order 0, 1, 2, 3, 6, 9.
     */
    private List<String> stored() {
        List<String> addresses = new ArrayList<>();
        for (LocationRecord record : db.getAllRecords()) addresses.add(record.getAddress());
        return addresses;
    }

    // Custom with two tapped days lists exactly their records, and Delete removes just those
    @Test
    public void customRangeListsAndDeletesItsDays() {
        choose(4);
        // Choosing index 4 must open exactly one dialog, the calendar.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog calendar = ShadowDialog.getLatestDialog();
        View widget = calendar.findViewById(R.id.calendarView);
        // The older day is tapped first. Only the two tapped days are listed, with day 0 and day 3
        // left out.
        tapDay(widget, 2);
        tapDay(widget, 1);
        click(calendar, R.id.btn1);
        assertEquals(List.of("day 1", "day 2"), shown());

        page.findViewById(R.id.delete).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.txtbtnids);
        assertEquals(List.of(), shown());
        assertEquals("Custom History Not Found!!!", message());
        // Only the two custom-range rows are gone from storage.
        assertEquals(List.of("day 0", "day 3", "day 6", "day 9"), stored());
    }

    // One tapped day is listed once, however often applied, but the dialog asks for the To day; the
    // range then lists each day once; Custom reopened and applied untouched lists today, which Delete then removes
    @Test
    public void customSingleDayAsksForToDate() {
        choose(4);
        Dialog calendar = ShadowDialog.getLatestDialog();
        View widget = calendar.findViewById(R.id.calendarView);
        tapDay(widget, 3);
        click(calendar, R.id.btn1);
        // The first apply already lists day 3. The second, with still only one day tapped, gives
        // the To-date toast, and the dialog stays open.
        click(calendar, R.id.btn1);
        assertEquals("Please select To date", ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.isShowing());
        assertEquals(List.of("day 3"), shown());
        tapDay(widget, 1);
        click(calendar, R.id.btn1);
        // Tapping day 1 after day 3 makes an inclusive range, so day 2 between them is listed too.
        assertEquals(List.of("day 1", "day 2", "day 3"), shown());

        // Switching to today first makes 4 a new selection, so the custom dialog opens again.
        choose(0);
        choose(4);
        click(ShadowDialog.getLatestDialog(), R.id.btn1);
        assertEquals(List.of("day 0"), shown());
        page.findViewById(R.id.delete).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.txtbtnids);
        assertEquals(List.of("day 1", "day 2", "day 3", "day 6", "day 9"), stored());
    }

    // Each filter lists its days (LastWeek is the seven days before today)
    @Test
    public void filtersListTheirDays() {
        // Right after setup only today's record is listed.
        assertEquals(List.of("day 0"), shown());
        choose(1);
        assertEquals(List.of("day 1"), shown());
        choose(2);
        assertEquals(List.of("day 1", "day 2"), shown());
        choose(3);
        // Last week covers days 1 to 7: day 6 is in, while day 0 and day 9 are out.
        assertEquals(List.of("day 1", "day 2", "day 3", "day 6"), shown());
        choose(5);
        assertEquals(List.of("day 0", "day 1", "day 2", "day 3", "day 6", "day 9"), shown());
    }

    // Delete removes what the filter shows; empty filters show their messages and Delete only a toast
    @Test
    public void deleteRemovesTheFilteredDaysThenFiltersShowEmptyMessages() {
        choose(1);
        // Delete only asks first; rows are removed when the confirm dialog's txtbtnids view is
        // clicked.
        page.findViewById(R.id.delete).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.txtbtnids);
        assertEquals("Yesterday's History Not Found!!!", message());
        assertEquals(List.of("day 0", "day 2", "day 3", "day 6", "day 9"), stored());

        choose(5);
        page.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete All Location history permanently",
                ((TextView) confirm.findViewById(R.id.txtdataids)).getText().toString());
        click(confirm, R.id.txtbtnids);
        assertEquals(List.of(), stored());
        assertEquals("History Not Found!!!", message());
        // messages[i] is the text expected for filter index i, from 0 to 3.
        String[] messages = {"Today's History Not Found!!!", "Yesterday's History Not Found!!!",
                "Last Two Day's History Not Found!!!", "Last Week's History Not Found!!!"};
        for (int filter = 0; filter < 4; filter++) {
            choose(filter);
            assertEquals(messages[filter], message());
        }
        // With storage empty and last week still selected, delete gives that filter's message as a
        // toast.
        page.findViewById(R.id.delete).performClick();
        assertEquals("Last Week's History Not Found!!!", ShadowToast.getTextOfLatestToast());
    }

    // The interval dialog saves the picked interval for the tracking service
    @Test
    public void intervalDialogSavesChoice() {
        page.findViewById(R.id.track).performClick();
        idle();
        ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.track_list_view);
        assertEquals(8, intervals.getCount());
        // getChildAt counts from the first visible row, so subtracting it reaches list position 7,
        // the last of the 8 intervals.
        View row = intervals.getChildAt(7 - intervals.getFirstVisiblePosition());
        assertEquals("4 hour", ((TextView) row.findViewById(R.id.txt)).getText().toString());
        row.performClick();
        SharedPreferences settings = page.getSharedPreferences(AppPrefs.PREFS_NAME, 0);
        // 14400000 = 4 × 60 × 60 × 1000 ms, matching "4 hour". The -1 defaults make a missing key
        // fail the check.
        assertEquals(14400000L, settings.getLong(AppPrefs.INTERVAL_MILLIS_KEY, -1));
        assertEquals(7, settings.getInt(AppPrefs.INTERVAL_INDEX_KEY, -1));
    }
}
