/*
 * Splits place_ids by network: "Admob" into AdmobConfig and "Facebookaudiencenetwork" into
 * FacebookConfig. Either getter returns null when its key is absent.
 */
package com.telvinix.gallery_video.allfile.adsinit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceIds {
    @Expose
    @SerializedName("Admob")
    private AdmobConfig admob;
    @Expose
    @SerializedName("Facebookaudiencenetwork")
    private FacebookConfig facebook;

    public AdmobConfig getAdmob() {
        return admob;
    }

    public FacebookConfig getFacebook() {
        return facebook;
    }


}
