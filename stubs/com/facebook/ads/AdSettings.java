// Stand-in for the Facebook Audience Network SDK's AdSettings: the stand-ins serve the same plain
// ads to every device, so a test device needs no setting.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    /**
     * Ignores the hash, unlike the SDK, which marks this device to get test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
