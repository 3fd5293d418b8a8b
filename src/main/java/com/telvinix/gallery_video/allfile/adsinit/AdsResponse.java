/*
 * Top-level shape of the ad config JSON: a status flag, a message and three nested sections, each
 * parsed into its own class. A section missing from the JSON makes its getter return null.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsResponse {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("app_config")
    private AppConfig appConfig;

    @Expose
    @SerializedName("place_ids")
    private PlaceIds placeIds;
    @Expose
    @SerializedName("other_config")
    private OtherConfig otherConfig;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public OtherConfig getOtherConfig() {
        return otherConfig;
    }

    public PlaceIds getPlaceIds() {
        return placeIds;
    }
}
