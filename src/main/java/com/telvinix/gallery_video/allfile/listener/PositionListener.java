package com.telvinix.gallery_video.allfile.listener;

/**
 * Separate callbacks for a position whose delete was confirmed and a position that is chosen.
 */
public interface PositionListener {
    public void onDeleteConfirmed(int position);
    public void onPositionSelected(int position);
}
