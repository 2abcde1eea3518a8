/*
 * List adapter that turns three parallel string lists into history rows: getView inflates or
 * reuses a row and fills its time, date and address from the same index. The caller owns the lists
 * and must keep dates and addresses at least as long as times.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;

/**
 * Shows one history record per row: time, date and address. The three lists are read as given,
 * so refilling them and calling notifyDataSetChanged shows the new rows.
 */
public class HistoryListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> times;
    ArrayList<String> dates;
    ArrayList<String> addresses;

    public HistoryListAdapter(Context context, ArrayList<String> times, ArrayList<String> dates, ArrayList<String> addresses) {
        this.context = context;
        this.times = times;
        this.dates = dates;
        this.addresses = addresses;
    }

    /**
     * The row count comes from times alone, so a shorter dates or addresses list throws
     * IndexOutOfBoundsException in getView.
     */
    public int getCount() {
        return times.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled row is offered; passing parent with false applies its
            // layout params without attaching the row.
            view = LayoutInflater.from(context).inflate(R.layout.history_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.history_time)).setText(times.get(i));
        ((TextView) view.findViewById(R.id.history_date)).setText(dates.get(i));
        ((TextView) view.findViewById(R.id.history_address)).setText(addresses.get(i));
        return view;
    }
}
