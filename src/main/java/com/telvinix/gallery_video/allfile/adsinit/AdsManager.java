/*
 * Serves banner, interstitial and native ads from one of two ad SDKs, picking the network by the
 * platform string in a JSON configuration that AdConfig returns. getInstance builds one shared
 * manager. Its constructor parses that JSON once into AdsResponse, copies ids and counters into
 * static fields and initializes one SDK, and later calls only rebind the context. Interstitials
 * are loaded by preloadAds into the admobInterstitial or facebookInterstitial field;
 * showFullScreenAd, showInterstitialAd or showBackAd then show the loaded one, optionally after a
 * two-second dialog, run the caller's AdCallback and start the next load. Native ads are drawn
 * into a container, and extra loaded ads wait in per-network lists for later show calls. A show
 * call made before any load has finished shows nothing and runs the callback at once.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.telvinix.gallery_video.allfile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Ids, frequencies and the back-press counter are static so callers can read them without an
 * instance. Loaded ads, the native queues, the other counters and the context belong to the single
 * instance that getInstance creates.
 */
public class AdsManager {
    public static String facebookNativeId = "";
    public static String facebookInterstitialId = "";
    public static int appOpenStart;
    /**
     * Assigned only in getInstance when still null and never cleared here, so the constructor, and
     * with it the config parse and SDK initialization, runs once per process.
     */
    private static AdsManager instance;
    /**
     * Replaced on every getInstance call, so inflation, ad loads and the Activity casts used to
     * show interstitials and size banners all use the latest caller's context. Those casts need it
     * to be an Activity.
     */
    private Context context;
    /**
     * Copied from the AdMob block's show status. A value of 1 makes the constructor initialize the
     * AdMob SDK and skip the Audience Network one.
     */
    public static int admobEnabled;
    public static String privacyPolicyUrl = "";
    public static int adsEnabledStatus;
    public static int backAdFrequency;
    /**
     * Wait in milliseconds between a preloadAds call and the AdMob interstitial request it
     * schedules, taken from the config's amDelay.
     */
    public static long admobLoadDelayMillis;
    /**
     * When 1, every interstitial is preceded by the two-second, non-cancelable progress dialog in
     * showLoadingThen. Any other value shows the ad at once.
     */
    public static int showLoadingDialog;
    public static int mainAdFrequency;
    public static int innerAdFrequency;
    /**
     * Static and starting at -1, so the first back press raises it to 0 and shows an ad.
     * showInterstitialAd sets it back to 0 after an ad closes or fails.
     */
    private static int backAdCounter = -1;
    /**
     * Compared with the config's adPlatform string to pick a network. The AdMob checks ignore
     * case. The Audience Network checks in showBannerAd, showBannerAdWithoutGate, showNativeAd and
     * preloadAds use equals, so there the exact case is needed.
     */
    public static String facebookNetworkName = "Facebookaudiencenetwork";
    public static String admobNetworkName = "Admob";
    /**
     * Counts non-back-button showFullScreenAd calls. It lives on the shared instance, so the count
     * carries across screens.
     */
    private int fullScreenCounter = -1;
    private int backButtonFullScreenCounter = -1;

    /**
     * Non-null means an AdMob interstitial has loaded and not yet been shown. The load callback
     * sets it; load failure, dismissal and a failed show clear it. The show methods use this to
     * decide whether an AdMob ad is ready.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public static int startScreenCount;
    /**
     * Replaced by each loadFacebookInterstitial call, which drops an older unshown ad. The show
     * methods also require isAdLoaded, because the field is set before loading finishes.
     */
    private InterstitialAd facebookInterstitial;
    // The SDK takes an interstitial's listener only with its load, so the listener loaded with the
    // ad passes its close and error on to the one a show call sets here.
    private AbstractAdListener facebookShowListener;
    private com.google.gson.Gson jsonParser = new com.google.gson.Gson();
    public static String admobAppOpenId = "";
    public static int facebookEnabled;
    /**
     * Parsed configuration. It stays null when AdConfig holds no response, and most public methods
     * check it first, then hide the container or return.
     */
    private AdsResponse adsConfig;
    /**
     * Native ads loaded ahead of time, used first in, first out: show methods take index 0 and
     * loads append, so the oldest ad is drawn first.
     */
    private ArrayList<com.google.android.gms.ads.nativead.NativeAd> admobNativeAds = new ArrayList<>();
    /**
     * The Audience Network queue, used the same way. Only showFbNativeAd's load listener fills it.
     */
    private ArrayList<Ad> facebookNativeAds = new ArrayList<>();
    public List<String> countryList = new ArrayList<>();
    public static String admobNativeId = "";
    public static String admobInterstitialId = "";
    public static String admobBannerId = "";
    public static String facebookBannerId = "";
    /**
     * While true, showAdmobNativeAd still draws from the queue but requests no refill. This class
     * reads the flag and never changes it.
     */
    public static boolean nativeLoadingInProgress = false;
    /**
     * The load waiting on handler, kept so scheduleAdmobInterstitial can cancel it before posting
     * a new one.
     */
    private Runnable pendingRunnable;

    /**
     * Handler() with no argument binds to the Looper of the thread that runs it. The field
     * initializer therefore needs a Looper thread such as the main thread, and delayed loads run
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Any pending delayed load is cancelled first, so only one admob interstitial request is ever
     * waiting. The new one fires after admobLoadDelayMillis.
     */
    private void scheduleAdmobInterstitial(String adUnitId) {
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        // A fresh Handler is made on the calling thread for each schedule. The earlier callback
        // was already removed from the old handler above, so dropping that handler loses nothing.
        handler = new Handler();
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                loadAdmobInterstitial(adUnitId);
            }
        };
        // With amDelay 3000, a call at time t loads at t+3s. A second call at t+1s cancels the
        // first and loads at t+4s.
        handler.postDelayed(pendingRunnable, admobLoadDelayMillis);
    }

    private void loadFacebookInterstitial(String placementId) {
        // Loads only when the Audience Network block is enabled, the platform names it and the
        // placement id is non-empty. Otherwise the old facebookInterstitial is kept.
        if (adsConfig != null && adsConfig.getPlaceIds().getFacebook().getAdShowStatus() == 1 && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(facebookNetworkName) &&
                (placementId != null && !placementId.isEmpty())) {
            facebookInterstitial = new InterstitialAd(getContext(), placementId);
            // Cleared before loading so a listener left from an earlier show cannot get this new
            // ad's events. Until a show call sets one, close and error events are dropped.
            facebookShowListener = null;
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (facebookShowListener != null) {
                        facebookShowListener.onInterstitialDismissed(ad);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (facebookShowListener != null) {
                        facebookShowListener.onError(ad, adError);
                    }
                }
            }).build());
        }
    }

    /**
     * Counts each back press passed with showAd true. When the count is a multiple of
     * backAdFrequency it shows an interstitial and finishes the Activity only after the ad closes;
     * otherwise it finishes the Activity at once, so the context must be an Activity. With
     * frequency 3, the first press shows an ad and the counter resets to 0; presses two and three
     * are skipped, and the fourth (counter 3) shows the next ad. A frequency of 0 shows an ad on
     * every press.
     */
    public static void showBackAd(Context context, boolean showAd) {
        String backAdMsg = "onBackAds: " + showAd;
        if (showAd) {
            backAdCounter++;
            if (backAdFrequency == 0 || backAdCounter % backAdFrequency == 0) {
                getInstance(context).showInterstitialAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        ((Activity) context).finish();
                    }
                });
            } else {
                ((Activity) context).finish();
            }
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * Reads the stored JSON through AdConfig and parses it with Gson; a malformed string makes
     * fromJson throw out of the constructor. Ids, delays and SDK initialization are set only when
     * the app-level adShowStatus is 1, so with ads off the static ids keep whatever they held,
     * empty by default.
     */
    public AdsManager(Context context) {
        this.context = context;
        String response = AdConfig.getInstance(context).getAdsRes();
        if (response != null) {
            adsConfig = jsonParser.fromJson(response, AdsResponse.class);
            if (adsConfig != null && adsConfig.getAppConfig().getAdShowStatus() == 1) {
                appOpenStart = adsConfig.getAppConfig().getAppOpenStart();
                mainAdFrequency = adsConfig.getAppConfig().getCounterMain();
                innerAdFrequency = adsConfig.getAppConfig().getCounterInner();
                this.privacyPolicyUrl = adsConfig.getAppConfig().getPolicyLink();
                this.adsEnabledStatus = adsConfig.getAppConfig().getAdShowStatus();
                this.admobLoadDelayMillis = adsConfig.getAppConfig().getAmDelay();
                this.showLoadingDialog = adsConfig.getAppConfig().getDialogBeforeAdShow();
                AdmobConfig admobConfig = adsConfig.getPlaceIds().getAdmob();
                FacebookConfig facebookConfig = adsConfig.getPlaceIds().getFacebook();
                // The first AdMob id of each kind goes into the static fields; preloadAds reuses
                // admobInterstitialId after each interstitial.
                if (admobConfig != null) {
                    admobEnabled = admobConfig
                            .getAdShowStatus();
                    admobAppOpenId = adsConfig.getPlaceIds().getAdmob().getAppOpenId1();
                    admobBannerId = admobConfig.getBannerId1();
                    admobConfig.getBannerId2();
                    admobNativeId = admobConfig.getNativeId1();
                    admobConfig.getNativeId2();
                    admobInterstitialId = admobConfig.getInterstitialId1();
                    admobConfig.getInterstitialId2();
                }

                if (facebookConfig != null) {
                    facebookEnabled = facebookConfig.getAdShowStatus();
                    facebookBannerId = facebookConfig.getBannerId1();
                    facebookConfig.getBannerId2();
                    facebookNativeId = facebookConfig.getNativeId1();
                    facebookConfig.getNativeId2();
                    facebookConfig.getNativeBannerId1();
                    facebookConfig.getNativeBannerId2();
                    facebookInterstitialId = facebookConfig.getInterstitialId1();
                    facebookConfig.getInterstitialId2();
                }

                // AdMob takes precedence. The Audience Network SDK is initialized only when
                // AdMob's status is not 1, even if both blocks are enabled.
                if (admobEnabled == 1) {
                    MobileAds.initialize(context, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

                            // The test device ids are applied only once initialization completes,
                            // so this request configuration affects requests built after that
                            // point.
                            List<String> testDeviceIds = Arrays.asList("49BE4D5E2F2F8A58B9E0172E8BA84075", "D4298DDC343BEA108F7F4E946495B827",
                                    "2F226C1DC1C247CE4CF408660FC0CD26");
                            RequestConfiguration.Builder configBuilder = new RequestConfiguration.Builder();
                            configBuilder.setTestDeviceIds(testDeviceIds);
                            MobileAds.setRequestConfiguration(configBuilder.build());
                        }
                    });
                } else if(facebookEnabled==1){
                    // The only place the Audience Network SDK is initialized and its test device
                    // registered. This path is not taken when AdMob is enabled.
                    AudienceNetworkAds.initialize(context);
                    AdSettings.addTestDevice("f57064b3-e499-4445-803d-35b1400a81b5");
                }
            }
            // Read outside the adShowStatus check, so the back-press frequency and start screen
            // count come from the config even when ads are switched off.
            if (adsConfig != null && adsConfig.getOtherConfig() != null) {
                backAdFrequency = adsConfig.getOtherConfig().getBackCounter();
                startScreenCount = adsConfig.getOtherConfig().getStartScreen();
                adsConfig.getOtherConfig().getSplashNative();
                if (countryList != null) {
                    String msg = "AdsUtils: country_list " + countryList.size();
                }
            }
        }
    }

    /**
     * Draws the oldest queued Audience Network ad, if any, in the small or full layout, then
     * starts a new load whose result is queued, not drawn. Each call thus uses one ad and requests
     * one. The first call on an empty queue draws nothing and leaves the container as it was; the
     * next call shows what that load returned.
     */
    private void showFbNativeAd(ViewGroup viewGroup, String adId, boolean isSmall) {
        if (facebookNativeAds != null && facebookNativeAds.size() != 0) {
            NativeAd nativeAd = (NativeAd) facebookNativeAds.get(0);
            facebookNativeAds.remove(0);
            if (isSmall) {
                inflateFbSmallNativeAd(nativeAd, viewGroup);
            } else {
                inflateFbNativeAd(nativeAd, viewGroup);
            }
        } else {
            facebookNativeAds = new ArrayList<>();
        }
        // Reads adsConfig without a null check; showNativeAd reaches here only after checking it.
        FacebookConfig fb = adsConfig.getPlaceIds().getFacebook();
        if (fb != null && fb.getAdShowStatus() == 1) {
            if (adId != null && !adId.isEmpty()) {
                final NativeAd nativeAdLoader = new NativeAd(getContext(), adId);
                final NativeAd finalNativeAd = nativeAdLoader;
                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        String msg = "onError: " + adError.getErrorMessage();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Only the exact ad this listener was built for is queued. A load error
                        // queues nothing, so the next call draws nothing.
                        if (finalNativeAd != null && finalNativeAd == ad) {
                            facebookNativeAds.add(ad);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                finalNativeAd.loadAd(finalNativeAd.buildLoadAdConfig().withAdListener((NativeAdListener) listener).build());
            }
        }
    }

    /**
     * Adds the banner view to the container before its load finishes and does no enable check of
     * its own; showBannerAd decides whether to call it. Errors are ignored, so a failed banner
     * leaves an empty view in the container.
     */
    private void showFbBannerAd(ViewGroup mainLayout, String bannerAdId) {
        AdView adView = new AdView(getContext(), bannerAdId, AdSize.BANNER_HEIGHT_50);
        mainLayout.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                String msg = "onError: " + adError.getErrorMessage();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Returns true only when getStore() is non-empty and getAdvertiser() is empty. The populate
     * methods use this to choose which view the secondary text is registered as.
     */
    private boolean isStoreOnlyAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        if (TextUtils.isEmpty(store) || !TextUtils.isEmpty(advertiser)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner:
     * 1080 px at density 2.75 gives 392 dp after the int cast. The context must be an Activity.
     */
    private com.google.android.gms.ads.AdSize getAdSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * The constructor runs on the first call only, so a config saved through AdConfig later is not
     * seen by this instance. Each call then swaps in the given context.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        instance.setContext(context);
        return instance;
    }

    /**
     * A deferred show step, so the loading dialog can run before the ad appears.
     */
    public interface ShowAction {
        void execute();
    }

    /**
     * When showLoadingDialog is 1, shows a non-cancelable dialog whose ring counts down for two
     * seconds, dismisses it, then runs the action; otherwise the action runs at once. Building the
     * Dialog needs an Activity context.
     */
    private void showLoadingThen(final ShowAction callback) {
        if (AdsManager.showLoadingDialog == 1) {
            final Dialog dialog = new Dialog(context);
            View dialogView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_showing_ads, null);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.show();

            final CircularProgressIndicator circularProgressBar = dialogView.findViewById(R.id.progressBar);
            circularProgressBar.setProgress(0, 100);

            new CountDownTimer(2000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The ring goes from 100 down to 0: 2000 ms left gives 2000/10/2 = 100, and
                    // 1000 ms gives 50. The division is done on long before widening to double, so
                    // 1995 ms gives 199/2 = 99, not 99.75.
                    double progress = millisUntilFinished / 10 / 2;
                    circularProgressBar.setProgress(progress, 100);
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                    callback.execute();
                }
            }.start();
        } else {
            callback.execute();
        }
    }

    /**
     * Hides the container and returns when there is no config, ads are off or AdConfig turns the
     * bottom banner off. Otherwise it loads a banner from the network the platform names. An empty
     * id for that network, or no matching enabled network, also hides the container; a null
     * container skips the hiding.
     */
    public void showBannerAd(ViewGroup viewGroup, String admobBannerId, String fbBannerId) {
        if (adsConfig == null || adsConfig.getAppConfig() == null || adsConfig.getAppConfig().getAdShowStatus() != 1 || !AdConfig.getInstance(context).isBottomBanner()) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            return;
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName) &&
                adsConfig.getPlaceIds().getAdmob() != null && adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1) {
            if (admobBannerId != null && !admobBannerId.isEmpty()) {
                showAdmobBanner(viewGroup, admobBannerId);
                return;
            } else if (viewGroup == null) {
                return;
            }
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equals(facebookNetworkName) &&
                adsConfig.getPlaceIds().getFacebook() != null && adsConfig.getPlaceIds().getFacebook().getAdShowStatus() == 1) {
            if (fbBannerId != null && !fbBannerId.isEmpty()) {
                showFbBannerAd(viewGroup, fbBannerId);
                return;
            } else if (viewGroup == null) {
                return;
            }
        } else {
            if (viewGroup == null) {
                return;
            }
        }
        // Reached only from branches that found no usable id or network and have a non-null
        // container.
        viewGroup.setVisibility(View.GONE);
    }

    /**
     * This is the same as showBannerAd, except it skips the AdConfig isBottomBanner check.
     */
    public void showBannerAdWithoutGate(ViewGroup viewGroup, String admobBannerId, String fbBannerId) {
        if (adsConfig == null || adsConfig.getAppConfig() == null || adsConfig.getAppConfig().getAdShowStatus() != 1) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            return;
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName) &&
                adsConfig.getPlaceIds().getAdmob() != null && adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1) {
            if (admobBannerId != null && !admobBannerId.isEmpty()) {
                showAdmobBanner(viewGroup, admobBannerId);
                return;
            } else if (viewGroup == null) {
                return;
            }
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equals(facebookNetworkName) &&
                adsConfig.getPlaceIds().getFacebook() != null && adsConfig.getPlaceIds().getFacebook().getAdShowStatus() == 1) {
            if (fbBannerId != null && !fbBannerId.isEmpty()) {
                showFbBannerAd(viewGroup, fbBannerId);
                return;
            } else if (viewGroup == null) {
                return;
            }
        } else {
            if (viewGroup == null) {
                return;
            }
        }
        viewGroup.setVisibility(View.GONE);
    }

    /**
     * Counts the call and, on the chosen counts, shows whichever interstitial the configured
     * network has ready. The callback runs after the ad closes, or right away when the count is
     * skipped or nothing is loaded. The caller supplies the frequency.
     */
    public void showFullScreenAd(AdCallback callback, boolean isBackButton, int frequency) {
        int callIndex;
        if (isBackButton) {
            backButtonFullScreenCounter++;
            callIndex = backButtonFullScreenCounter;
        } else {
            fullScreenCounter++;
            callIndex = fullScreenCounter;
        }
        String msg = "showFullScreenAd: count: " + callIndex;
        // Back-button calls and other calls keep separate counters, both starting at -1, so the
        // first call of each kind shows an ad. With frequency 3, calls 1, 4, 7 show one. A
        // frequency of 0 shows an ad every time and avoids a modulo by zero.
        if (frequency == 0 || callIndex % frequency == 0) {
            ShowAction showAction;
            if (admobInterstitial != null && adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {

                final AdCallback finalCallback = callback;

                // The content callback is set just before showing, so this call's AdCallback, not
                // an earlier one, receives the close.
                admobInterstitial.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Cleared before preloadAds, so the show methods treat the AdMob ad as
                        // gone until the delayed reload fills the field again.
                        admobInterstitial = null;
                        preloadAds(admobInterstitialId, facebookInterstitialId);
                        finalCallback.onAdFinished();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        String msg = "onAdFailedToShowFullScreenContent: " + adError.getMessage();
                        // A failed show clears the ad and resumes the caller but schedules no
                        // reload here. The next show call with nothing loaded starts one.
                        finalCallback.onAdFinished();
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                    }
                });

                showAction = new ShowAction() {
                    @Override
                    public void execute() {
                        admobInterstitial.show((Activity) getContext());
                    }
                };
            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() &&
                    adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(facebookNetworkName)) {

                final AdCallback finalCallback = callback;

                // The listener is set just before showing, so dismissal runs this call's
                // callback and starts a reload.
                facebookShowListener = new AbstractAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        finalCallback.onAdFinished();
                        preloadAds(AdsManager.admobInterstitialId, facebookInterstitialId);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        String msg = "onError: " + adError.getErrorMessage();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                    }
                };

                showAction = new ShowAction() {
                    @Override
                    public void execute() {
                        facebookInterstitial.show();
                    }
                };
            } else {
                // No ad is ready on the configured network, so a load starts for next time and the
                // caller continues at once instead of waiting.
                preloadAds(admobInterstitialId, facebookInterstitialId);
                callback.onAdFinished();
                return;
            }

            // The show step goes through showLoadingThen, so with the dialog on, the ad appears
            // two seconds after this point.
            showLoadingThen(showAction);

        } else {
            callback.onAdFinished();
        }
    }

    /**
     * Shows any ready interstitial with no frequency check. backAdCounter goes back to 0 when an
     * AdMob ad closes or fails to show, or an Audience Network ad closes or errors, so
     * showBackAd's count restarts after each ad. With nothing ready it starts a load and runs the
     * callback at once.
     */
    public void showInterstitialAd(AdCallback callback) {
        ShowAction showAction;
        if (admobInterstitial != null && adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName)) {

            final AdCallback finalCallback = callback;

            admobInterstitial.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    admobInterstitial = null;
                    preloadAds(admobInterstitialId, facebookInterstitialId);
                    // Reset to 0, not -1, so the press that showed this ad counts as the start of
                    // the cycle and the next ad comes backAdFrequency presses later.
                    backAdCounter = 0;
                    finalCallback.onAdFinished();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    String msg = "onAdFailedToShowFullScreenContent: " + adError.getMessage();
                    admobInterstitial = null;
                    backAdCounter = 0;
                    finalCallback.onAdFinished();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                }
            });

            showAction = new ShowAction() {
                @Override
                public void execute() {
                    admobInterstitial.show((Activity) getContext());
                }
            };
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() &&
                adsConfig != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(facebookNetworkName)) {

            final AdCallback finalCallback = callback;

            // Becomes the forwarding target of the listener attached in loadFacebookInterstitial,
            // so the ad's dismiss and error events reach this call's callback.
            facebookShowListener = new AbstractAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                    finalCallback.onAdFinished();
                    backAdCounter = 0;
                    preloadAds(AdsManager.admobInterstitialId, facebookInterstitialId);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    String msg = "onError: " + adError.getErrorMessage();
                    backAdCounter = 0;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }
            };

            showAction = new ShowAction() {
                @Override
                public void execute() {
                    facebookInterstitial.show();
                }
            };
        } else {
            preloadAds(admobInterstitialId, facebookInterstitialId);
            callback.onAdFinished();
            return;
        }

        showLoadingThen(showAction);
    }

    /**
     * Hides the container when ads are off; otherwise passes the id to the network the platform
     * names. An empty id for the chosen network returns without hiding the container, while an
     * unmatched platform hides it.
     */
    public void showNativeAd(ViewGroup viewGroup, String admobId, String facebookId, AdSize2 adSize) {
        if (adsConfig == null || adsConfig.getAppConfig() == null || adsConfig.getAppConfig().getAdShowStatus() != 1) {
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            return;
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName) && adsConfig.getPlaceIds().getAdmob() != null && adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1) {
            String msg_0 = "showNativeAd: admob " + adsConfig.getPlaceIds().getAdmob().getAdShowStatus();
            String msg = "showNativeAd: status: " + adsConfig.getAppConfig().getAdShowStatus();
            if (admobId != null && !admobId.isEmpty()) {
                // With nothing queued, loadAdmobNativeAd fetches two ads and draws the first into
                // the container as it arrives. With a queue, the oldest is drawn now and a refill
                // starts.
                if (admobNativeAds.size() == 0) {
                    loadAdmobNativeAd(admobId, viewGroup, adSize);
                    return;
                }
                showAdmobNativeAd(viewGroup, admobId, adSize);
            }
            return;
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equals(facebookNetworkName) && adsConfig.getPlaceIds().getFacebook() != null && adsConfig.getPlaceIds().getFacebook().getAdShowStatus() == 1) {
            if (facebookId != null && !facebookId.isEmpty()) {
                // SMALL picks the compact layout; every other AdSize2 value gets the full one.
                if (adSize == AdSize2.SMALL) {
                    showFbNativeAd(viewGroup, facebookId, true);
                    return;
                } else {
                    showFbNativeAd(viewGroup, facebookId, false);
                    return;
                }
            }
            return;
        } else {
            if (viewGroup == null) {
                return;
            }
        }
        viewGroup.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string when no config was parsed, so comparing it with a network name is
     * false rather than a null dereference.
     */
    public String getAdsPlatform() {
        if (adsConfig != null) {
            String msg = "getAdsPlatForm: " + adsConfig.getAppConfig().getAdPlatform();
            return adsConfig.getAppConfig().getAdPlatform();
        } else {
            return "";
        }
    }

    /**
     * Returns 0 when no config was parsed.
     */
    public int getAppOpenStart() {
        if (adsConfig != null) {
            String msg = "getAdsPlatForm: " + adsConfig.getAppConfig().getAdPlatform();
            return adsConfig.getAppConfig().getAppOpenStart();
        } else {
            return 0;
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Binds a loaded Audience Network ad to the full native layout, replacing the container's
     * contents and making it visible. unregisterView first drops any earlier binding of this ad so
     * it can be registered on the new views.
     */
    public void inflateFbNativeAd(NativeAd a_nativeAd, ViewGroup a_viewGroup) {
        a_viewGroup.setVisibility(View.VISIBLE);
        a_nativeAd.unregisterView();
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.ads_fb_native, null);
        a_viewGroup.removeAllViews();
        a_viewGroup.addView(adView);

        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativview);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), a_nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Index 0 puts the AdChoices view first in its container, which was emptied just before.
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(a_nativeAd.getAdvertiserName());
        nativeAdBody.setText(a_nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(a_nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(a_nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(a_nativeAd.getAdCallToAction());
        sponsoredLabel.setText(a_nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdSocialContext);

        // Registers the whole inflated view together with the media and icon views; only the
        // listed views respond to clicks.
        a_nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * The same binding as inflateFbNativeAd, on the small layout, which has no icon view.
     * Registration therefore uses the overload without an icon, and no icon is among the clickable
     * views.
     */
    public void inflateFbSmallNativeAd(NativeAd a_nativeAd, ViewGroup a_viewGroup) {
        a_viewGroup.setVisibility(View.VISIBLE);
        a_nativeAd.unregisterView();
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.ads_fb_small_native, null);
        a_viewGroup.removeAllViews();
        a_viewGroup.addView(adView);

        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativview);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), a_nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(a_nativeAd.getAdvertiserName());
        nativeAdBody.setText(a_nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(a_nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(a_nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(a_nativeAd.getAdCallToAction());
        sponsoredLabel.setText(a_nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdSocialContext);

        a_nativeAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
    }

    /**
     * Requests one AdMob interstitial asynchronously. The callback stores it in admobInterstitial
     * on success and nulls the field on failure, so a show call made before the callback sees the
     * previous state. It does nothing unless AdMob is enabled, the platform names AdMob and the id
     * is non-empty. The parameter shadows the static field of the same name, and the argument is
     * what gets loaded.
     */
    public void loadAdmobInterstitial(String admobInterstitialId) {
        if (adsConfig != null &&
                adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1 && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName) &&
                (admobInterstitialId != null && !admobInterstitialId.isEmpty())) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context,admobInterstitialId, adRequest,
                    new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                            String msg = "onAdFailedToLoad: " + loadAdError.getMessage();
                            admobInterstitial = null;
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            admobInterstitial = interstitialAd;
                        }
                    });
        }
    }

    /**
     * Starts the next interstitial load for the configured network: AdMob through the delayed
     * scheduler, Audience Network at once. Both show methods call this again after an ad closes
     * and when nothing was ready.
     */
    public void preloadAds(String admobInterstitialId, String fbInterstitialId) {
        if (adsConfig == null || adsConfig.getAppConfig() == null || adsConfig.getAppConfig().getAdShowStatus() != 1) {
            return;
        }

        if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equalsIgnoreCase(admobNetworkName) &&
                adsConfig.getPlaceIds().getAdmob() != null && adsConfig.getPlaceIds().getAdmob().getAdShowStatus() == 1) {
            if (admobInterstitialId != null && !admobInterstitialId.isEmpty()) {
                scheduleAdmobInterstitial(admobInterstitialId);
            }
        } else if (adsConfig.getPlaceIds() != null && adsConfig.getAppConfig().getAdPlatform().equals(facebookNetworkName) &&
                adsConfig.getPlaceIds().getFacebook() != null && adsConfig.getPlaceIds().getFacebook().getAdShowStatus() == 1) {
            if (fbInterstitialId != null && !fbInterstitialId.isEmpty()) {
                loadFacebookInterstitial(fbInterstitialId);
            }
        }
    }


    /**
     * getInstance calls this on every access, so the latest caller's context is the one in use.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds the medium AdMob native layout in the container. Each asset view is registered on the
     * NativeAdView and filled, and setNativeAd comes last so the SDK sees the populated views. A
     * missing body or call to action leaves that view INVISIBLE, keeping its space; a missing icon
     * is GONE.
     */
    public void populateAdmobNative(com.google.android.gms.ads.nativead.NativeAd nativeAd, ViewGroup viewGroup) {
        viewGroup.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View adView = inflater.inflate(R.layout.layout_ads_medium_native_admob, null);
        viewGroup.removeAllViews();
        viewGroup.addView(adView);
        NativeAdView adView2 = (NativeAdView) adView.findViewById(R.id.native_ad_view);
        com.google.android.gms.ads.nativead.MediaView mediaView = adView2.findViewById(R.id.media_view);
        adView2.setMediaView(mediaView);
        adView2.setHeadlineView(adView2.findViewById(R.id.primary));
        adView2.setBodyView(adView2.findViewById(R.id.body));
        adView2.setCallToActionView(adView2.findViewById(R.id.cta));
        adView2.setIconView(adView2.findViewById(R.id.icon));
        TextView tv = (TextView) adView2.findViewById(R.id.secondary);
        RatingBar rb = (RatingBar) adView2.findViewById(R.id.rating_bar);
        String secondaryText = nativeAd.getAdvertiser();
        String store = nativeAd.getStore();

        // The secondary line shows the store name for store-only ads and is registered as the
        // store view. Otherwise it shows the advertiser, registered as the advertiser view; with
        // neither, it stays unregistered with empty text. Store set and advertiser empty takes the
        // store branch; both set takes the advertiser branch.
        if (isStoreOnlyAd(nativeAd)) {
            adView2.setStoreView(tv);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(secondaryText)) {
            adView2.setAdvertiserView(tv);
        } else {
            secondaryText = "";
        }
        // The rating is 0.0 here, so the text branch runs: the secondary text shows, and the
        // rating bar stays hidden and unregistered.
        Double rating = 0.0;
        if (rating == null || rating <= 0) {
            tv.setText(secondaryText);
            tv.setVisibility(View.VISIBLE);
            rb.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
            rb.setVisibility(View.VISIBLE);
            rb.setRating(rating.floatValue());
            adView2.setStarRatingView(rb);
        }

        ((TextView) adView2.getHeadlineView()).setText(nativeAd.getHeadline());
        adView2.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView2.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView2.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView2.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView2.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView2.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView2.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView2.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView2.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView2.getIconView().setVisibility(View.VISIBLE);
        }
        adView2.setNativeAd(nativeAd);
    }

    /**
     * A compact version of populateAdmobNative with headline, secondary line, call to action and
     * icon only, without media or body. Unlike the medium version, it does not make the container
     * visible.
     */
    public void populateAdmobSmallNative(com.google.android.gms.ads.nativead.NativeAd nativeAd, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_ads_small_native_admob, null);
        viewGroup.removeAllViews();
        viewGroup.addView(view);

        NativeAdView adView2 = (NativeAdView) view.findViewById(R.id.native_ad_view);
        adView2.setHeadlineView(adView2.findViewById(R.id.primary));
        adView2.setCallToActionView(adView2.findViewById(R.id.cta));
        adView2.setIconView(adView2.findViewById(R.id.icon));

        TextView tv = (TextView) adView2.findViewById(R.id.secondary);
        RatingBar rb = (RatingBar) adView2.findViewById(R.id.rating_bar);
        String secondaryText = nativeAd.getAdvertiser();
        String store = nativeAd.getStore();

        if (isStoreOnlyAd(nativeAd)) {
            adView2.setStoreView(tv);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(secondaryText)) {
            adView2.setAdvertiserView(tv);
        } else {
            secondaryText = "";
        }
        Double rating = 0.0;
        if (rating == null || rating <= 0) {
            tv.setText(secondaryText);
            tv.setVisibility(View.VISIBLE);
            rb.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
            rb.setVisibility(View.VISIBLE);
            rb.setRating(rating.floatValue());
            adView2.setStarRatingView(rb);
        }

        ((TextView) adView2.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView2.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            adView2.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView2.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView2.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView2.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView2.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView2.getIconView().setVisibility(View.VISIBLE);
        }
        adView2.setNativeAd(nativeAd);
    }

    /**
     * Builds an adaptive AdMob banner sized to the screen width, starts its load and replaces the
     * container's contents with it. It needs a non-null adsConfig and an Activity context. With a
     * null container, the banner loads but is never attached.
     */
    public void showAdmobBanner(ViewGroup viewGroup, String admobAdId) {
        AdmobConfig admobConfig = adsConfig.getPlaceIds().getAdmob();
        if (admobConfig != null && admobConfig.getAdShowStatus() == 1) {
            if (admobAdId != null && !admobAdId.isEmpty()) {
                String msg = "showBanner: Banner Id: " + admobAdId;
                com.google.android.gms.ads.BaseAdView adView = new com.google.android.gms.ads.AdView(getContext());
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                com.google.android.gms.ads.AdSize adSize = getAdSize(getContext());
                adView.setAdUnitId(admobAdId);
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);

                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        try {
                            String msg = "onAdFailedToLoad: Banner Failled. " + loadAdError.toString();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    viewGroup.addView(adView);
                }
            }
        }
    }

    /**
     * Draws the oldest queued ad at the requested size, then adds one to the queue when fewer than
     * three remain and no load is flagged as running. With two queued, one is drawn, one remains
     * and one more is requested, leaving two once it arrives. Loaded ads join the queue only after
     * their request returns, so repeated calls can each start a request before earlier ones come
     * back.
     */
    public void showAdmobNativeAd(ViewGroup viewGroup, String admobNativeId, AdSize2 adSize) {
        AdmobConfig admobConfig = adsConfig.getPlaceIds().getAdmob();
        if (admobConfig != null && admobConfig.getAdShowStatus() == 1 && admobNativeId != null && !admobNativeId.isEmpty() && viewGroup != null) {
            if (admobNativeAds != null && admobNativeAds.size() != 0) {
                String msg_0 = "showAdmobNativeAd: Size " + admobNativeAds.size();
                com.google.android.gms.ads.nativead.NativeAd nativeAd = admobNativeAds.get(0);
                admobNativeAds.remove(0);
                String msg_1 = "showAdmobNativeAd: Size After Remove: " + admobNativeAds.size();
                if (adSize == AdSize2.DEFAULT) {
                    populateAdmobNative(nativeAd, viewGroup);
                } else {
                    if (adSize == AdSize2.SMALL) {
                        populateAdmobSmallNative(nativeAd, viewGroup);
                    }
                }
            }
            if (!nativeLoadingInProgress && admobNativeAds != null && admobNativeAds.size() < 3) {

                com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getContext(), admobNativeId);
                builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                        // Appended, not drawn, so this ad waits for the next show call.
                        admobNativeAds.add(nativeAd);
                        String msg = "onNativeAdLoaded: " + admobNativeAds.size();
                    }
                });

                builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        String message = "onAdFailedToLoad: " + loadAdError.getMessage();
                        try {
                            String msg = "onAdFailedToLoad: Native:  " + loadAdError.toString();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        String message = "onAdFailedToLoad: " + loadAdError.getMessage();
                    }
                });

                // loadAd asks for a single ad, unlike the two that loadAdmobNativeAd requests.
                builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
        }
    }

    /**
     * Requests two AdMob native ads for the container. The first to arrive replaces a shimmer
     * placeholder and is drawn; the second finds the container occupied and is queued for
     * showAdmobNativeAd. Load failures are only logged, so the placeholder stays when no ad
     * arrives.
     */
    public void loadAdmobNativeAd(String admobNativeId, ViewGroup viewGroup, AdSize2 adSize) {
        AdmobConfig admobConfig = adsConfig.getPlaceIds().getAdmob();
        if (admobConfig != null && admobConfig.getAdShowStatus() == 1 && admobNativeId != null && !admobNativeId.isEmpty()) {

            com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getContext(), admobNativeId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

                    if (viewGroup != null && viewGroup.getChildCount() != 0) {
                        View childView = viewGroup.getChildAt(0);
                        // Only a first child with the shimmer_layout id counts as a placeholder.
                        // Any other content is kept and sends the new ad to the queue.
                        if (childView.getId() == R.id.shimmer_layout) {
                            viewGroup.removeAllViews();
                        }
                    }

                    // The ad is drawn straight into the container while the container has no
                    // children, so only the first arrival is shown. Otherwise it is queued for a
                    // later showNativeAd call.
                    if (viewGroup != null && viewGroup.getChildCount() == 0) {
                        String childCountMsg = "onNativeAdLoaded: Child Count: " + viewGroup.getChildCount();
                        if (adSize == AdSize2.DEFAULT) {
                            populateAdmobNative(nativeAd, viewGroup);
                        } else if (adSize == AdSize2.SMALL) {
                            populateAdmobSmallNative(nativeAd, viewGroup);
                        }
                    } else {
                        admobNativeAds.add(nativeAd);
                    }

                }
            });

            builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    String message = "onAdFailedToLoad: " + loadAdError.getMessage();
                    try {
                        String msg = "onAdFailedToLoad: Native:  " + loadAdError.toString();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    String message = "onAdFailedToLoad: " + loadAdError.getMessage();
                }
            });

            // Asks for two ads in one load. Ad A arrives, removes the shimmer, finds no children
            // and is drawn; ad B then sees one child and is appended to admobNativeAds.
            builder.build().loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 2);
        }

    }
}
