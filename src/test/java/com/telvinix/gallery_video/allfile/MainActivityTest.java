/*
 * Runs MainActivity after an ad configuration is applied through AdsManagerTest.useConfig and
 * interstitials are preloaded against AppHost's config server. The one test walks the native ad
 * box, the three tabs and their tints, the loading dialog shown on a page change, the drawer
 * opened by the menu button, and each drawer row, reading the intents rows start through next. The
 * drawer only moves when frames is called, because its slide advances as the window is drawn.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvinix.gallery_video.allfile.Activity.MainActivity;
import com.telvinix.gallery_video.allfile.Activity.Timeline_Activity_;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.adsinit.AdsManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** MainActivity's tabs, page-change ad, drawer and small native ad. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built anew for each test in setUp, after the ads are preloaded.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // A throwaway resumed activity serves as the context for applying the config.
        AdsManager ads = AdsManagerTest.useConfig(Robolectric.buildActivity(Activity.class).setup().get(), "Admob", 1, true);
        // Requested before MainActivity exists; the second of looper time after it lets the loads
        // answer.
        ads.preloadAds(AdsManager.admobInterstitialId, AdsManager.facebookInterstitialId);
        AppHost.run(Duration.ofSeconds(1));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(Duration.ofSeconds(1));
    }

    /** Robolectric draws no frames: draw the window so the drawer's slide runs. */
    private void frames() {
        // The bitmap is only a drawing target, so its 10x10 size does not matter.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms, about 640 ms of looper time, each drawn so the drawer's slide
        // advances.
        for (int i = 0; i < 40; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Built the same way as the expected tint, so assertEquals compares colour and mode.
     */
    private PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(activity.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void tabsAdDrawerAndNativeAd() throws Exception {
        ViewGroup nativeBox = activity.findViewById(R.id.la_ll_BannerContainer);
        // The banner box must be visible and hold the inflated native ad view.
        assertEquals(View.VISIBLE, nativeBox.getVisibility());
        assertNotNull(nativeBox.findViewById(R.id.native_ad_view));

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"Folder", "Gallery", "Status"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText());
        }
        assertEquals(tint(R.color.purple_200), tabs.getTabAt(0).getIcon().getColorFilter());

        // A static flag that makes the page change show the loading dialog; it is reset to 0
        // afterwards so later tests start without it.
        AdsManager.showLoadingDialog = 1;
        tabs.getTabAt(1).select();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Three seconds let the dialog and ad step finish before the pager is checked.
        AppHost.run(Duration.ofSeconds(3));
        AdsManager.showLoadingDialog = 0;
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(tint(R.color.purple_200), tabs.getTabAt(1).getIcon().getColorFilter());
        // The previously selected tab goes back to white once another is selected.
        assertEquals(tint(R.color.white), tabs.getTabAt(0).getIcon().getColorFilter());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.drawer_btn);
        // The same button opens and then closes the drawer.
        menu.performClick();
        frames();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.performClick();
        frames();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        ListView rows = activity.findViewById(R.id.left_drawer);
        String[] labels = {"Videos", "Images", "WhatsApp Status", "Timeline Videos", "Rate Us", "Share", "Privacy Policy"};
        assertEquals(7, rows.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(labels[i], ((TextView) rows.getChildAt(i).findViewById(R.id.textViewName)).getText());
        }
        // performItemClick(view, position, id) runs the list's item listener as a tap would; row 2
        // moves the pager to the Status page.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        assertEquals(Timeline_Activity_.class.getName(), next().getComponent().getClassName());
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        // With activity checking off, Robolectric records the store link even though no app
        // handles it.
        assertEquals("market://details?id=" + activity.getPackageName(), next().getDataString());
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // A made-up activity registered for https VIEW intents in the default category, so only
        // the web link can resolve.
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, pages);
        shadowOf(activity.getApplication()).checkActivities(true); // no store app: only the web link has a handler
        // The same row again: the store link now fails to resolve, so the web link must follow.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        assertEquals(web, next().getDataString());
        // Turned off again so the share and privacy intents are recorded without needing a
        // handler.
        shadowOf(activity.getApplication()).checkActivities(false);
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        rows.performItemClick(rows.getChildAt(6), 6, 6);
        assertEquals(AdsManager.privacyPolicyUrl, next().getDataString());
    }

    /**
     * Pops the oldest start recorded on the activity since the previous call, or null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
