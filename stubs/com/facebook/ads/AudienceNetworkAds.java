// Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds: the stand-in ads need nothing
// started first, so initialize has nothing to do.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Does nothing, unlike the SDK, which starts its initialization here.
     */
    public static void initialize(Context context) {
    }
}
