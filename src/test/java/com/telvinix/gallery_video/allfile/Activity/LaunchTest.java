/*
 * Checks the splash screen. Under Robolectric its root check blocks the launch, so tests call its
 * private loadAdsAndNavigate by reflection to run the rest. That path requests the ad config with
 * an app_status query parameter, stores the answer in AdConfig and in AdsManager statics, and
 * opens either the first intro screen or the home screen. The base URL comes from the ads.baseUrl
 * system property, which tests point elsewhere and restore in finally.
 */
package com.telvinix.gallery_video.allfile.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telvinix.gallery_video.allfile.AppHost;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.adsinit.AdsManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import adconfig.AdConfigServer;

/** The splash behind its root check, the visit type it sends, what it stores, its failure path. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Application app;
    private ActivityController<Splash_Screen_Activity> controller;
    private Splash_Screen_Activity splash;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // Ad statics from an earlier test are cleared, so the values read here come from this
        // launch's answer.
        AdsManagerTest.resetAds();
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the root check has already begun when a test
        // starts.
        controller = Robolectric.buildActivity(Splash_Screen_Activity.class).setup();
        splash = controller.get();
    }

    /** Runs what the splash does once its root check has passed (the check itself stays in force). */
    private void pastRootCheck() throws Exception {
        Method method = Splash_Screen_Activity.class.getDeclaredMethod("loadAdsAndNavigate");
        // The method is private, so access is opened before it is invoked; each call sends a new
        // request, which is held in splash.adCall.
        method.setAccessible(true);
        method.invoke(splash);
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lets the server answer in real time while the looper clock stands (a 6 s timer stays pending). */
    private String nextWithoutClock() throws InterruptedException {
        String next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            // idle() runs only tasks that are already due, so with the clock standing the 6 s
            // timer never fires; after 50 rounds, about 5 s, the result is null.
            shadowOf(Looper.getMainLooper()).idle();
            next = next();
        }
        return next;
    }

    @Test
    public void launchStoresConfigAndOpensIntro() throws Exception {
        // Seven seconds of clock pass the splash's waits, yet the root check only shows its toast
        // and starts nothing.
        AppHost.run(Duration.ofSeconds(7));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Opps! Root Device Found"));
        assertNull(next());

        pastRootCheck();
        // The first launch sends app_status 1.
        assertEquals("1", splash.adCall.request().url().queryParameter("app_status"));
        assertEquals(ActivityStart1.class.getName(), nextWithoutClock()); // the app-open ad, not the 6 s timer
        AdConfig config = AdConfig.getInstance(app);
        // The answer is kept as raw text in AdConfig and also copied into AdsManager statics.
        assertTrue(config.isBackAds() && config.isBottomBanner());
        assertTrue(config.getAdsRes().contains("stub-admob-native-1"));
        assertEquals(2, AdsManager.startScreenCount);
        assertEquals("stub-admob-native-1", AdsManager.admobNativeId);
        assertEquals("https://example.com/privacy", AdsManager.privacyPolicyUrl);

        // After the stored date is set to an old day, the next two launches send 2 and then 3.
        config.setDate("01-Jan-2000");
        pastRootCheck();
        assertEquals("2", splash.adCall.request().url().queryParameter("app_status"));
        pastRootCheck();
        assertEquals("3", splash.adCall.request().url().queryParameter("app_status"));
    }

    @Test
    public void failedRequestOpensNextScreen() throws Exception {
        String base = System.getProperty("ads.baseUrl");
        // An address with nothing answering makes the request fail; with startScreenCount 0 the
        // failure path opens the home screen.
        System.setProperty("ads.baseUrl", "http://127.0.0.1:9");
        try {
            AdsManager.startScreenCount = 0;
            pastRootCheck();
            assertEquals(Play_Screen_Activity.class.getName(), nextWithoutClock());
        } finally {
            // Restoring in finally keeps later tests on the default server even when an assertion
            // fails.
            System.setProperty("ads.baseUrl", base);
        }
    }

    /** Leaving the splash for a moment during its 6 s wait still opens the next screen. */
    @Test
    public void briefLeaveDuringWaitStillOpensNextScreen() throws Exception {
        Path file = Files.createTempFile("ads-config", ".json"); // a config without the app-open ad: the 6 s wait
        Files.writeString(file, Files.readString(AdConfigServer.DEFAULT_CONFIG).replace("\"app_open_start\": 1", "\"app_open_start\": 0"));
        AdConfigServer server = new AdConfigServer(file);
        server.start();
        String base = System.getProperty("ads.baseUrl");
        System.setProperty("ads.baseUrl", server.getBaseUrl());
        try {
            pastRootCheck();
            String answered = "\"app_open_start\":0";
            // Once the stored raw answer contains the edited flag, the response has been handled
            // and the wait has started; polling uses real time while the clock stands.
            for (int i = 0; i < 50 && !AdConfig.getInstance(app).getAdsRes().contains(answered); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(AdConfig.getInstance(app).getAdsRes().contains(answered)); // the 6 s wait has begun
            // Three seconds into the wait the splash is paused and resumed; seven more seconds
            // must still end at the first intro screen.
            AppHost.run(Duration.ofSeconds(3));
            controller.pause().resume();
            AppHost.run(Duration.ofSeconds(7));
            assertEquals(ActivityStart1.class.getName(), next());
        } finally {
            System.setProperty("ads.baseUrl", base);
            server.stop();
            Files.delete(file);
        }
    }
}
