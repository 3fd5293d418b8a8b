/*
 * Callback that receives a single int value named position.
 */
package com.telvinix.gallery_video.allfile.listener;

public interface IntCallback {
    void accept(int position);
}
