/*
 * Decides where the app goes after launch. onCreate builds the ads API client from URLs returned
 * by the native "keys" library. It then either stops with a toast on a rooted device, goes
 * straight to the next screen when offline, or calls loadAdsAndNavigate. That method sends a
 * launch type and the signing hash to the ads endpoint; the Retrofit callback stores the returned
 * config in AdConfig, preloads ads and leaves either through the app-open ad or through a 6 second
 * delayed task. adCall, handler and navigationTask are shared with onPause and onResume, which
 * cancel the request and hold or repost the pending task.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.scottyab.rootbeer.RootBeer;
import com.telvinix.gallery_video.allfile.MyApp;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdFinishedCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.adsinit.AdsResponse;
import com.telvinix.gallery_video.allfile.adsinit.AdsService;
import com.telvinix.gallery_video.allfile.adsinit.ApiClient;
import com.telvinix.gallery_video.allfile.adsinit.AppOpenManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash_Screen_Activity extends AppCompatActivity {


    static {
        // Must run before any native method is called, because getAdsBaseUrl and getPostUrl are
        // declared native and resolve against this library.
        System.loadLibrary("keys");
    }

    ApiClient retrofitProvider;
    AdsService adsApiService;
    /**
     * Kept in a field so onPause can cancel the request while it is still in flight.
     */
    Call<AdsResponse> adCall;

    /**
     * Taken from the application object inside onResponse. When it is null, navigation falls back
     * to the delayed task.
     */
    private AppOpenManager appOpenManager;




    /**
     * Hashes the first signing certificate with the "SHA" digest, Base64-encodes it without line
     * breaks and swaps every '+' for '*'. It returns null when there are no signatures or any step
     * throws, and that null is still passed to fetchConfig.
     */
    private String getAppSignatureHash(Activity context) {
        String signatureHash = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length > 0) {
                    Signature signature = signatures[0];
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    signatureHash = Base64.encodeToString(md.digest(), Base64.NO_WRAP).replace("+", "*");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
        return signatureHash;
    }

    public native String getAdsBaseUrl();
    public native String getPostUrl();
    private static String TAG  = Splash_Screen_Activity.class.getSimpleName();

    private Activity hostActivity;

    private Runnable navigationTask;
    private Handler handler;

    /**
     * Computes a launch type from today's date in the Asia/Calcutta zone, formatted as
     * dd-MMM-yyyy, and the stored date. The type is 1 on the very first run, 2 on the first run of
     * a new day and 3 for a later run on the same day. Types 1 and 2 also store today's string, so
     * a second launch on the same day gives 3.
     */
    private void loadAdsAndNavigate() {
        int type;
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
        cal.setTimeZone(tz);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String cur_day = sdf.format(cal.getTime());
        boolean isFirstTime = AdConfig.getInstance(hostActivity).isFirstTime();
        String log = "getResponse: " + isFirstTime;
        if (isFirstTime) {
            AdConfig.getInstance(hostActivity).setDate(cur_day);
            AdConfig.getInstance(hostActivity).setFirstTime(false);
            type = 1;
        } else {
            if (!cur_day.equals(AdConfig.getInstance(hostActivity).getDate())) {
                AdConfig.getInstance(hostActivity).setDate(cur_day);
                type = 2;
            } else {
                type = 3;
            }
        }

        String hash = getAppSignatureHash(hostActivity);
        // The endpoint is the native base URL, then "/", then the native post path; the package
        // name, launch type and signature hash travel as request arguments.
        adCall = adsApiService.fetchConfig(getAdsBaseUrl() + "/" + getPostUrl(), "com.telvinix.gallery_video.allfile", type, hash);
        adCall.enqueue(new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                String respLog = "onResponse:--- " + response;

                String successLog = "onResponse: " + response.body();

                AdsResponse adsResponse = response.body();

                // The config is stored only when the body and its app config are both present.
                // Otherwise whatever AdConfig already holds is left unchanged, and the ad
                // preloading below still runs.
                if (adsResponse != null && adsResponse.getAppConfig() != null) {
                    if (adsResponse.getOtherConfig() != null) {
                        AdConfig.getInstance(hostActivity).setBackAds(adsResponse.getOtherConfig().isBackAds());
                        AdConfig.getInstance(hostActivity).setBottomBanner(adsResponse.getOtherConfig().isBottomBanner());
                    }

                    // The whole response, not only its app config, is serialised with Gson and
                    // saved through setAdsRes.
                    String jsonString = new com.google.gson.Gson().toJson(adsResponse);

                    String finalLog = "onResponse: " + jsonString;

                    AdConfig.getInstance(hostActivity).setAdsRes(jsonString);
                }

                AdsManager.getInstance(hostActivity).preloadAds(AdsManager.admobInterstitialId, AdsManager.facebookInterstitialId);



                AdsManager.getInstance(hostActivity).showNativeAd(null, AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.SPLASH);


                appOpenManager = ((MyApp) getApplicationContext()).getAppOpenManager();
                // The app-open ad is used only when the manager exists, the app-open flag is 1 and
                // the platform name matches the AdMob name. Otherwise navigation waits for the 6
                // second timer.
                if (appOpenManager != null && AdsManager.getInstance(hostActivity).getAppOpenStart() == 1
                        && AdsManager.getInstance(hostActivity).getAdsPlatform().equalsIgnoreCase(AdsManager.admobNetworkName)) {

                    // If the activity is already finishing, nothing is loaded and this branch
                    // schedules no navigation.
                    if (!hostActivity.isFinishing()) {
                        appOpenManager.loadAndShowAd(new AdFinishedCallback() {
                            @Override
                            public void onFinished() {
                                String successLog = "OnSucess: Success Called" + AdConfig.getInstance(hostActivity).getVpnStatus();

                                // In this branch, leaving the splash depends entirely on
                                // AppOpenManager calling onFinished.
                                openNextScreen();
                            }
                        });
                    }
                } else {
                    scheduleDelayedNavigation();
                }



            }

            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
                String requestUrl = call.request().url().toString();

                String failureUrlLog = "onFailure: Url: " + requestUrl;

                String transLog = "onFailure: " + t.getMessage();
                // A request cancelled because the user backed out opens nothing.
                if (!hostActivity.isFinishing()) {
                    openNextScreen();
                }

            }
        });

    }

    /**
     * startScreenCount of 1 or more routes to ActivityStart1; otherwise it goes straight to the
     * play screen.
     */
    private void openNextScreen() {
        Intent intent;
        if (AdsManager.startScreenCount >= 1){
            intent  = new Intent(Splash_Screen_Activity.this, ActivityStart1.class);
        }
        else{
            intent  = new Intent(Splash_Screen_Activity.this, Play_Screen_Activity.class);

        }

        startActivity(intent);
    }

    /**
     * The task is kept in a field so onPause can remove it before its 6000 ms delay runs out and
     * onResume can post it again; it is cleared once it has run.
     */
    private void scheduleDelayedNavigation() {
        navigationTask = new Runnable() {
            @Override
            public void run() {
                navigationTask = null;
                openNextScreen();
            }
        };
        if (handler != null) {

            handler.postDelayed(navigationTask, 6000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__screen_);

        AVLoadingIndicatorView loader = findViewById(R.id.loader);

        // Created before loadAdsAndNavigate can run, so the delayed task has a handler to post to.
        // The no-argument Handler binds to the looper of the current thread, which is the main
        // thread here.
        handler = new Handler();
        hostActivity = this;

        // The same native base URL is used for this Retrofit client and is also prepended to the
        // request path in loadAdsAndNavigate.
        retrofitProvider = ApiClient.getInstance(getAdsBaseUrl());
        adsApiService = retrofitProvider.getApiService();


        RootBeer rootBeer = new RootBeer(hostActivity);
        // On a rooted device only the toast is shown: no request is sent and no next screen is
        // opened, so the user stays on the splash layout.
        if (rootBeer.isRooted()) {
            Toast.makeText(hostActivity, "Opps! Root Device Found. For security reason app will not work on Rooted devices.", Toast.LENGTH_LONG).show();

        }
        else {
            // Without a network the ads request is skipped and the next screen opens at once,
            // using whatever AdConfig held before.
            if (MyApp.isNetworkConnected(hostActivity)) {
                loadAdsAndNavigate();
            }
            else {
                openNextScreen();
            }
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling makes Retrofit call onFailure, which still opens the next screen unless the
        // activity is finishing.
        if (adCall != null && !adCall.isCanceled()) {
            adCall.cancel();
        }
        if (handler != null && navigationTask != null) {
            handler.removeCallbacks(navigationTask);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts the task with a fresh 6000 ms, not the time that was left before the
        // pause. If the screen is paused after 4 s, it still waits another 6 s after resuming.
        if (handler != null && navigationTask != null) {
            handler.postDelayed(navigationTask, 6000);
        }
    }

}
