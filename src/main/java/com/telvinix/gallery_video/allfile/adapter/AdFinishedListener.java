/*
 * Opens the video list for a folder once a full-screen ad finishes, reading the folder adapter and
 * the clicked position through the click listener that created this callback.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Intent;

import com.telvinix.gallery_video.allfile.Activity.Video_list_Activity;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;

class AdFinishedListener implements AdCallback {
    final VideoFolderClickListener folderClickListener;

    AdFinishedListener(VideoFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @Override
    public void onAdFinished() {
        Intent intent = new Intent(folderClickListener.adapter.context, Video_list_Activity.class);
        // The label of the folder at the clicked position goes out as the "vid" extra; the index
        // is the one captured when the row was bound.
        intent.putExtra("vid", folderClickListener.adapter.folders.get(folderClickListener.position).label);
        folderClickListener.adapter.context.startActivity(intent);
    }
}
