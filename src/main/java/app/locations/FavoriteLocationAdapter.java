/*
 * Shows saved favourite places in a RecyclerView, each row giving a title and address plus delete,
 * share and rename controls. onBindViewHolder wires those controls to showDeleteDialog,
 * shareLocation and showEditDialog, each closing over that row's FavoriteLocation. The adapter
 * edits the list it was given in place, and dbHelper keeps the stored copy in step, so the
 * database and the shown rows change together. After a delete, the emptyView passed in is shown or
 * hidden depending on whether any favourites remain.
 */
package app.locations;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import database.FavoriteDatabase;
import model.FavoriteLocation;

import s.hd_live_wallpaper.cell_phone_location_tracker.R;

public class FavoriteLocationAdapter extends RecyclerView.Adapter<FavoriteLocationAdapter.LocationViewHolder> {
    private final Context context;
    /**
     * Opened in the constructor and used for deleting, reloading and updating titles.
     */
    FavoriteDatabase dbHelper;
    /**
     * Placeholder view owned by the host screen; only the delete path changes its visibility.
     */
    private final TextView emptyView;
    private final LayoutInflater inflater;
    /**
     * The same list object the caller passed in; it is never reassigned, only cleared and refilled
     * or edited through its elements.
     */
    List<FavoriteLocation> locations;

    public FavoriteLocationAdapter(Context context, List<FavoriteLocation> locations, TextView emptyView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        context.getResources();
        this.locations = locations;
        this.emptyView = emptyView;
        this.dbHelper = new FavoriteDatabase(context);
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds a custom dialog from final_dialog_for_all with setCancelable(false), so the back key
     * does not close it and only its two buttons do.
     */
    private void showDeleteDialog(FavoriteLocation favoriteLocation, View view) {
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.final_dialog_for_all);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.image_view_background);
        TextView messageView = (TextView) dialog.findViewById(R.id.txtdataids);
        TextView titleView = (TextView) dialog.findViewById(R.id.txttitleids);
        TextView deleteButton = (TextView) dialog.findViewById(R.id.txtbtnids);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.txtbtncancelids);
        titleView.setText("Delete Favourite ?");
        messageView.setText("Do you want to delete this favourite location ?");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deletes by id first, then rebuilds the whole list from the database instead of
                // removing one element, so the rows match exactly what is stored.
                FavoriteLocationAdapter.this.dbHelper.deleteFavorite(favoriteLocation.getId());
                // Passing the list to its own removeAll empties it while keeping the same object
                // that the caller still holds.
                FavoriteLocationAdapter.this.locations.removeAll(FavoriteLocationAdapter.this.locations);
                FavoriteLocationAdapter.this.locations.addAll(FavoriteLocationAdapter.this.dbHelper.getAllFavorites());
                // Deleting the last favourite leaves size 0 and shows the placeholder; otherwise
                // the placeholder is hidden with INVISIBLE, so it still takes up layout space.
                if (FavoriteLocationAdapter.this.locations.size() == 0) {
                    FavoriteLocationAdapter.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    FavoriteLocationAdapter.this.emptyView.setVisibility(View.INVISIBLE);
                }
                // Reverses the order returned by getAllFavorites, so rows show opposite to the
                // database order.
                Collections.reverse(FavoriteLocationAdapter.this.locations);
                // A full refresh is needed because the list was rebuilt, so no single removed
                // position can be reported.
                FavoriteLocationAdapter.this.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FavoriteLocationAdapter.dismissDialog(dialog, view);
            }
        });
        dialog.show();
    }

    /**
     * Sends the title as subject and a Google Maps query link as text to a system chooser; for
     * example, latitude 12.5 and longitude 77.1 give a link containing q=12.5,77.1 followed by the
     * fixed suffix.
     */
    private void shareLocation(FavoriteLocation favoriteLocation, View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", favoriteLocation.getTitle());
        intent.putExtra("android.intent.extra.TEXT", "http://maps.google.com/maps?q=" + favoriteLocation.getLatitude() + "," + favoriteLocation.getLongitude() + "&amp;iwloc=");
        this.context.startActivity(Intent.createChooser(intent, "Share Location via"));
    }

    /**
     * Only a completely empty field is rejected, with a toast, and the dialog stays open; the text
     * is not trimmed, so a title of spaces is accepted.
     */
    private void saveTitle(EditText editText, FavoriteLocation favoriteLocation, AlertDialog alertDialog, View view) {
        if (editText.getText().toString().equals("")) {
            Toast.makeText(this.context, "Please Enter Title", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("aaaaaaa", " alex id : " + favoriteLocation.getId());
        // Changes the FavoriteLocation held in the list directly, so notifyDataSetChanged shows
        // the new title without a reload, and updateFavorite writes that same object to the
        // database.
        favoriteLocation.setTitle(editText.getText().toString());
        this.dbHelper.updateFavorite(favoriteLocation);
        notifyDataSetChanged();
        alertDialog.dismiss();
    }

    private static void dismissAlert(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Inflates favorite_location_dialog without a parent and wraps it in an AlertDialog; the field
     * starts empty rather than holding the current title, so saving always needs a newly typed
     * name.
     */
    private void showEditDialog(FavoriteLocation favoriteLocation, View view) {
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.favorite_location_dialog, null);
        EditText editText = (EditText) dialogView.findViewById(R.id.fav_dlg_etId);
        TextView saveButton = (TextView) dialogView.findViewById(R.id.fav_dlg_saveBtnId);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.fav_dlg_cancelBtnId);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        saveButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FavoriteLocationAdapter.this.saveTitle(editText, favoriteLocation, dialog, view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FavoriteLocationAdapter.dismissAlert(dialog, view);
            }
        });
    }

    public int getItemCount() {
        return this.locations.size();
    }

    /**
     * Each bind replaces all three click listeners, so a recycled holder acts on the
     * FavoriteLocation now at this position, not the one it showed before.
     */
    public void onBindViewHolder(LocationViewHolder locationViewHolder, int i) {
        final FavoriteLocation favoriteLocation = this.locations.get(i);
        locationViewHolder.titleView.setText(favoriteLocation.getTitle());
        locationViewHolder.addressView.setText(favoriteLocation.getAddress());
        locationViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FavoriteLocationAdapter.this.showDeleteDialog(favoriteLocation, view);
            }
        });
        locationViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FavoriteLocationAdapter.this.shareLocation(favoriteLocation, view);
            }
        });
        locationViewHolder.editTitleButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                FavoriteLocationAdapter.this.showEditDialog(favoriteLocation, view);
            }
        });
    }

    /**
     * The view type is ignored; every row inflates fav_locations_list_adapter.
     */
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LocationViewHolder(this.inflater.inflate(R.layout.fav_locations_list_adapter, null));
    }

    /**
     * Looks up the row's views once per inflated layout, so later binds skip findViewById.
     */
    class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView addressView;
        LinearLayout deleteButton;
        LinearLayout shareButton;
        LinearLayout editTitleButton;
        TextView titleView;

        LocationViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.fav_title_id);
            this.addressView = (TextView) view.findViewById(R.id.fav_address_id);
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.fav_linearlyout_id);
            // The view with id fav_show_on_map_id is the control that opens the rename dialog.
            this.editTitleButton = (LinearLayout) view.findViewById(R.id.fav_show_on_map_id);
            this.shareButton = (LinearLayout) view.findViewById(R.id.fav_share_location_id);
            this.deleteButton = (LinearLayout) view.findViewById(R.id.fav_delete_btn_id);
        }
    }
}
