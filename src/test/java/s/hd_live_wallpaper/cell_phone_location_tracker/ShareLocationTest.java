/*
 * Tests the share-location flow end to end under Robolectric: a click on the home screen's share
 * tile starts ShareLocationActivity, which finishes at once after starting a chooser, or after
 * starting nothing when no position is known. Each test starts the local web service and clears
 * the static AppPrefs.currentLatLng afterwards, so a position set by one test never reaches the
 * next.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.ShareLocationActivity;
import utils.AppPrefs;
import webservice.MapsWebService;

/**
 * The geocoder shadow turns any point into the address line "Near lat,lng", which the expected
 * share text relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnyAddressGeocoder.class)
public class ShareLocationTest {
    Application app;
    MapsWebService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        service = TestSupport.startWebService();
    }

    @After
    public void tearDown() {
        AppPrefs.currentLatLng = null;
        service.stop();
    }

    Intent shareFromHome() {
        Launchpage home = Robolectric.buildActivity(Launchpage.class).setup().get();
        // Drops what Launchpage started while being set up, so the next started activity is the
        // one the click caused.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.main_shareloc_id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareLocationActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch the captured intent, so the share screen is built from it by
        // hand and must be finishing right after setup.
        assertTrue(Robolectric.buildActivity(ShareLocationActivity.class, next).setup().get().isFinishing());
        // Null here means the share screen started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    // The home screen's share tile ends in a chooser with the address and link.
    @Test
    public void shareTileSharesAddressAndLink() {
        AppPrefs.currentLatLng = CurrentLocationTest.HERE;
        Intent chooser = shareFromHome();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Near 51.5,-0.12\n http://maps.google.com/maps?q=51.5,-0.12&amp;iwloc=", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Rule: with no position known yet the share screen closes without sharing.
    @Test
    public void noPositionSharesNothing() {
        assertNull(shareFromHome());
    }
}
