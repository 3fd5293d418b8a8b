/*
 * Drives the intro chain, the home screen, the start screen and the thank-you screen under
 * Robolectric, checking which activity each click or back press starts. Each test resets the app
 * host and installs an ad config in setUp. Clicks then advance the clock one second so the ad flow
 * can finish before the next started intent is read. The static AdsManager.startScreenCount and
 * the stored back-ads flag steer the flow, so tests set them just before the step they affect.
 */
package com.telvinix.gallery_video.allfile.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvinix.gallery_video.allfile.AppHost;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.adsinit.AdsManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Intro screens, home, start screen, thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroAndHomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        app = RuntimeEnvironment.getApplication();
        // The ad config is installed with a bare Activity as its context, before any screen under
        // test is built.
        AdsManagerTest.useConfig(Robolectric.buildActivity(Activity.class).setup().get(), "Admob", 1, true);
    }

    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(app).clearNextStartedActivities(); // its permission request
        return activity;
    }

    /** Clicks the view, lets the ad flow run and returns the class of the activity started. */
    private String click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppHost.run(Duration.ofSeconds(1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Null when the click started nothing, which lets a test assert that a step stays on the
        // current screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private Dialog backDialog(Activity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing, so a dismissed dialog left over from an earlier step
        // fails the check.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String clickInDialog(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        AppHost.run(Duration.ofSeconds(1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void introChainFollowsStartScreen() throws Exception {
        List<Class<? extends Activity>> chain = List.of(ActivityStart1.class, ActivityStart2.class, ActivityStart3.class, ActivityStart4.class);
        // For each limit the chain runs through that many intro screens and then reaches
        // Play_Screen_Activity: with limit 2, ActivityStart1 opens ActivityStart2 and
        // ActivityStart2 opens Play_Screen_Activity.
        for (int limit = 1; limit <= 4; limit++) {
            AdsManager.startScreenCount = limit;
            for (int i = 0; i < limit; i++) {
                Class<?> expected = i + 1 < limit ? chain.get(i + 1) : Play_Screen_Activity.class;
                assertEquals(expected.getName(), click(open(chain.get(i)), R.id.tvStart));
            }
        }

        ActivityStart1 first = open(ActivityStart1.class);
        // Home in the back dialog starts nothing and leaves the first intro screen open; exit in a
        // fresh back dialog opens the thank-you screen.
        assertEquals(null, clickInDialog(backDialog(first), R.id.home));
        assertFalse(first.isFinishing());
        assertEquals(Thankyouactivity.class.getName(), clickInDialog(backDialog(first), R.id.exit));

        // With back ads turned off, back on an intro screen finishes it directly.
        AdConfig.getInstance(app).setBackAds(false);
        ActivityStart3 third = open(ActivityStart3.class);
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }

    @Test
    public void homeScreen() throws Exception {
        Play_Screen_Activity home = open(Play_Screen_Activity.class);
        // Opening the home screen requests permissions with request code 1002.
        assertEquals(1002, shadowOf(home).getLastRequestedPermission().requestCode);
        Spanned policy = (Spanned) ((TextView) home.findViewById(R.id.privacypolicy)).getText();
        // Only the first link span in the policy text is checked.
        assertEquals("https://p.example/policy", policy.getSpans(0, policy.length(), URLSpan.class)[0].getURL());
        assertEquals(MainActivity.class.getName(), click(home, R.id.play_btn));

        home.findViewById(R.id.share_btn).performClick();
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share starts a chooser; the text of the wrapped send intent must end with the store
        // address for this package.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName()));
        home.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // startScreenCount also decides what back does on home: at 0 it offers the exit dialog, at
        // 2 it finishes the screen once a second of clock has run.
        AdsManager.startScreenCount = 0;
        assertEquals(Thankyouactivity.class.getName(), clickInDialog(backDialog(home), R.id.exit));
        AdsManager.startScreenCount = 2;
        home.onBackPressed();
        AppHost.run(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // With a rationale due, opening the screen shows an alert; its negative button finishes
        // the screen once 100 ms of clock has run.
        Play_Screen_Activity asked = open(Play_Screen_Activity.class);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        AppHost.run(Duration.ofMillis(100));
        assertTrue(asked.isFinishing());
    }

    @Test
    public void startScreen() throws Exception {
        Start_Screen_Activity start = open(Start_Screen_Activity.class);
        // With a rationale due, start shows a dialog and starts nothing; only after both storage
        // permissions are granted does it open the home screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertEquals(null, click(start, R.id.start_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Play_Screen_Activity.class.getName(), click(start, R.id.start_btn));
        assertEquals(Thankyouactivity.class.getName(), clickInDialog(backDialog(start), R.id.exit));
    }

    @Test
    public void thankYouShowsAdsAndBackClosesTask() throws Exception {
        Thankyouactivity thanks = open(Thankyouactivity.class);
        // One second of clock lets the native ad and the banner load; the banner container's first
        // child must be an AdView.
        AppHost.run(Duration.ofSeconds(1));
        assertNotNull(thanks.findViewById(R.id.native_ad_view));
        ViewGroup banner = thanks.findViewById(R.id.la_ll_BannerContainer);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        thanks.onBackPressed();
        assertTrue(thanks.isFinishing());
    }
}
