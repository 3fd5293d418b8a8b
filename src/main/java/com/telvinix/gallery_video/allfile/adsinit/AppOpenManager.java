/*
 * Loads and shows app-open full-screen ads with the Google Mobile Ads SDK, gated by static flags
 * and the unit id kept in AdsManager. The constructor registers for activity callbacks, which
 * record the activity last started or resumed, and for process lifecycle events, so each process
 * ON_START tries to show a cached ad unless no activity is recorded or it is the splash screen. A
 * loaded ad is cached in appOpenAd and counts as usable for 4 hours from loadTime. loadAndShowAd
 * shows a cached ad or loads one and reports completion through an AdFinishedCallback. After a
 * dismissal or show failure the cached ad is dropped and fetchAd preloads the next one.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.telvinix.gallery_video.allfile.Activity.Splash_Screen_Activity;
import com.telvinix.gallery_video.allfile.MyApp;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so shared by every instance; set true only when the SDK reports the ad on screen and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    private static String TAG = AppOpenManager.class.getSimpleName();
    /**
     * Cached loaded ad, null when none; both load callbacks write it and both show paths clear it.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApp application;
    /**
     * Activity the ad is shown over; null before any activity starts and after that activity is
     * destroyed.
     */
    private Activity currentActivity;
    /**
     * Wall-clock millis of the last successful load; the initial 0 never counts as fresh because
     * isAdAvailable also needs appOpenAd non-null.
     */
    private long loadTime = 0;

    /**
     * Registration happens on construction, so each instance made receives every activity and
     * process event.
     */
    public AppOpenManager(MyApp myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setHttpTimeoutMillis(10000); // 10 seconds
        return builder.build();
    }

    /**
     * Reports completion to callback: at once if an ad is already showing or none is usable,
     * otherwise after the ad is dismissed or fails to show. Unlike showAdIfAvailable, the
     * early-exit path does not start a fetch.
     */
    private void showAdWithCallback(final AdFinishedCallback callback) {
        if (isShowingAd || !isAdAvailable()) {
            callback.onFinished();
            return;
        }

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // appOpenAd is cleared before fetchAd because fetchAd returns early while
                // isAdAvailable() is still true.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
                callback.onFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String message = "onAdFailedToShowFullScreenContent: " + adError;
                // The failed ad is dropped, as after a dismiss, so a fresh one is fetched.
                appOpenAd = null;
                fetchAd();
                callback.onFinished();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // isShowingAd stays false between show() and this confirmation from the SDK.
                isShowingAd = true;
            }
        };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    /**
     * Example with hours = 4: loaded 3h59m ago gives 14,340,000 ms < 14,400,000, so true; at
     * exactly 4 hours the strict test gives false.
     */
    private boolean wasLoadedWithinHours(long hours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000; // Milliseconds in one hour
        return dateDifference < (numMilliSecondsPerHour * hours);
    }

    /**
     * Preloads without showing, only when both AdsManager flags equal 1, a non-empty unit id is
     * set and no usable ad is cached; appOpenStart is not checked here. A failed load changes
     * nothing, so the next call retries.
     */
    public void fetchAd() {
        if (AdsManager.adsEnabledStatus == 1 && AdsManager.admobEnabled == 1) {
            if (AdsManager.admobAppOpenId == null || AdsManager.admobAppOpenId.isEmpty()) {
                return;
            }

            if (isAdAvailable()) {
                return;
            }

            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    String message = "onAppOpenAdFailedToLoad: " + loadAdError;
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();
                }
            };

            AdRequest request = createAdRequest();
            String message = "fetchAd: " + AdsManager.admobAppOpenId;
            // The result arrives asynchronously in loadCallback; portrait orientation is
            // requested.
            AppOpenAd.load(
                    application,
                    AdsManager.admobAppOpenId,
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback);
        }
    }

    /**
     * The caller always gets onFinished. When ads are off or the unit id is missing, it comes
     * after 3 seconds. This path also requires appOpenStart == 1. Handler() binds to the calling
     * thread's looper, so call this from a looper thread.
     */
    public void loadAndShowAd(final AdFinishedCallback callback) {
        if (AdsManager.adsEnabledStatus != 1 || AdsManager.admobEnabled != 1 || AdsManager.appOpenStart != 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished();
                }
            }, 3000);
            return;
        }

        if (AdsManager.admobAppOpenId == null || AdsManager.admobAppOpenId.isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished();
                }
            }, 3000);
            return;
        }

        // A failed load finishes the callback immediately, without the 3-second delay used when
        // ads are off.
        if (isAdAvailable()) {
            showAdWithCallback(callback);
        } else {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    String message = "onAppOpenAdFailedToLoad: " + loadAdError;
                    callback.onFinished();
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    // The ad is stored before showing so the isAdAvailable() check in
                    // showAdWithCallback passes.
                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();
                    showAdWithCallback(callback);
                }
            };

            AdRequest request = createAdRequest();
            String message = "fetchAd: " + AdsManager.admobAppOpenId;
            AppOpenAd.load(
                    application,
                    AdsManager.admobAppOpenId,
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Destroying the current activity clears the reference, so a destroyed activity is not kept;
     * an older one's destruction leaves the current one.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Start and resume both record the activity, so currentActivity follows whichever came
        // last.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Skips the case where no activity is recorded yet and the splash screen activity.
        if (currentActivity != null && !(currentActivity instanceof Splash_Screen_Activity)) {
            String message = "onStart" + currentActivity;

            if (!isShowingAd) {
                showAdIfAvailable();
            }
        }
    }

    /**
     * An expired ad stays in appOpenAd until a new load replaces it, but no longer counts as
     * available.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithinHours(4); // 4 Hours
    }

    /**
     * Used on ON_START with no callback: if an ad is showing or none is usable it preloads
     * instead; after dismissal or show failure it drops the ad and preloads the next.
     */
    public void showAdIfAvailable() {
        if (isShowingAd || !isAdAvailable()) {
            fetchAd();
            return;
        }

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String message = "onAdFailedToShowFullScreenContent: " + adError;
                appOpenAd = null;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }
}
