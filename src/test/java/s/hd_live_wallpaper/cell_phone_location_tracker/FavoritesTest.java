/*
 * Tests the favourites flow across CurrentLocationActivity, FavoriteLocationActivity and
 * AddFavoriteLocation: saving, listing newest first, renaming, sharing, deleting, and adding by
 * search or by tapping the map. Small static helpers drive rows and dialogs and idle the main
 * looper after each action. FailingGeocoder and lookedUp feed in failed address lookups and place
 * lookups directly. Every test starts with CurrentLocationTest.HERE as the position and a local
 * web service running.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.tasks.CompleteListener;
import database.FavoriteDatabase;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.AddFavoriteLocation;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.CurrentLocationActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.FavoriteLocationActivity;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_service.GpsLocationService;
import utils.AppPrefs;
import webservice.MapsWebService;

/**
 * WorkerFilter is applied to every test here, along with the geocoder shadow that builds "Near
 * lat,lng" addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.AnyAddressGeocoder.class, TestSupport.WorkerFilter.class})
public class FavoritesTest {
    Application app;
    FavoriteDatabase db;
    MapsWebService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPrefs.currentLatLng = CurrentLocationTest.HERE;
        // A second handle on the app's database, used to check what the screens stored.
        db = new FavoriteDatabase(app);
        service = TestSupport.startWebService();
    }

    @After
    public void tearDown() {
        AppPrefs.currentLatLng = null;
        service.stop();
    }

    static String title(RecyclerView list, int row) {
        return ((TextView) row(list, row).findViewById(R.id.fav_title_id)).getText().toString();
    }

    // Idles first so the RecyclerView binds its rows. A row that has not been bound has no view
    // holder, and the lookup then fails.
    static View row(RecyclerView list, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    // Always deletes row 0. The confirm button inside the latest dialog completes the deletion.
    static void delete(RecyclerView list) {
        row(list, 0).findViewById(R.id.fav_delete_btn_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtbtnids).performClick();
    }

    // Sets the title in the latest save or edit dialog, presses save, then idles so toasts and
    // list updates take effect.
    static void type(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.fav_dlg_etId)).setText(text);
        d.findViewById(R.id.fav_dlg_saveBtnId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Favourites saved in CurrentLocationActivity show newest first, rename, share, delete.
    @Test
    public void favouritesListRenameShareDelete() {
        CurrentLocationActivity current = Robolectric.buildActivity(CurrentLocationActivity.class).setup().get();
        CurrentLocationTest.saveAs(current, "Home");
        // Moving the position before the second save gives the two favourites different addresses
        // and coordinates.
        AppPrefs.currentLatLng = new LatLng(51.6, -0.2);
        CurrentLocationTest.saveAs(current, "Work");

        FavoriteLocationActivity a = Robolectric.buildActivity(FavoriteLocationActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.fav_loc_card_recycler_view);
        View empty = a.findViewById(R.id.nolocationstxt_id);
        // The list shows the newest first, so "Work", saved second, is in row 0.
        assertEquals("Work", title(list, 0));
        assertEquals("Home", title(list, 1));
        // INVISIBLE rather than GONE while the list has entries. It becomes VISIBLE once the last
        // entry is deleted.
        assertEquals(View.INVISIBLE, empty.getVisibility());

        row(list, 0).findViewById(R.id.fav_show_on_map_id).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // An empty title brings up the toast and leaves the edit dialog open.
        type(edit, "");
        assertEquals("Please Enter Title", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        type(edit, "Office");
        assertEquals("Office", title(list, 0));
        // The database lists entries oldest first, so the renamed list row 0 is database index 1.
        assertEquals("Office", db.getAllFavorites().get(1).getTitle());

        // Row 1 is "Home". Sharing a favourite sends its title as the subject and only the maps
        // link as the text.
        row(list, 1).findViewById(R.id.fav_share_location_id).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Home", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://maps.google.com/maps?q=51.5,-0.12&amp;iwloc=", send.getStringExtra(Intent.EXTRA_TEXT));

        // After the first delete, "Home" moves up to row 0, so the same helper removes it next.
        delete(list);
        assertEquals("Home", title(list, 0));
        delete(list);
        assertEquals(0, db.getAllFavorites().size());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    // Rule: + (or a grant) with no position known starts the GPS service once; offline it shows the no-internet dialog.
    @Test
    public void addNeedsPositionAndNetwork() {
        AppPrefs.currentLatLng = null;
        // GPS is switched on so a missing position leads to starting the service rather than
        // asking to enable GPS.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FavoriteLocationActivity favs = Robolectric.buildActivity(FavoriteLocationActivity.class).setup().get();
        // A granted result under request code 2 starts GpsLocationService once. The null on the
        // next check proves no second start.
        favs.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        View add = favs.findViewById(R.id.launchTwitterAnimation);
        // With no position yet, + opens no screen and starts the service again.
        add.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(GpsLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AppPrefs.currentLatLng = CurrentLocationTest.HERE;
        // Clearing the active network makes AppPrefs.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        add.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.internet_title), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txttitleids)).getText().toString());
    }

    // + opens AddFavoriteLocation; search, tap the map, info window opens the save dialog.
    @Test
    public void addFavouriteBySearchAndTap() throws Exception {
        ActivityController<FavoriteLocationActivity> favs = Robolectric.buildActivity(FavoriteLocationActivity.class).setup();
        favs.get().findViewById(R.id.launchTwitterAnimation).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddFavoriteLocation.class.getName(), next.getComponent().getClassName());
        // Pausing the list screen and resuming it later lets it reload, so "Park" appears after
        // the save on the add screen.
        favs.pause();
        AddFavoriteLocation a = Robolectric.buildActivity(AddFavoriteLocation.class, next).setup().get();
        GoogleMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_fav_loc_id)).map;
        TextView address = a.findViewById(R.id.fav_Det_AddressId);
        // The add screen starts at the shared position and resolves its address asynchronously.
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().equals("Near 51.5,-0.12")));

        a.findViewById(R.id.search_loc_fab_id).performClick();
        AutoCompleteTextView search = a.findViewById(R.id.fav_dlg_etId);
        boolean[] found = {false};
        // The observer records when the suggestion adapter receives results from the local
        // service, so the drop-down has an item to pick.
        search.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { found[0] = true; }
        });
        search.setText("Riverside");
        assertTrue(TestSupport.waitFor(() -> found[0]));
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the first suggestion moves the marker and address to that place's coordinates,
        // shown on the next line.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().equals("Near 51.509,-0.1276")));
        assertEquals("Near 51.509,-0.1276", map.markers.get(0).title);

        // A map tap replaces the searched point, and its address is looked up again.
        map.click(new LatLng(51.52, -0.1));
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().equals("Near 51.52,-0.1")));
        map.markers.get(0).clickInfoWindow();
        Dialog save = ShadowDialog.getLatestDialog();
        type(save, "");
        // This toast has a custom view, so its text is read from toast_text_1 rather than through
        // getTextOfLatestToast.
        assertEquals("Please Enter Title", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_1)).getText().toString());
        assertTrue(save.isShowing());
        type(save, "Park");
        assertEquals("Park", db.getAllFavorites().get(0).getTitle());
        // The saved address belongs to the tapped point, not to the earlier searched place.
        assertEquals("Near 51.52,-0.1", db.getAllFavorites().get(0).getAddress());

        favs.resume();
        RecyclerView list = favs.get().findViewById(R.id.fav_loc_card_recycler_view);
        assertEquals("Park", title(list, 0));
        delete(list);
        assertEquals(0, db.getAllFavorites().size());
    }

    /** A geocoder that fails, as one does when its service can't be reached. */
    @Implements(Geocoder.class)
    public static class FailingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            throw new IOException("no service");
        }
    }

    // Calls the activity's private placeCallback with a prepared Task, the same way a finished
    // place lookup would, without making a network call.
    @SuppressWarnings("unchecked")
    static void lookedUp(AddFavoriteLocation a, Task<PlaceBufferResponse> result) throws Exception {
        Field callback = AddFavoriteLocation.class.getDeclaredField("placeCallback");
        callback.setAccessible(true);
        ((CompleteListener<PlaceBufferResponse>) callback.get(a)).onComplete(result);
    }

    // Rule: opened alone (as after a restored process) and without a permission, a tap picks a point to save; offline
    // a tap keeps the point of the shown address, a failed lookup is let go, and one with no place shows the
    // no-internet dialog here
    @Test
    public void addScreenWithoutPermissionOrNetwork() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clearing the static list recreates the state of a process restored straight into the add
        // screen.
        FavoriteLocationActivity.favoriteLocations = null;
        // The screen is built with no intent, as happens when it is opened on its own.
        AddFavoriteLocation a = Robolectric.buildActivity(AddFavoriteLocation.class).setup().get();
        GoogleMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_fav_loc_id)).map;
        TextView address = a.findViewById(R.id.fav_Det_AddressId);
        map.click(new LatLng(51.52, -0.1));
        assertTrue(TestSupport.waitFor(() -> address.getText().toString().equals("Near 51.52,-0.1")));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // While offline, this tap does not replace the point. The check below expects latitude
        // 51.52, the point of the address already shown, and not 51.6.
        map.click(new LatLng(51.6, -0.2));
        map.markers.get(0).clickInfoWindow();
        type(ShadowDialog.getLatestDialog(), "Park");
        assertEquals(51.52, db.getAllFavorites().get(0).getLatitude(), 0);
        // A failed lookup is only expected to pass without an exception.
        lookedUp(a, Tasks.forException(new IOException("offline")));
        lookedUp(a, Tasks.forResult(new PlaceBufferResponse(new ArrayList<>())));
        // A non-null window token means the no-internet dialog is attached to this activity's
        // window.
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
    }

    // Rule: a searched place is marked and shown even when the geocoder fails
    @Test
    @Config(shadows = FailingGeocoder.class)
    public void searchedPlaceShownWhenGeocoderFails() throws Exception {
        AddFavoriteLocation a = Robolectric.buildActivity(AddFavoriteLocation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A lookup returning one place at 51.6,-0.2 must still move the camera there, even when
        // address lookups fail.
        lookedUp(a, Tasks.forResult(new PlaceBufferResponse(new ArrayList<>(List.of(new Place(new LatLng(51.6, -0.2)))))));
        GoogleMap map = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_fav_loc_id)).map;
        assertEquals(51.6, map.camera.target.latitude, 0);
    }
}
