/*
 * Handles a tap on a folder row by asking AdsManager to show a full-screen ad, with an
 * AdFinishedListener that opens the folder's video list when the ad is done.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.view.View;

import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

class VideoFolderClickListener implements View.OnClickListener {
    final VideoFolderAdapter adapter;
    final int position;

    VideoFolderClickListener(VideoFolderAdapter videoFolderAdapter, int position) {
        this.adapter = videoFolderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AdsManager.getInstance(adapter.context).showFullScreenAd(new AdFinishedListener(this),false,AdsManager.mainAdFrequency);
    }
}
