/*
 * Stores the rotation flag and reads the timer settings in the app's private SharedPreferences
 * file, which is named after the package. Missing flags read as false, and missing timer text
 * falls back to the string "timer_txt".
 */
package com.telvinix.gallery_video.allfile;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }


    public Boolean isLandscape() {
        return prefs.getBoolean("rotate", false);
    }

    public void setLandscape(Boolean rotate) {
        prefs.edit().putBoolean("rotate", rotate).apply();
    }

    public Boolean isTimerSet() {
        return prefs.getBoolean("timer", false);
    }


    public String getTimerText() {
        return prefs.getString("timer_txt", "timer_txt");
    }


}
