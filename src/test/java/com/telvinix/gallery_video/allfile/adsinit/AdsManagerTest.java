/*
 * Checks how AdsManager and AppOpenManager act on an ad config. Several behaviours are covered:
 * the JSON stored through AdConfig becomes AdsManager's static settings; full-screen and
 * back-press ads follow their counters; banners and natives use the configured platform or are
 * hidden; and the app-open ad is fetched, shown or kept, and replaced. AdConfig, AdsManager and
 * the back counter are static and outlive each test's Application, so useConfig first resets them
 * by reflection and then stores CONFIG with a platform and status. Tests preload, run AppHost so
 * loads finish, and count an ad as shown when its callback or finish waits for AppHost to run.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.telvinix.gallery_video.allfile.Activity.Splash_Screen_Activity;
import com.telvinix.gallery_video.allfile.AppHost;
import com.telvinix.gallery_video.allfile.MyApp;
import com.telvinix.gallery_video.allfile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The config read into AdsManager's settings, full-screen and back ad counters, banners and natives, the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Single quotes are swapped for double quotes after the string is built, so the JSON needs no
     * escapes. %s is the platform and %d is app_ad_show_status. counter_main 3, counter_inner 4,
     * back_counter 5 and start_screen 6 differ, so configJoinsSettings can tell which key fed each
     * field.
     */
    private static final String CONFIG = ("{'status':true,'app_config':{'ad_plateform':'%s','policy_link':'https://p.example/policy',"
            + "'app_ad_show_status':%d,'app_open_start':1,'counter_main':3,'counter_inner':4,'app_amDelay':0,'app_dialogBeforeAdShow':0},"
            + "'place_ids':{'Admob':{'ad_show_status':1,'app_open1':'a_open','bnr1':'a_bnr','ntv1':'a_ntv','intr1':'a_intr'},"
            + "'Facebookaudiencenetwork':{'ad_show_status':1,'bnr1':'f_bnr','ntv1':'f_ntv','intr1':'f_intr'}},"
            + "'other_config':{'back_ads':true,'bottom_banner':true,'back_counter':5,'start_screen':6}}").replace('\'', '"');

    /**
     * Rebuilt in setUp and used as the context for the config and the ads.
     */
    private Activity activity;

    /** AdConfig/AdsManager singletons and the back-press counter outlive Robolectric's per-test Application. */
    public static void resetAds() throws Exception {
        set(AdConfig.class, "instance", null);
        set(AdsManager.class, "instance", null);
        set(AdsManager.class, "backAdCounter", -1);
    }

    /**
     * Passes null as the receiver, so this can only set static fields.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Fresh ad state with the config as the splash stores it (JSON and other_config flags). */
    public static AdsManager useConfig(Activity activity, String platform, int status, boolean bottomBanner) throws Exception {
        // Clears the singletons so the getInstance calls below build new objects from the config
        // about to be stored.
        resetAds();
        AdConfig config = AdConfig.getInstance(activity);
        config.setAdsRes(String.format(CONFIG, platform, status));
        // Besides the JSON, back_ads and bottom_banner are stored as separate flags. The banner
        // flag comes from the argument, so a test can turn the bottom banner off while the JSON
        // says true.
        config.setBackAds(true);
        config.setBottomBanner(bottomBanner);
        return AdsManager.getInstance(activity);
    }

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void configJoinsSettings() throws Exception {
        AdsManager ads = useConfig(activity, "Admob", 1, true);
        assertEquals("Admob", ads.getAdsPlatform());
        assertEquals(1, ads.getAppOpenStart());
        assertEquals(1, AdsManager.appOpenStart);
        assertEquals(3, AdsManager.mainAdFrequency);
        assertEquals(4, AdsManager.innerAdFrequency);
        assertEquals("https://p.example/policy", AdsManager.privacyPolicyUrl);
        assertEquals("a_open", AdsManager.admobAppOpenId);
        assertEquals("a_bnr", AdsManager.admobBannerId);
        assertEquals("a_ntv", AdsManager.admobNativeId);
        assertEquals("a_intr", AdsManager.admobInterstitialId);
        assertEquals("f_bnr", AdsManager.facebookBannerId);
        assertEquals("f_ntv", AdsManager.facebookNativeId);
        assertEquals("f_intr", AdsManager.facebookInterstitialId);
        // These two come from other_config, not from app_config.
        assertEquals(5, AdsManager.backAdFrequency);
        assertEquals(6, AdsManager.startScreenCount);
    }

    /** True when the ad showed: the callback then comes only after the ad is dismissed. */
    private static boolean showsAd(AdsManager ads, boolean back, int count) throws Exception {
        boolean[] done = {false};
        ads.showFullScreenAd(() -> done[0] = true, back, count);
        boolean atOnce = done[0];
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(done[0]);
        return !atOnce;
    }

    @Test
    public void fullScreenAdCountersAndCountdown() throws Exception {
        AdsManager ads = useConfig(activity, "Admob", 1, true);
        // Loads an interstitial for each platform, then gives the loads a second.
        ads.preloadAds(AdsManager.admobInterstitialId, AdsManager.facebookInterstitialId);
        AppHost.run(Duration.ofSeconds(1));
        StringBuilder shown = new StringBuilder();
        // With count 3, the screen calls are expected to show an ad on the first and fourth calls
        // and to skip the others, giving x--x-.
        for (int i = 0; i < 5; i++) {
            shown.append(showsAd(ads, false, 3) ? 'x' : '-');
        }
        // Two back calls with count 3 are expected to show and then skip. The count 0 call after
        // them is expected to show.
        shown.append(showsAd(ads, true, 3) ? 'x' : '-').append(showsAd(ads, true, 3) ? 'x' : '-');
        shown.append(showsAd(ads, false, 0) ? 'x' : '-');
        assertEquals("x--x-x-x", shown.toString());

        // showLoadingDialog 1 is expected to show a dialog before the ad and to hold the callback
        // past one second but within three. It is static, so it is set back to 0 for the other
        // tests.
        AdsManager.showLoadingDialog = 1;
        boolean[] done = {false};
        ads.showFullScreenAd(() -> done[0] = true, false, 0);
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(done[0]);
        AppHost.run(Duration.ofSeconds(2));
        assertTrue(done[0]);
        AdsManager.showLoadingDialog = 0;
    }

    @Test
    public void backAdCounter() throws Exception {
        useConfig(activity, "Admob", 1, true).preloadAds(AdsManager.admobInterstitialId, AdsManager.facebookInterstitialId);
        AppHost.run(Duration.ofSeconds(1));
        // Overrides back_counter 5 from the config.
        AdsManager.backAdFrequency = 3;
        StringBuilder shown = new StringBuilder();
        // An 'x' means the screen did not finish at once because it waits for the ad. The false
        // call is not counted: counting only true calls, the ad comes on true calls 1 and 4 (loop
        // rounds 1 and 5), matching x---x. Counting all five calls would have put it on round 4.
        for (boolean backAds : new boolean[]{true, true, false, true, true}) {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            AdsManager.showBackAd(screen, backAds);
            shown.append(screen.isFinishing() ? '-' : 'x');
            AppHost.run(Duration.ofSeconds(1));
            assertTrue(screen.isFinishing());
        }
        assertEquals("x---x", shown.toString());
    }

    /** A Facebook interstitial, from a screen or from back, lets its caller go on when closed and loads the next one. */
    @Test
    public void facebookInterstitialFinishesAndReloads() throws Exception {
        AdsManager ads = useConfig(activity, "Facebookaudiencenetwork", 1, true);
        ads.preloadAds(AdsManager.admobInterstitialId, AdsManager.facebookInterstitialId);
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(showsAd(ads, false, 0));
        // With frequency 0, each true back call is expected to show. The second round therefore
        // checks that a new interstitial was loaded after the first one closed.
        AdsManager.backAdFrequency = 0;
        for (int i = 0; i < 2; i++) {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            AdsManager.showBackAd(screen, true);
            assertFalse(screen.isFinishing()); // the ad loaded after the last one closed shows
            AppHost.run(Duration.ofSeconds(1));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void bannerAndNativePerPlatformAndStatus() throws Exception {
        FrameLayout nativeBox = new FrameLayout(activity);
        FrameLayout bannerBox = new FrameLayout(activity);
        AdsManager ads = useConfig(activity, "Facebookaudiencenetwork", 1, true);
        // The first call starts a Facebook native load. After AppHost runs, the second call is
        // expected to put the loaded layout, with its title view, into the box.
        ads.showNativeAd(nativeBox, AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);
        AppHost.run(Duration.ofSeconds(1));
        ads.showNativeAd(nativeBox, AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);
        ads.showBannerAd(bannerBox, AdsManager.admobBannerId, AdsManager.facebookBannerId);
        assertNotNull(nativeBox.findViewById(R.id.native_ad_title));
        assertTrue(bannerBox.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.VISIBLE, bannerBox.getVisibility());

        // With the bottom-banner flag off, the box is expected to be GONE even though the Admob
        // status is 1.
        ads = useConfig(activity, "Admob", 1, false);
        ads.showBannerAd(bannerBox, AdsManager.admobBannerId, AdsManager.facebookBannerId);
        assertEquals(View.GONE, bannerBox.getVisibility());

        // app_ad_show_status 0 is expected to hide the native box.
        ads = useConfig(activity, "Admob", 0, true);
        ads.showNativeAd(nativeBox, AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);
        assertEquals(View.GONE, nativeBox.getVisibility());
    }

    @Test
    public void appOpenAdOnForegroundButNotOverSplash() throws Exception {
        useConfig(activity, "Admob", 1, true);
        // The manager comes from MyApp. Its private appOpenAd is read by reflection to tell
        // whether an ad was kept, used, or replaced.
        AppOpenManager manager = ((MyApp) activity.getApplication()).getAppOpenManager();
        Field ad = AppOpenManager.class.getDeclaredField("appOpenAd");
        ad.setAccessible(true);
        manager.fetchAd();
        AppHost.run(Duration.ofMillis(200));
        Object loaded = ad.get(manager);
        assertNotNull(loaded);

        Robolectric.buildActivity(Splash_Screen_Activity.class).setup();
        // onStart is called directly. With the splash screen as the newest activity, the same
        // loaded ad is expected to stay unused.
        manager.onStart();
        AppHost.run(Duration.ofMillis(200));
        assertSame(loaded, ad.get(manager));

        // With a plain activity started last, onStart is expected to show the ad and fetch a new
        // one.
        Robolectric.buildActivity(Activity.class).setup();
        manager.onStart();
        AppHost.run(Duration.ofMillis(200));
        assertNotSame(loaded, ad.get(manager)); // shown, dismissed, the next one fetched
        assertNotNull(ad.get(manager));
    }

    /** An app-open ad that fails to show is dropped and a fresh one fetched, in both show paths. */
    @Test
    public void appOpenAdThatFailsToShowIsReplaced() throws Exception {
        useConfig(activity, "Admob", 1, true);
        AppOpenManager manager = ((MyApp) activity.getApplication()).getAppOpenManager();
        Field ad = AppOpenManager.class.getDeclaredField("appOpenAd");
        ad.setAccessible(true);
        for (boolean withCallback : new boolean[]{false, true}) {
            manager.fetchAd();
            AppHost.run(Duration.ofMillis(200));
            // Taken by reflection and shown once outside the manager, so the manager's own show of
            // it fails.
            com.google.android.gms.ads.appopen.AppOpenAd spent = (com.google.android.gms.ads.appopen.AppOpenAd) ad.get(manager);
            spent.show(activity); // shown once: the next show of it fails
            AppHost.run(Duration.ofMillis(200));
            boolean[] done = {false};
            if (withCallback) {
                manager.loadAndShowAd(() -> done[0] = true);
            } else {
                manager.showAdIfAvailable();
            }
            AppHost.run(Duration.ofMillis(200));
            // Only loadAndShowAd takes a callback. It is expected to run even though the show
            // failed, and both paths are expected to fetch a new ad.
            assertEquals(withCallback, done[0]);
            assertNotSame(spent, ad.get(manager));
            assertNotNull(ad.get(manager));
        }
    }

    /** An older screen destroyed after a newer one resumed leaves the newer one as the app-open ad's host. */
    @Test
    public void appOpenAdHostOutlivesOlderScreen() throws Exception {
        AppOpenManager manager = ((MyApp) activity.getApplication()).getAppOpenManager();
        Field current = AppOpenManager.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        Activity newer = Robolectric.buildActivity(Activity.class).setup().get();
        // The older screen is destroyed after the newer one resumed; currentActivity is expected
        // to stay the newer one.
        older.pause().stop().destroy();
        assertSame(newer, current.get(manager));
    }
}
