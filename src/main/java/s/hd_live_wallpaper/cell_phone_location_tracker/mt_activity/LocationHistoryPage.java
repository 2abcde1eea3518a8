/*
 * Shows stored location records filtered by day, lets the user delete them, open them on the map,
 * and pick a tracking interval. Choosing a filter in the spinner saves its index under "last_val2"
 * and calls applyFilter, which reloads allRecords from FavoriteDatabase, empties historyRecords
 * and refills it one day at a time through showRecordsForDate; refreshRecords then copies the
 * result into the parallel column lists the list adapter draws. The Custom filter opens a calendar
 * dialog whose listener callbacks store a single day or a range in static fields, which the
 * dialog's OK button and the delete dialog later read. After a delete, applyFilter runs again for
 * the same index, and customDeletePending makes the custom case re-list its days instead of
 * reopening the calendar. The interval dialog saves the chosen row and its length in milliseconds
 * to a separate preference file.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import calendar.CalendarDay;
import calendar.OnDateChangedListener;
import calendar.OnRangeSelectedListener;
import calendar.RangeHighlightFrom;
import calendar.RangeHighlightTo;

import adapter.HistoryListAdapter;
import database.FavoriteDatabase;
import model.LocationRecord;
import utils.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;
import s.hd_live_wallpaper.cell_phone_location_tracker.calender_view.AlikeSpinner;
import s.hd_live_wallpaper.cell_phone_location_tracker.calender_view.CalendarSelection;
import s.hd_live_wallpaper.cell_phone_location_tracker.calender_view.CustomCalendarView;

/**
 * Registers itself as both calendar listeners: onDateChanged handles a tap that starts a new
 * choice, and onRangeSelected handles a completed From–To span; both write into the static
 * selection fields below.
 */
public class LocationHistoryPage extends AppCompatActivity implements OnDateChangedListener, OnRangeSelectedListener
{

    CardView deleteCard;
    /**
     * Result code of the Play services check in onCreate; compared with ConnectionResult.SUCCESS
     * before the map screen is opened, and handed to the error dialog otherwise.
     */
    int playServicesStatus;


    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. onDateChanged adds it to the
     * tapped day to prefill the To label with the following day.
     */
    int dayMillis = 24 * 60 * 60 * 1000;


    DisplayMetrics metrics;
    /**
     * Screen size in pixels, read once in onCreate and used to size the custom-date calendar
     * dialog.
     */
    int screenWidth;
    int screenHeight;


    CardView showOnMapCard;
    public static FavoriteDatabase database;
    public static ListView historyList;
    public static HistoryListAdapter historyAdapter;
    public static List<LocationRecord>historyRecords=new ArrayList<>(); //cache of Location History records fetched from database
    /**
     * Scratch slots that refreshRecords overwrites for each record while filling the column lists;
     * since the loop ends at index 0, after a refresh they hold the values of the first record of
     * the given list.
     */
    static int recordId;
    static String recordTime;
    static String recordDate;
    static String recordAddress;
    public static TextView deleteText;
    /**
     * Parallel column lists: index i in each describes the same record. The first three are the
     * lists handed to HistoryListAdapter in onCreate, so refreshRecords clears and refills them
     * instead of assigning new lists.
     */
    public static ArrayList<String> recordTimes = new ArrayList<>();
    public static ArrayList<String> recordDates = new ArrayList<>();
    public static ArrayList<String> recordAddresses = new ArrayList<>();
    public static ArrayList<Integer> recordIds = new ArrayList<>();

    String dialogTitle="Delete History";
    String dialogMessage="lll";

    /**
     * Calendar dialog state. rangeSelected is true after a completed From–To span and false after
     * a single tap; the OK button and the delete dialog use it to choose between rangeDays and
     * selectedDay. pendingFromSelection is raised when the From box is tapped and consumed by the
     * next onDateChanged.
     */
    public static boolean rangeSelected=false, fromSelected=false, toSelected = false, pendingFromSelection=false;
    /**
     * Days of the last completed range, in the order the calendar listener delivered them;
     * onRangeSelected stores the listener's own list here.
     */
    public static List<CalendarDay> rangeDays = new ArrayList<>();
    public static LinearLayout fromLayout;
    public static LinearLayout toLayout;
    /**
     * Storage-format dates of the applied range, rebuilt by the OK button and read by
     * showCustomDates.
     */
    public static ArrayList<String> customDates = new ArrayList<>();
    /**
     * Preference file named by spinnerKey. It holds "last_val2", the filter index 0 to 5 in
     * spinner order (Today, Yesterday, Last Two Days, LastWeek, Custom, All), and "date_val_", the
     * date of the last record matched by showRecordsForDate.
     */
    public static SharedPreferences prefs;


    /**
     * Separate preference file named by AppPrefs.PREFS_NAME, holding the tracking interval as a
     * list index and as a length in milliseconds.
     */
    private SharedPreferences settings;



    /**
     * Labels for the interval dialog; their indices 0 to 7 match the cases of saveInterval, so a
     * label and the milliseconds stored for it stay in step only while both keep the same order.
     */
    final ArrayList<String> intervalLabels = new ArrayList<String>();
    AlikeSpinner timeSpinner;
    TextView fromText;
    TextView toText;

    RangeHighlightTo toRangeAdapter;
    RangeHighlightFrom fromRangeAdapter;

    /**
     * Set from the selected flag of onDateChanged and cleared by onRangeSelected; while true, the
     * OK button shows a toast and leaves the dialog open.
     */
    private boolean awaitingToDate = false;

    private Date selectedFromDate;

    private String spinnerKey = "spinner_value";
    /**
     * Interval row index; 1 is the "10 Minutes" row, the same fallback used wherever
     * INTERVAL_INDEX_KEY is read.
     */
    int selectedIndex = 1;

    /**
     * Interval in milliseconds; 600,000 = 10 × 60 × 1000, the value saveInterval assigns for row
     * 1.
     */
    public long intervalMillis = 600000;

    /**
     * Sets the layout and installs the toolbar as action bar with home-as-up, so the toolbar's
     * back arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {

        setContentView(R.layout.displayhistory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }


    /**
     * Lists the interval labels in a dialog. IntervalAdapter draws each row's radio from the
     * stored index and saves a new choice as soon as a row is tapped, so the exit button only has
     * to dismiss.
     */
    private void showIntervalDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_track);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        IntervalAdapter mAdapter = new IntervalAdapter(this, R.layout.list_item , intervalLabels);
        ListView listView = (ListView) dialog.findViewById(R.id.track_list_view);
        listView.setAdapter(mAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        Button exit = (Button)dialog.findViewById(R.id.dismiss);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Scrolls to the stored row; the fallback 1 matches the default interval.
        selectedIndex = settings.getInt(AppPrefs.INTERVAL_INDEX_KEY, 1);
        listView.setSelection(selectedIndex);
        dialog.show();
    }

    /**
     * Asks for confirmation with dialogTitle and dialogMessage, which applyFilter set for the
     * current filter. On Yes the days belonging to the stored filter index are deleted, then
     * applyFilter runs again with the same index so the list and the empty message show what is
     * left.
     */
    private void showDeleteDialog(View v) {

        final Dialog dialog = new Dialog(LocationHistoryPage.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_for_delete);

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);


        TextView data = (TextView) dialog.findViewById(R.id.txtdataids);
        TextView title = (TextView) dialog.findViewById(R.id.txttitleids);

        title.setText(dialogTitle);

        data.setText(dialogMessage);

        TextView yes = (TextView) dialog.findViewById(R.id.txtbtnids);
        yes.setText("Yes");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launchpage.logSelectContentEvent(getApplicationContext(), "Delete History Button Yes Click", "Delete History Button Yes name click", "Button");


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                // Each branch deletes the same days that the matching show method lists for that
                // filter index.
                if (prefs.getInt("last_val2",0) == 0){
                    Calendar calendar = Calendar.getInstance();


                    // Deletes the date last stored by showRecordsForDate, falling back to
                    // today's date when nothing is stored yet.
                    database.deleteByDate(prefs.getString("date_val_", dateFormat.format(calendar.getTime())));
                } else if(prefs.getInt("last_val2",0) ==1){
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    database.deleteByDate(dateFormat.format(calendar.getTime()));
                } else if(prefs.getInt("last_val2",0) == 2){
                    // Yesterday and the day before, matching showLastTwoDays; today's records are
                    // kept.
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.add(Calendar.DAY_OF_MONTH, -1);
                    database.deleteByDate(dateFormat.format(calendar1.getTime()));

                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.add(Calendar.DAY_OF_MONTH, -2);
                    database.deleteByDate(dateFormat.format(calendar2.getTime()));
                } else if(prefs.getInt("last_val2",0) == 3){
                    // i runs 1..7, so the seven days before today are removed and today is kept.
                    // This matches showLastWeek.
                    for (int i= 1; i <8; i++){
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, -i);
                        database.deleteByDate(LocationHistoryPage.dateFormat.format(calendar.getTime()));
                    }

                } else if(prefs.getInt("last_val2",0) == 4){

                    // A completed range deletes every day in rangeDays; otherwise only the single
                    // day applied with OK is deleted.
                    if (rangeSelected){
                        for (CalendarDay date:rangeDays){
                            String currentDate = LocationHistoryPage.dateFormat.format(date.getDate());
                            database.deleteByDate(currentDate);
                        }
                    } else {
                        // selectedDay is only assigned by the calendar dialog's OK button, in
                        // its single-date branch.
                        database.deleteByDate(LocationHistoryPage.dateFormat.format(selectedDay.getDate()));
                    }
                    // Makes the applyFilter(4) call below re-list the same custom days from the
                    // updated database instead of opening the calendar again; applyFilter clears
                    // the flag.
                    customDeletePending = true;
                } else if(prefs.getInt("last_val2",0) == 5){

                    // The All filter empties the whole store.
                    database.deleteAll();
                }

                // Re-reads the database and rebuilds the list for the unchanged filter, which
                // shows the empty message when nothing remains.
                applyFilter(prefs.getInt("last_val2",0));
                historyAdapter.notifyDataSetChanged();

                dialog.dismiss();
            }
        });

        TextView no = (TextView) dialog.findViewById(R.id.txtbtncancelids);
        no.setText("No");

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launchpage.logSelectContentEvent(getApplicationContext(), "Delete History Button No Click", "Delete History Button No name click", "Button");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Maps the dialog row to an interval length in milliseconds and persists both. Example: row 3
     * gives 1,800,000 = 30 × 60 × 1000, matching the "30 Minutes" label. A position outside 0 to 7
     * keeps the previous intervalMillis but still stores the position.
     */
    void saveInterval(int position) {
        switch (position) {
            case 0:
                intervalMillis = 300000;
                break;
            case 1:
                intervalMillis = 600000;
                break;
            case 2:
                intervalMillis = 900000;
                break;
            case 3:
                intervalMillis = 1800000;
                break;
            case 4:
                intervalMillis = 2700000;
                break;
            case 5:
                intervalMillis = 3600000;
                break;
            case 6:
                intervalMillis = 7200000;
                break;
            case 7:
                intervalMillis = 14400000;
                break;
        }


        // Both keys go in one editor batch; apply() updates the in-memory preferences at once and
        // writes to disk in the background.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AppPrefs.INTERVAL_INDEX_KEY, position);
        editor.putLong(AppPrefs.INTERVAL_MILLIS_KEY, intervalMillis);
        editor.apply();
    }

    /**
     * Called when a single day is tapped in the calendar. It starts a new choice: it drops any
     * range, shows the tapped day as From and the next day as To, and marks only that day with the
     * From decoration.
     */
    @Override
    public void onDateChanged(CustomCalendarView widget, CalendarDay date, boolean selected) {

        awaitingToDate = selected;
        rangeSelected = false;

        String dd = displayDateFormat.format(date.getDate());

        fromText.setText(dd);

        // Formatting and parsing back through "dd-MMM-yy" drops the time of day, so
        // selectedFromDate is midnight of the tapped day; adding dayMillis then yields the next
        // day's label. A parse failure is only logged and leaves the To label as it was.
        try {

            selectedFromDate = displayDateFormat.parse(dd);
            toText.setText(displayDateFormat.format(selectedFromDate.getTime() + dayMillis));

        } catch (Exception e){
            e.printStackTrace();
        }

        // Clears the previous From mark and every calendar decoration before the new mark is
        // added.
        if (fromSelection != null){
            fromSelection.clear();
            widget.removeDecorators();
        }

        // The flag set by a From tap is consumed here; the two lines after this block leave the
        // From box highlighted and To plain in either case, since the tapped day becomes the
        // start.
        if (pendingFromSelection){
            fromLayout.setBackgroundColor(Color.TRANSPARENT);
            toLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));
            pendingFromSelection = false;
        }
        toLayout.setBackgroundColor(Color.TRANSPARENT);
        fromLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));

        fromSelection.add(date);

        widget.addDecorator(new RangeHighlightFrom(this, fromSelection));
    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    /**
     * Called with the days of a completed span. It stores them for the OK button and the delete
     * dialog, writes the first and last day into the From and To labels, and replaces the
     * decorations with a From mark on the first day and a To mark on the last.
     */
    @Override
    public void onRangeSelected(CustomCalendarView widget, List<CalendarDay> dates) {

        awaitingToDate = false;

        rangeSelected = true;

        // rangeDays and rangeSelection below both refer to the listener's list itself.
        rangeDays = dates;


        if (rangeDisplayDates!= null)
            rangeDisplayDates.clear();

        rangeSelection = dates;

        // The labels are rewritten on every pass; after the loop they hold the first and last day
        // of the range.
        for (CalendarDay date: rangeDays) {

            String dd = displayDateFormat.format(date.getDate());
            rangeDisplayDates.add(dd);
            fromText.setText(rangeDisplayDates.get(0));
            toText.setText(rangeDisplayDates.get(rangeDisplayDates.size() - 1));

        }

        if (fromSelection !=null){
            fromSelection.clear();
            widget.removeDecorators();
        }

        if (toSelection != null){
            toSelection.clear();
            widget.removeDecorators();
        }

        try{
            toSelection.add(rangeSelection.get(rangeSelection.size() - 1));
            fromSelection.add(rangeSelection.get(0));

            fromRangeAdapter = new RangeHighlightFrom(this, fromSelection);
            widget.addDecorator(fromRangeAdapter);

            toRangeAdapter = new RangeHighlightTo(this, toSelection);
            widget.addDecorator(toRangeAdapter);
        } catch (ArrayIndexOutOfBoundsException e){

        }

        // Drops each day in CalendarSelection.days that lies outside the new range and asks the
        // calendar to redraw its decorations.
        for (CalendarDay date : CalendarSelection.days){
            if (!rangeDays.contains(date)){
                CalendarSelection.days.remove(date);
                CustomCalendarView.instance.invalidateDecorators();
            }
        }

    }


    public static boolean customDeletePending = false;
    public static String lastDate;


    /**
     * Builds the filter spinner. Positions 0 to 5 are the filter codes used throughout: each
     * selection is saved as "last_val2" before applyFilter runs, so the delete button, the map
     * button and the empty message read the current filter back from preferences.
     */
    public void setupTimeSpinner(){

        timeSpinner = (AlikeSpinner) findViewById(R.id.timespinner2);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("Today");
        categories.add("Yesterday");
        categories.add("Last Two Days");
        categories.add("LastWeek");
        categories.add("Custom");



        categories.add("All");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter.notifyDataSetChanged();

        // attaching data adapter to spinner
        timeSpinner.setAdapter(dataAdapter);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("last_val2",position);
                editor.apply();

                applyFilter(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        Launchpage.logSelectContentEvent(getApplicationContext(), "Locations History Page Backpress ", "Locations History Page Backpress name click ", "Backpress");
        super.onBackPressed();
    }


    /**
     * Reads screen size and Play services status, opens both preference files and the database,
     * lists every stored record before any filter runs, then wires the list, delete, spinner, map
     * and interval controls. prefs and settings are assigned before the controls are wired because
     * their listeners read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.displayhistory);

        setupToolbar();
        setTitle("Location History");


        historyList=(ListView)findViewById(R.id.listView1);
        deleteCard=(CardView) findViewById(R.id.delete);
        LinearLayout spinnerLayout2 =(LinearLayout)findViewById(R.id.spinner2layout);
        LinearLayout firstLinear =(LinearLayout)findViewById(R.id.firstlinear);


        showOnMapCard=(CardView) findViewById(R.id.showon);
        deleteText=(TextView) findViewById(R.id.delete_text);
        final FrameLayout trackcard=(CardView)findViewById(R.id.track);



        metrics = new DisplayMetrics();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        metrics    = displayMetrics;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Checked once here. Only when Play services are available can the history open on the map.
        playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());


        prefs = getSharedPreferences(spinnerKey, MODE_PRIVATE);
        settings = getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);

        database=new FavoriteDatabase(getApplicationContext());
        intervalLabels.add("5 Minutes");
        intervalLabels.add("10 Minutes");
        intervalLabels.add("15 Minutes");
        intervalLabels.add("30 Minutes");
        intervalLabels.add("45 Minutes");
        intervalLabels.add("1 hour");
        intervalLabels.add("2 hour");
        intervalLabels.add("4 hour");

        // Two separate reads: historyRecords becomes the shown list that filters rebuild in place,
        // and allRecords the full snapshot that showRecordsForDate searches.
        historyRecords=database.getAllRecords();
        allRecords = database.getAllRecords();
        database.close();



        // Fills the column lists before the adapter is built from them on the next line.
        refreshRecords(historyRecords);

        historyAdapter=new HistoryListAdapter(this,recordTimes,recordDates,recordAddresses);
        historyList.setAdapter(historyAdapter);
        // onClick Behavior of listView
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A row tap opens Polylines only when Play services are usable and the list is not
            // empty; the tapped position is not passed on.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (playServicesStatus != ConnectionResult.SUCCESS) {
                    GooglePlayServicesUtil.getErrorDialog(
                            playServicesStatus, LocationHistoryPage.this, 10).show();
                }else if(historyRecords.size() != 0){
                    Intent intent = new Intent(getApplicationContext(), Polylines.class);
                    startActivity(intent);
                }

            }
        });

        setupDeleteButton();
        setupTimeSpinner();
        // Opening the map needs a network connection, then usable Play services, then at least one
        // listed record; when the list is empty a toast names the current filter.
        showOnMapCard.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Launchpage.logSelectContentEvent(getApplicationContext(), "Show History on MAP Button Click", "Show History on MAP Button name click", "Button");

                if(AppPrefs.isNetworkAvailable(LocationHistoryPage.this)){
                    if (playServicesStatus != ConnectionResult.SUCCESS) {
                        GooglePlayServicesUtil.getErrorDialog(
                                playServicesStatus, LocationHistoryPage.this, 10).show();
                    }else if(historyRecords.size() != 0){
                        Intent intent = new Intent(getApplicationContext(), Polylines.class);
                        startActivity(intent);
                    } else if(prefs.getInt("last_val2",0) == 0){

                        Toast.makeText(getApplicationContext(), "Today's History Not Found", Toast.LENGTH_SHORT).show();

                    } else if(prefs.getInt("last_val2",0) == 1){
                        Toast.makeText(getApplicationContext(), "Yesterday's History Not Found!!!", Toast.LENGTH_SHORT).show();
                    } else if(prefs.getInt("last_val2",0) == 2){
                        Toast.makeText(getApplicationContext(), "Last Two Day's History Not Found!!!", Toast.LENGTH_SHORT).show();
                    } else if(prefs.getInt("last_val2",0) == 3){
                        Toast.makeText(getApplicationContext(), "Last Week's History Not Found!!!", Toast.LENGTH_SHORT).show();
                    } else if(prefs.getInt("last_val2",0) == 4){
                        Toast.makeText(getApplicationContext(), "Custom Search History Not Found!!!", Toast.LENGTH_SHORT).show();
                    } else if(prefs.getInt("last_val2",0) == 5){
                        Toast.makeText(getApplicationContext(), "History Not Found!!!", Toast.LENGTH_SHORT).show();
                    }
                }else{

                    // showInternetDialog checks the network again and shows its dialog only while
                    // still offline.
                    showInternetDialog(LocationHistoryPage.this, R.string.internet_title, R.string.internet_message);

                }


            }

        }));



        // The track card opens the interval picker.
        trackcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showIntervalDialog();
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles the toolbar's home arrow and the menu items; every path also falls through to the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==android.R.id.home)
        {
            // When you click home icon in action bar
            onBackPressed();
        }
        if (item.getItemId() == R.id.shareapp) {



            String shareTitle = getString(R.string.share_title);
            String shareTextFirst = getString(R.string.share_text_prefix);
            String shareText = getString(R.string.share_text_content);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareTextFirst + " " + shareText);
            startActivity(Intent.createChooser(sendIntent, getTitle()));
        } else if (item.getItemId() == R.id.rate) {
            // The market scheme needs a store app to handle it; without one startActivity throws
            // ActivityNotFoundException and the store's web page for the same package is opened
            // instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }


        }else if (item.getItemId() == R.id.setting) {

            startActivity(new Intent(getApplicationContext(),MapTypeSettings.class));
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens the delete confirmation only when the current filter lists records; otherwise a toast
     * names the filter that found nothing.
     */
    public void setupDeleteButton() {
        deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launchpage.logSelectContentEvent(getApplicationContext(), "Delete History Button Click", "Delete History Button name click", "Button");

                if(historyRecords.size()!=0){
                    showDeleteDialog(v);
                }else if(prefs.getInt("last_val2",0) == 0){
                    Toast.makeText(getApplicationContext(), "Today's History Not Found", Toast.LENGTH_SHORT).show();
                } else if(prefs.getInt("last_val2",0) == 1){
                    Toast.makeText(getApplicationContext(), "Yesterday's History Not Found!!!", Toast.LENGTH_SHORT).show();
                } else if(prefs.getInt("last_val2",0) == 2){
                    Toast.makeText(getApplicationContext(), "Last Two Day's History Not Found!!!", Toast.LENGTH_SHORT).show();
                } else if(prefs.getInt("last_val2",0) == 3){
                    Toast.makeText(getApplicationContext(), "Last Week's History Not Found!!!", Toast.LENGTH_SHORT).show();
                } else if(prefs.getInt("last_val2",0) == 4){
                    Toast.makeText(getApplicationContext(), "Custom Search History Not Found!!!", Toast.LENGTH_SHORT).show();
                } else if(prefs.getInt("last_val2",0) == 5){
                    Toast.makeText(getApplicationContext(), "History Not Found!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the list columns from the given records, in reverse order
     */
    public void refreshRecords(List<LocationRecord> records) {

        // These are the lists given to HistoryListAdapter in onCreate, so they are emptied and
        // refilled rather than replaced; callers notify the adapter afterwards.
        recordTimes.clear();
        recordDates.clear();
        recordAddresses.clear();
        recordIds.clear();


        // Walks from the last index down to 0, so the last record of the input becomes row 0.
        // Example: records [A, B, C] give rows C, B, A.
        for (int i=records.size()-1;i>=0;i--){

            recordDate=records.get(i).getDate();
            recordTime=records.get(i).getTime();
            recordAddress=records.get(i).getAddress();
            recordId=records.get(i).getId();

            recordTimes.add(recordTime);
            recordDates.add(recordDate);
            recordAddresses.add(recordAddress);
            recordIds.add(recordId);

        }


    }

    /**
     * Single day applied with OK in the custom dialog; the delete dialog and the
     * customDeletePending path of applyFilter use it when no range is set.
     */
    static CalendarDay selectedDay;

    public static List<CalendarDay> rangeSelection = new ArrayList<>();
    /**
     * One-day lists feeding the RangeHighlightFrom and RangeHighlightTo decorators: the start day
     * and the end day of the current choice.
     */
    public static List<CalendarDay> fromSelection = new ArrayList<>();
    public static List<CalendarDay> toSelection = new ArrayList<>();


    /**
     * Display-format labels of the last range, rebuilt by onRangeSelected to fill the From and To
     * labels.
     */
    public static ArrayList<String> rangeDisplayDates = new ArrayList<>();


    /**
     * Records are matched by comparing this format's output with LocationRecord.getDate() as plain
     * strings, so both sides must use "yyyy-MM-dd"; displayDateFormat only feeds the dialog
     * labels.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yy");


    /**
     * Full snapshot of the database, reloaded at the start of each applyFilter and searched by
     * showRecordsForDate.
     */
    private static List<LocationRecord> allRecords;





    /**
     * Appends the records of each stored custom date in list order. Each entry is parsed and
     * reformatted with dateFormat; a string that does not parse is logged and skipped.
     */
    void showCustomDates(){

        if (customDates != null){

            for (String date: customDates){

                try {
                    Date releaseDate = dateFormat.parse(date);
                    showRecordsForDate(dateFormat.format(releaseDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

    }



    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * Rebuilds the shown list for a filter code 0 to 5. It empties historyRecords, reloads
     * allRecords, sets the delete dialog text for the filter, then appends the matching days. A
     * code outside 0 to 5 empties historyRecords without refreshing the rows.
     */
    void applyFilter(int value) {

        // Removing the list's own elements empties it in place, so the static list object stays
        // the same.
        historyRecords.removeAll(historyRecords);


        allRecords=database.getAllRecords();
        database.close();

        switch (value) {
            case 0:

                historyList.setVisibility(View.VISIBLE);

                dialogTitle="Delete Today's History";
                dialogMessage = "Are you sure to delete Today's Location history permanently";

                showRecordsForDate(dateFormat.format(Calendar.getInstance().getTime()));

                break;
            case 1:

                historyList.setVisibility(View.VISIBLE);
                dialogTitle="Delete Yesterday's History";
                dialogMessage = "Are you sure to delete Yesterday's Location history permanently";

                showYesterday();

                break;
            case 2:
                historyList.setVisibility(View.VISIBLE);

                dialogTitle="Delete Last Two Day's History";
                dialogMessage = "Are you sure to delete Last Two Day's Location history permanently";
                showLastTwoDays();

                break;
            case 3:
                historyList.setVisibility(View.VISIBLE);

                dialogTitle="Delete Last Week's History";
                dialogMessage = "Are you sure to delete Last Week's Location history permanently";
                showLastWeek();

                break;
            case 4:


                dialogTitle="Delete Custom History";
                dialogMessage = "Are you sure to delete Custom Location history permanently";

                // After a custom delete, the same days are listed again from the updated snapshot
                // and the calendar is not opened.
                if (customDeletePending){

                    if (rangeSelected) {
                        showCustomDates();

                        rangeSelected = false;
                    } else {
                        if (selectedDay != null){
                            String date = dateFormat.format(selectedDay.getDate());
                            showRecordsForDate(date);
                        }
                    }
                    rangeSelected = false;
                    customDeletePending = false;
                    return;
                }

                final Dialog dialog = new Dialog(LocationHistoryPage.this, R.style.datepicker);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_basic);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // The dialog takes the full screen width and 86% of its height; on a
                // 2000-pixel-high screen that is (int)(2000 × 0.86) = 1720 pixels.
                WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                int iwidth = this.screenWidth;
                int iheight = (int)(this.screenHeight * 0.86f);

                lp.width = iwidth;

                lp.height = iheight;
                dialog.getWindow().setAttributes(lp);



                final CustomCalendarView widget = (CustomCalendarView) dialog.findViewById(R.id.calendarView);
                widget.setOnRangeSelectedListener(this);

                widget.setSelectionMode(3);
                widget.setShowOtherDates(2);


                // Days can be picked from 90 days ago up to today.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -90);

                Date min = cal.getTime();

                Date max = Calendar.getInstance().getTime();

                widget.getState().edit()
                        .setMinimumDate(min)
                        .setMaximumDate(max)
                        .commit();
                widget.setOnRangeSelectedListener(this);
                widget.setOnDateChangedListener(this);

                //setup default selected date
                widget.setSelectedDate(CalendarDay.today());
                // A range applied before the calendar opened again no longer counts.
                rangeSelected = false;


                if (toRangeAdapter != null)
                    widget.removeDecorators();
                if (fromRangeAdapter != null)
                    widget.removeDecorators();


                 fromText = (TextView) dialog.findViewById(R.id.fromText);
                 toText = (TextView) dialog.findViewById(R.id.toText);
                 fromLayout = (LinearLayout) dialog.findViewById(R.id.lll);
                 toLayout = (LinearLayout) dialog.findViewById(R.id.lll1);

                // Initial labels: From shows yesterday and To, set further down, shows today,
                // until a tap in the calendar replaces them.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                String dd = displayDateFormat.format(calendar.getTime());
                fromText.setText(dd);

                // Tapping a box only moves the highlight and sets the flags; the next calendar tap
                // runs onDateChanged.
                fromLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toLayout.setBackgroundColor(Color.TRANSPARENT);
                        fromLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));
                        fromSelected = true;
                        toSelected = false;
                        pendingFromSelection = true;
                    }
                });
                toLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fromLayout.setBackgroundColor(Color.TRANSPARENT);
                        toLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selection));

                        toSelected = true;
                    }
                });

                Button cancelButton=(Button)dialog.findViewById(R.id.btn);
                Button okButton=(Button)dialog.findViewById(R.id.btn1);
                CalendarDay today = CalendarDay.today();
                String todayText = displayDateFormat.format(today.getDate());

                toText.setText(todayText);

                // Cancel applies nothing and hides the list.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyList.setVisibility(View.INVISIBLE);

                        dialog.dismiss();
                    }
                });

                // Applies the choice: a completed range lists every day in it, a single tap lists
                // that day. The dialog then closes unless awaitingToDate is still set.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (rangeSelected){

                            // A finished range has cleared awaitingToDate. A half-picked range
                            // takes the single-day branch below, and the toast after it keeps
                            // the dialog open.
                            if (!awaitingToDate) {

                                historyList.setVisibility(View.VISIBLE);

                                if (customDates != null)
                                    customDates.clear();

                                for (CalendarDay date : rangeDays) {

                                    lastDate = dateFormat.format(date.getDate());

                                    // Inserting at index 0 stores the range in reverse order, so
                                    // showCustomDates walks it from the last day back to the
                                    // first.
                                    customDates.add(0, lastDate);
                                    historyAdapter.notifyDataSetChanged();
                                }
                                // Drops a From day listed by an earlier Apply before the range.
                                historyRecords.clear();
                                showCustomDates();


                            }

                        } else {

                            CalendarDay selectedDate = widget.getSelectedDate();

                            // With no selected day there is nothing to list and the dialog is
                            // closed at once.
                            if (selectedDate != null) {

                                String date = dateFormat.format(selectedDate.getDate());


                                selectedDay = selectedDate;
                                // A repeated Apply while the To day is awaited lists the day once.
                                historyRecords.clear();
                                showRecordsForDate(date);
                                historyAdapter.notifyDataSetChanged();

                            } else {
                                dialog.dismiss();
                            }
                        }
                        if (awaitingToDate)
                            Toast.makeText(LocationHistoryPage.this, "Please select To date", Toast.LENGTH_SHORT).show();
                        else {

                            if (toRangeAdapter != null) {
                                widget.removeDecorators();
                            }
                            if (fromRangeAdapter != null) {
                                widget.removeDecorators();
                            }
                            dialog.dismiss();
                        }
                    }
                });


                dialog.show();

                break;


            // Shows every stored record without a date filter. It sets its own empty message
            // because showRecordsForDate, which handles that for the other cases, is not called
            // here.
            case 5:

                historyList.setVisibility(View.VISIBLE);

                dialogTitle="Delete All History";
                dialogMessage = "Are you sure to delete All Location history permanently";

                historyRecords.removeAll(historyRecords);
                historyRecords.addAll(allRecords);
                if(historyRecords.size() == 0){
                    deleteText.setVisibility(View.VISIBLE);
                    deleteText.setText("History Not Found!!!");
                } else {

                    deleteText.setVisibility(View.GONE);

                }


                refreshRecords(historyRecords);
                historyAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Appends the seven days before today, newest first, each through showRecordsForDate; today is
     * not included.
     */
    void showLastWeek() {


        for (int a = 1; a <8; a++){

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -a);
            showRecordsForDate(dateFormat.format(calendar.getTime()));
        }
    }
    void showYesterday() {


            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            showRecordsForDate(dateFormat.format(calendar.getTime()));



    }
    /**
     * Appends yesterday and then the day before; today is not included.
     */
    void showLastTwoDays(){

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        showRecordsForDate(dateFormat.format(calendar.getTime()));

        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DAY_OF_MONTH, -2);
        showRecordsForDate(dateFormat.format(calendar1.getTime()));
    }

    /**
     * Shows the offline dialog only if the network is still unavailable when called. OK opens the
     * system settings screen; Retry calls this method again, which opens a fresh dialog only while
     * still offline, then closes the current one.
     */
    public void showInternetDialog(final Context context, int title, int message){

        boolean isAvaliable = AppPrefs.isNetworkAvailable(context);

        if(!isAvaliable) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.final_dialog_for_all);

            dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);


            TextView data = (TextView) dialog.findViewById(R.id.txtdataids);
            TextView content = (TextView) dialog.findViewById(R.id.txttitleids);

            content.setText(title);

            data.setText(message);

            TextView yes = (TextView) dialog.findViewById(R.id.txtbtnids);
            yes.setText("OK");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentOpenSettings = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intentOpenSettings);

                    dialog.dismiss();
                }
            });

            TextView no = (TextView) dialog.findViewById(R.id.txtbtncancelids);
            no.setText("Retry");

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInternetDialog(context, R.string.internet_title, R.string.internet_message);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // Adds the stored records of the given day to the shown history
    void showRecordsForDate(String date) {

        // Each match stores its date under "date_val_" with a synchronous commit, so the Today
        // branch of the delete dialog can read it back. Matches are appended rather than replacing
        // the list, which lets multi-day filters build one list across several calls.
        for (LocationRecord record : allRecords) {
            if (date.equals(record.getDate())) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("date_val_", record.getDate());
                editor.commit();
                historyRecords.add(record);
            }
        }

        // The empty check counts every record appended so far in this filter run, not only this
        // day's. Example: for LastWeek, if yesterday has none and the day before has three, the
        // message shows after the first call and hides after the second.
        if (historyRecords.size() == 0) {
            deleteText.setVisibility(View.VISIBLE);
            if (prefs.getInt("last_val2", 0) == 0) {
                deleteText.setText("Today's History Not Found!!!");
            } else if (prefs.getInt("last_val2", 0) == 1) {
                deleteText.setText("Yesterday's History Not Found!!!");
            } else if (prefs.getInt("last_val2", 0) == 2) {
                deleteText.setText("Last Two Day's History Not Found!!!");
            } else if (prefs.getInt("last_val2", 0) == 3) {
                deleteText.setText("Last Week's History Not Found!!!");
            } else if (prefs.getInt("last_val2", 0) == 4) {
                deleteText.setText("Custom History Not Found!!!");
            }
        } else {
            deleteText.setVisibility(View.GONE);
        }

        refreshRecords(historyRecords);
        historyAdapter.notifyDataSetChanged();
    }










    /**
     * Row adapter for the interval dialog: each row shows a label and a radio button whose check
     * state comes from the stored interval index rather than from the ListView's own choice state.
     */
    class IntervalAdapter extends ArrayAdapter<String> {

        private final Context context;
        private final int layoutRes;
        private final ArrayList<String> items;

        public IntervalAdapter(Context context, int layoutRes, ArrayList<String> items) {
            super(context, layoutRes, items);
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = items;
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view;

            if (convertView == null) {

                LayoutInflater inflater = LayoutInflater.from(context);

                view = inflater.inflate(layoutRes, null, false);

                ViewHolder alarmItem = new ViewHolder();
                alarmItem.title = (TextView) view.findViewById(R.id.txt);
                alarmItem.check = (RadioButton) view.findViewById(R.id.check);
                // The radio is not clickable, so a tap reaches the row's click listener below.
                alarmItem.check.setClickable(false);
                view.setTag(alarmItem);

            } else {

                view = convertView;
            }

            ViewHolder alarmItem = (ViewHolder) view.getTag();

            alarmItem.title.setText(getItem(position));

            // Set on every bind, so a recycled row never keeps the check of the row it showed
            // before.
            if (settings.getInt(AppPrefs.INTERVAL_INDEX_KEY, 1) == position)
                alarmItem.check.setChecked(true);
            else
                alarmItem.check.setChecked(false);



            // Tapping the checked row does nothing. Otherwise the radio of the previously stored
            // row is unchecked, the new index is saved, and notifyDataSetChanged redraws every row
            // from the saved value.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RadioButton button = (RadioButton) v.findViewById(R.id.check);

                    if (button.isChecked())
                        return;

                    RadioButton firstSelected = (RadioButton) getView(settings.getInt(AppPrefs.INTERVAL_INDEX_KEY, 1), convertView, parent).findViewById(R.id.check);
                    firstSelected.setChecked(false);

                    saveInterval(position);
                    button.setChecked(true);

                    notifyDataSetChanged();
                }
            });

            return view;

        }

        /**
         * Holds the row's views and is stored as the view tag, so a recycled row skips the
         * lookups.
         */
        class ViewHolder {

            TextView title;
            RadioButton check;

        }
    }

}
