/*
 * Single-method callback interface for signalling that an ad finished.
 */
package com.telvinix.gallery_video.allfile.adsinit;

public interface AdCallback {
    void onAdFinished();
}
