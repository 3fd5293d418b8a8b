/*
 * Holds one ad network's unit ids and a show status, filled by Gson from the object under the
 * "Admob" key of place_ids. @SerializedName maps the short JSON keys to these fields, and @Expose
 * only matters when the Gson instance excludes fields without it. An absent key leaves its String
 * field null, or adShowStatus at 0. Only getters exist, so values are fixed after parsing, and
 * appId is parsed without one.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmobConfig {
    @Expose
    @SerializedName("ad_show_status")
    private int adShowStatus;
    @Expose
    @SerializedName("ntv1")
    private String nativeId1;
    @Expose
    @SerializedName("ntv2")
    private String nativeId2;
    @Expose
    @SerializedName("bnr1")
    private String bannerId1;

    @Expose
    @SerializedName("bnr2")
    private String bannerId2;
    @Expose
    @SerializedName("app_id")
    private String appId;

    @Expose
    @SerializedName("app_open1")
    private String appOpenId1;

    @Expose
    @SerializedName("intr1")
    private String interstitialId1;
    @Expose
    @SerializedName("intr2")
    private String interstitialId2;

    public String getAppOpenId1() {
        return appOpenId1;
    }

    public int getAdShowStatus() {
        return adShowStatus;
    }

    public String getNativeId2() {
        return nativeId2;
    }

    public String getBannerId1() {
        return bannerId1;
    }

    public String getBannerId2() {
        return bannerId2;
    }

    public String getInterstitialId1() {
        return interstitialId1;
    }

    public String getInterstitialId2() {
        return interstitialId2;
    }

    public String getNativeId1() {
        return nativeId1;
    }
}
