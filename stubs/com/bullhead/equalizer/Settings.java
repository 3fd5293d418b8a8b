// Stand-in for the AndroidEqualizer library (com.bullhead.equalizer): the shared equalizer settings,
// filled by the app from its saved state and kept up to date by DialogEqualizerFragment.
package com.bullhead.equalizer;

public class Settings {
    public static boolean isEditing;
    public static boolean isEqualizerReloaded;
    public static boolean isEqualizerEnabled;
    public static int presetPos;
    public static short reverbPreset;
    // One level per band, in millibels; null until first set.
    public static int[] seekbarpos;
    public static EqualizerModel equalizerModel;
}
