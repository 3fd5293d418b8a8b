/*
 * Stores ad-related flags and strings in one private SharedPreferences file under fixed keys, with
 * a getter and a setter for each key except VPN_STATUS, which is only read. getInstance lazily
 * builds one shared instance, but the public constructor can still make others, and those open the
 * same file. Each setter saves through apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a getter called right after sees the new value.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConfig {
    private final SharedPreferences prefs;
    private static AdConfig instance;

    public AdConfig(Context context) {
        prefs = context.getSharedPreferences("com.telvinix.gallery_video.allfile.PreferencesData", Context.MODE_PRIVATE);
    }

    // Singleton instance
    public static synchronized AdConfig getInstance(Context context) {
        // Only the first caller's Context is used; later calls get the same instance whatever they
        // pass.
        if (instance == null) {
            instance = new AdConfig(context);
        }
        return instance;
    }

    // Getters
    public String getAdsRes() {
        return prefs.getString("ADS_RES", "");
    }

    public String getDate() {
        return prefs.getString("DATE", "");
    }

    public boolean isBackAds() {
        return prefs.getBoolean("IS_BACK_ADS", false);
    }

    public boolean isBottomBanner() {
        return prefs.getBoolean("IS_BOTTOM_BANNER", false);
    }

    public boolean isFirstTime() {
        // Unlike the other flags this defaults to true, so a fresh install reads as first time
        // until setFirstTime(false) is stored.
        return prefs.getBoolean("IS_FIRST_TIME", true);
    }

    public int getVpnStatus() {
        return prefs.getInt("VPN_STATUS", 0);
    }

    // Setters
    public void setAdsRes(String adsRes) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ADS_RES", adsRes);
        editor.apply();
    }

    public void setDate(String date) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DATE", date);
        editor.apply();
    }

    public void setBackAds(boolean isBackAds) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_BACK_ADS", isBackAds);
        editor.apply();
    }

    public void setBottomBanner(boolean isBottomBanner) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_BOTTOM_BANNER", isBottomBanner);
        editor.apply();
    }

    public void setFirstTime(boolean isFirstTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_FIRST_TIME", isFirstTime);
        editor.apply();
    }
}
