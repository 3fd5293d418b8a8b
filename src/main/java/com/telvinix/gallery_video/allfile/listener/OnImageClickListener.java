/*
 * Callback given the grid position of a tapped image.
 */
package com.telvinix.gallery_video.allfile.listener;

public interface OnImageClickListener {
    void onImageClick(int position);
}
