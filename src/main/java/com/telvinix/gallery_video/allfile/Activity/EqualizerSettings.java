package com.telvinix.gallery_video.allfile.Activity;

/**
 * Equalizer state saved as JSON under "equalizer"; fields match EqualizerModel's members.
 */
public class EqualizerSettings {
    /**
     * A new instance leaves bandLevels null and the other fields zero or false.
     */
    public int[] bandLevels;
    public int presetPosition;
    public short reverbPreset;
    public boolean enabled;
}
