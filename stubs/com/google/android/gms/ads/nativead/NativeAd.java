// Stand-in for the Google Mobile Ads SDK's NativeAd: a plain ad whose texts and colour come from
// the ad unit id it was requested for.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;
    private final int color;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.color = 0xFF000000 | adUnitId.hashCode();
    }

    public String getHeadline() {
        return "Test ad for " + adUnitId;
    }

    public String getBody() {
        return "Served by the ad stand-in for unit " + adUnitId + ".";
    }

    public String getCallToAction() {
        return "Open";
    }

    /** The part of the unit id after its last '/', the advertiser of this plain ad. */
    public String getAdvertiser() {
        return adUnitId.substring(adUnitId.lastIndexOf('/') + 1);
    }

    public String getStore() {
        return null;
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(color));
    }

    public MediaContent getMediaContent() {
        return () -> new ColorDrawable(color);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
