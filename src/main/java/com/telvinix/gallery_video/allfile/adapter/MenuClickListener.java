/*
 * Opens the per-row popup menu of the video list, anchored on that row's menu button, and hands
 * item clicks to a MenuItemListener that links back here for the adapter and position.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.telvinix.gallery_video.allfile.R;

class MenuClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final VideoListAdapter.VideoViewHolder holder;
    /**
     * Row index captured at bind time; every menu action reads the video at this index.
     */
    final int position;

    MenuClickListener(VideoListAdapter videoListAdapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = videoListAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        //creating a popup menu
        PopupMenu popup = new PopupMenu(adapter.context, holder.menuButton);
        //inflating menu from xml resource
        popup.inflate(R.menu.video_menu);
        //adding click listener
        popup.setOnMenuItemClickListener(new MenuItemListener( this));
        //displaying the popup
        popup.show();
    }
}
