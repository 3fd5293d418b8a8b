package com.telvinix.gallery_video.allfile.listener;

/**
 * Separate callbacks for a position that moves and a position that is chosen.
 */
public interface PositionListener {
    public void onPositionChanged(int index);
    public void onPositionSelected(int index);
}
