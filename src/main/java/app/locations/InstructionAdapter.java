/*
 * Feeds a ListView with route instructions, one row per instruction string with a direction icon
 * beside it. getView reuses rows through an InstructionViewHolder kept in the view tag. It picks
 * the icon by reading the maneuver at the same index in the static RouteInstructions.maneuvers
 * list, so that list must line up with instructions position by position. The final row always
 * gets a place marker instead of a maneuver icon.
 */
package app.locations;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import locations.RouteInstructions;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;

public class InstructionAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<String> instructions;

    public InstructionAdapter(Activity activity, ArrayList<String> instructions) {
        this.activity = activity;
        this.instructions = instructions;
    }

    // Maps a maneuver name to its direction icon.
    public int iconForInstruction(String str) {
        // Unmatched names fall to the default straight icon; keep-right breaks out with this
        // preset right-turn icon, and roundabout-right overwrites it before breaking. A null name
        // throws NullPointerException from the string switch.
        int i = R.drawable.ic_turn_right;
        switch (str) {
            case "turn-slight-left":
                return R.drawable.ic_turn_slight_left;
            case "keep-left":
                return R.drawable.ic_turn_left;
            case "uturn-left":
                return R.drawable.ic_continue_uturn;
            case "ramp-right":
                return R.drawable.ic_off_ramp_right;
            case "ramp-left":
                return R.drawable.ic_off_ramp_left;
            case "turn-sharp-right":
                return R.drawable.ic_turn_sharp_right;
            case "roundabout-left":
                return R.drawable.ic_roundabout_left;
            case "turn-right":
                return R.drawable.ic_turn_right;
            // uturn-left and uturn-right share one icon.
            case "uturn-right":
                return R.drawable.ic_continue_uturn;
            case "No side":
                return R.drawable.ic_noun_1422189_cc;
            case "turn-left":
                return R.drawable.ic_turn_left;
            case "keep-right":
                break;
            case "roundabout-right":
                i = R.drawable.ic_roundabout_right;
                break;
            case "roundabout-straight":
                return R.drawable.ic_roundabout_straight;
            case "turn-slight-right":
                return R.drawable.ic_turn_slight_right;
            case "turn-sharp-left":
                return R.drawable.ic_turn_sharp_left;
            case "fork-right":
                return R.drawable.ic_fork_right;
            case "fork-left":
                return R.drawable.ic_fork_left;
            default:
                return R.drawable.ic_turn_straight;
        }
        return i;
    }

    public int getCount() {
        return this.instructions.size();
    }

    /**
     * Returns the position itself, not the instruction string, so code that needs the text must
     * read instructions directly.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        InstructionViewHolder instructionViewHolder;
        View view2 = view;
        if (view2 == null) {
            instructionViewHolder = null;
            try {
                // Inflates listitems without a parent and stores the holder in the tag, so
                // recycled rows skip the view lookups.
                view2 = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.listitems, null);
                instructionViewHolder = new InstructionViewHolder();
                instructionViewHolder.titleView = (TextView) view2.findViewById(R.id.item);
                instructionViewHolder.iconView = (ImageView) view2.findViewById(R.id.imag);
                view2.setTag(instructionViewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instructionViewHolder = (InstructionViewHolder) view2.getTag();
        }
        instructionViewHolder.titleView.setText(this.instructions.get(i));
        // This check runs before the maneuver lookup, so the last position never reads maneuvers;
        // with 5 instructions, positions 0 to 3 use maneuvers.get(0) to get(3) and position 4
        // shows the place icon.
        if (i == getCount() - 1) {
            instructionViewHolder.iconView.setImageResource(R.drawable.ic_place_black_24dp);
        } else {
            instructionViewHolder.iconView.setImageResource(iconForInstruction(RouteInstructions.maneuvers.get(i)));
        }
        return view2;
    }

    public static class InstructionViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
