/*
 * Handles a tap on a folder row by running the full-screen ad step. OpenFolderCallback then opens
 * the folder using the adapter and holder kept here.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.view.View;

import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

class FolderClickListener implements View.OnClickListener {
  final  FolderAdapter adapter;
  final FolderAdapter.FolderViewHolder holder;

    FolderClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AdsManager.getInstance(adapter.context).showFullScreenAd(new OpenFolderCallback(this),false,AdsManager.mainAdFrequency);
    }
}
