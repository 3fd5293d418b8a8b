package com.telvinix.gallery_video.allfile.model;

/**
 * Pairs a drawable resource id with a text label.
 */
public class PositionLabel {
    public String label;
    public int iconResId;

    public PositionLabel(int iconResId, String label) {
        this.iconResId = iconResId;
        this.label = label;
    }
}
