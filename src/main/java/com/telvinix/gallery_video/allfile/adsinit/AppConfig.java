/*
 * Holds app-wide ad settings parsed by Gson from the app_config JSON object: ad platform, policy
 * link, show status, app-open start flag, counters and timing values. Each int field reads 0 when
 * its key is absent and each String reads null. Only getters exist, so values stay as parsed.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @Expose
    @SerializedName("app_status")
    private String appStatus;

    /**
     * The JSON key is spelled ad_plateform and Gson matches it exactly, so changing the spelling
     * here alone would leave adPlatform null.
     */
    @Expose
    @SerializedName("ad_plateform")
    private String adPlatform;

    @Expose
    @SerializedName("policy_link")
    private String policyLink;

    @Expose
    @SerializedName("app_ad_show_status")
    private int adShowStatus;

    @Expose
    @SerializedName("app_open_start")
    private int appOpenStart;

    @Expose
    @SerializedName("counter_main")
    private int counterMain;

    @Expose
    @SerializedName("counter_inner")
    private int counterInner;

    @Expose
    @SerializedName("app_amDelay")
    private int amDelay;

    @Expose
    @SerializedName("app_dialogBeforeAdShow")
    private int dialogBeforeAdShow;

    public String getAdPlatform() {
        return adPlatform;
    }

    public int getAdShowStatus() {
        return adShowStatus;
    }

    public int getAppOpenStart() {
        return appOpenStart;
    }

    public int getAmDelay() {
        return amDelay;
    }

    public int getDialogBeforeAdShow() {
        return dialogBeforeAdShow;
    }

    public int getCounterInner() {
        return counterInner;
    }

    public int getCounterMain() {
        return counterMain;
    }

    public String getPolicyLink() {
        return policyLink;
    }
}
