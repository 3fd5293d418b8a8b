/*
 * Runs once the folder row's ad step finishes and opens Imagelist_Activity with the group's name
 * and file list. The group is looked up by the holder's position at that moment, not at tap time.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Intent;

import com.telvinix.gallery_video.allfile.Activity.Imagelist_Activity;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;

class OpenFolderCallback implements AdCallback {
    final FolderClickListener listener;
    OpenFolderCallback(FolderClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onAdFinished() {
        Intent intent = new Intent(listener.adapter.context, Imagelist_Activity.class);
        intent.putExtra("name", listener.adapter.folders.get(listener.holder.getAdapterPosition()).getName());
        intent.putStringArrayListExtra("images", listener.adapter.folders.get(listener.holder.getAdapterPosition()).getFiles());
        listener.adapter.context.startActivity(intent);
    }
}
