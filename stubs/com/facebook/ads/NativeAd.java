// Stand-in for the Facebook Audience Network SDK's NativeAd: no network. loadAd fills on the main
// looper with a plain ad whose texts and colour come from the placement id (an empty id reports an
// error). Registering views colours the media and icon views and reports clicks on the clickable
// views to the listener until unregisterView().
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = ((NativeAdLoadConfigBuilder) config).listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, AdError.emptyPlacement());
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    /** The part of the placement id after its last '_', the advertiser of this plain ad. */
    public String getAdvertiserName() {
        return "Advertiser " + placementId.substring(placementId.lastIndexOf('_') + 1);
    }

    public String getAdBodyText() {
        return "Served by the ad stand-in for placement " + placementId + ".";
    }

    public String getAdSocialContext() {
        return "Test ad";
    }

    public boolean hasCallToAction() {
        // Always true here, unlike the SDK, where an ad may come without a call to action.
        return !getAdCallToAction().isEmpty();
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        if (adIconView != null) {
            adIconView.setBackground(new ColorDrawable(0xFF000000 | placementId.hashCode()));
        }
        registerViewForInteraction(view, mediaView, clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        unregisterView();
        if (mediaView != null) {
            mediaView.setBackground(new ColorDrawable(0xFF000000 | placementId.hashCode()));
        }
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            registeredViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : registeredViews) {
            clickable.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public interface NativeLoadAdConfig {
    }

    public static class NativeAdLoadConfigBuilder implements NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
