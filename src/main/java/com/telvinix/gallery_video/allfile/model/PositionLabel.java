package com.telvinix.gallery_video.allfile.model;

/**
 * Pairs an index with a text label.
 */
public class PositionLabel {
    public String label;
    public int index;

    public PositionLabel(int i, String label) {
        this.index = i;
        this.label = label;
    }
}
