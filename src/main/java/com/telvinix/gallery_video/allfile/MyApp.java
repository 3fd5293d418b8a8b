/*
 * Sets up process-wide services when the app starts. onCreate turns on verbose OneSignal logging,
 * initialises OneSignal with this context, sets its app id from oneSignalAppId, and creates the
 * AppOpenManager that getAppOpenManager later hands out. isNetworkConnected is a static check that
 * is true only when an active network exists and reports itself connected.
 */
package com.telvinix.gallery_video.allfile;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.onesignal.OneSignal;
import com.telvinix.gallery_video.allfile.adsinit.AppOpenManager;

public class MyApp extends Application {
    private AppOpenManager appOpenManager;
    public String oneSignalAppId = "";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public AppOpenManager getAppOpenManager() {
        return this.appOpenManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(this.oneSignalAppId);
        this.appOpenManager = new AppOpenManager(this);
    }
}
