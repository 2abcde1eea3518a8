/*
 * Robolectric tests covering how the splash and home screens request and show native, interstitial
 * and app-open ads, with and without consent. Before each test, the static counters and flags on
 * the ad classes and on SplashScreenActivity, Launchpage and Openads are reset, and a local web
 * service is started. launch() takes the app from the splash screen to a fully loaded home screen.
 * The tests then count ad requests and check which ad views are visible.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.Launchpage;
import s.hd_live_wallpaper.cell_phone_location_tracker.mt_activity.ShareLocationActivity;
import webservice.MapsWebService;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The application whose started activities and permissions are read and set through its
     * shadow.
     */
    private Application app;
    /**
     * Started before every test and stopped after it, so no two tests share one running instance.
     */
    private MapsWebService service;

    /**
     * Static fields live beyond a single test. Each counter and flag is zeroed here so request
     * counts and show counts measure only the current test.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = TestSupport.startWebService();
        UserMessagingPlatform.canRequestAds = true;
        UserMessagingPlatform.formError = null;
        AdLoader.requests = 0;
        InterstitialAd.requests = 0;
        AppOpenAd.requests = 0;
        SplashScreenActivity.nativeAds = null;
        SplashScreenActivity.interstitialAd = null;
        SplashScreenActivity.interstitialShownCount = 0;
        SplashScreenActivity.timerFinished = false;
        Launchpage.nativeAdLoaded = false;
        Openads.isShowingAd = false;
        // Location permissions are granted up front so the home screen never stops to ask for
        // them.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        service.stop();
        // Consent is switched back on so a test that turned it off does not affect the next one.
        UserMessagingPlatform.canRequestAds = true;
        UserMessagingPlatform.formError = null;
    }

    /** Runs the splash screen until it opens the home screen, and starts that in its place. */
    private ActivityController<Launchpage> launch() throws Exception {
        // Robolectric only records the intent the splash screen starts, so the test waits for that
        // intent and then builds Launchpage from it by hand.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Launchpage.class.getName(), next[0].getComponent().getClassName());
        ActivityController<Launchpage> home = Robolectric.buildActivity(Launchpage.class, next[0]).setup();
        // The splash screen is torn down, as it would be when the real activity takes its place.
        splash.pause().stop().destroy();
        // The promotion view becoming visible serves as the sign that the home screen has finished
        // loading.
        assertTrue(TestSupport.waitFor(() -> home.get().findViewById(R.id.promotionads_launch).getVisibility() == View.VISIBLE));
        return home;
    }

    /**
     * The ad_headline text inside an ad container, used to tell whether a native ad was inflated
     * there.
     */
    private static String headline(View area) {
        return ((TextView) area.findViewById(R.id.ad_headline)).getText().toString();
    }

    // With consent the home ad area shows the native ad, the popup ad opens, and sharing passes through the interstitial.
    @Test
    public void withConsentHomeShowsNativePopupAndInterstitialBeforeSharing() throws Exception {
        Launchpage home = launch().get();
        // Finishing the splash screen with consent must leave consent_given set to true in
        // consent_prefs.
        assertTrue(app.getSharedPreferences("consent_prefs", Context.MODE_PRIVATE).getBoolean("consent_given", false));
        assertEquals("Test ad", headline(home.findViewById(R.id.fl_adplaceholder)));
        assertEquals(View.GONE, home.findViewById(R.id.textss).getVisibility());

        View popupButton = home.findViewById(R.id.popupButton);
        assertEquals(View.VISIBLE, popupButton.getVisibility());
        popupButton.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutContainer).getVisibility());
        assertEquals("Test ad", headline(home.findViewById(R.id.popup_adplaceholder)));
        // Back closes the popup and also removes the ad view from its placeholder, which is why
        // the child count drops to 0.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, home.findViewById(R.id.layoutContainer).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.popup_adplaceholder)).getChildCount());

        // The count is captured before the click, so the check below sees exactly one new
        // interstitial request, the reload after the ad is shown.
        int interstitials = InterstitialAd.requests;
        home.findViewById(R.id.main_shareloc_id).performClick();
        assertTrue(TestSupport.waitFor(() -> SplashScreenActivity.interstitialShownCount == 1));
        assertEquals(ShareLocationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(interstitials + 1, InterstitialAd.requests);
        assertNotNull(SplashScreenActivity.interstitialAd);
    }

    // Without consent no ad is requested, the text card shows instead and sharing opens at once.
    @Test
    public void withoutConsentNoAdIsRequested() throws Exception {
        // Consent is refused and the consent form reports an error. Together these take the no-ads
        // path.
        UserMessagingPlatform.canRequestAds = false;
        UserMessagingPlatform.formError = new FormError(1, "no form");
        Launchpage home = launch().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.textss).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.add_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.popupButton).getVisibility());
        home.findViewById(R.id.main_shareloc_id).performClick();
        assertEquals(ShareLocationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A total of 0 shows that no ad of any kind was requested throughout the launch and the
        // share.
        assertEquals(0, AdLoader.requests + InterstitialAd.requests + AppOpenAd.requests);
    }

    // Without consent the splash screen opens the home screen once, even when the main thread runs its updates late.
    @Test
    public void splashWithoutConsentOpensHomeOnce() throws Exception {
        UserMessagingPlatform.canRequestAds = false;
        UserMessagingPlatform.formError = new FormError(1, "no form");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // This advances the main looper one second so the splash screen's scheduled work begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (splash.progress < 100) Thread.sleep(50);
        // Every delayed update runs here at once. The next two assertions show they start
        // Launchpage exactly once, because a second start would make getNextStartedActivity
        // non-null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Launchpage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // The app-open ad loads at start and shows when the app comes back to the front.
    // Robolectric creates no content provider, so the test starts the manifest's lifecycle one.
    @Test
    public void appOpenAdShowsWhenAppReturns() throws Exception {
        // ProcessLifecycleOwner only tracks the app moving to the background and foreground once
        // its initializer provider has run.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Launchpage> home = launch();
        assertTrue(AppOpenAd.requests > 0);
        home.get().findViewById(R.id.main_nearloctns_id).performClick();
        // Stopping the only activity sends the process to the background, as far as the lifecycle
        // owner can tell.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The request count is taken in the background, so the final check needs at least one new
        // app-open load after returning.
        int loads = AppOpenAd.requests;
        home.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashScreenActivity.interstitialShownCount > 0);
        assertTrue(AppOpenAd.requests > loads);
    }

    // Back or Home on the splash screen before 100 % ends the app.
    @Test
    public void splashBackOrHomeBefore100EndsApp() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(PromotionTest.endsApp(splash::onBackPressed));
        assertTrue(PromotionTest.endsApp(() -> {
            // This is the broadcast the system sends when Home is pressed, with reason "homekey".
            app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(TestSupport.waitFor(splash::isFinishing));
    }
}
