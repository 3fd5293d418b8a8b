/*
 * Callback through which AppOpenManager reports an app-open ad attempt has ended.
 */
package com.telvinix.gallery_video.allfile.adsinit;

public interface AdFinishedCallback {
    void onFinished();
}
