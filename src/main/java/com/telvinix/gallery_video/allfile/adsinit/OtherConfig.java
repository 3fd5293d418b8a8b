/*
 * Holds screen-level ad switches from the other_config JSON object: splash native, native, back
 * ads, bottom banner, back counter and start screen. Absent keys read false for the booleans and 0
 * for the ints. nativeEnabled is parsed but has no getter.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherConfig {
    @Expose
    @SerializedName("splash_native")
    private int splashNative;
    @Expose
    @SerializedName("native")
    private boolean nativeEnabled;
    @Expose
    @SerializedName("back_ads")
    private boolean backAds;
    @Expose
    @SerializedName("bottom_banner")
    private boolean bottomBanner;

    @Expose
    @SerializedName("back_counter")
    private int backCounter;

    @Expose
    @SerializedName("start_screen")
    private int startScreen;

    public boolean isBackAds() {
        return backAds;
    }

    public int getBackCounter() {
        return backCounter;
    }

    public boolean isBottomBanner() {
        return bottomBanner;
    }

    public int getSplashNative() {
        return splashNative;
    }

    public int getStartScreen() {
        return startScreen;
    }
}
