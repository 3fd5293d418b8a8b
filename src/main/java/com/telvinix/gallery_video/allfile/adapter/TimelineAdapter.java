/*
 * Shows FolderEntry items as thumbnails. A tap runs the full-screen ad step and then starts
 * Player_Activity with every item's path as the playlist and the tapped index. paths is one list
 * shared by all rows. It is refilled from items on each bind, and each click sends that same list
 * object.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvinix.gallery_video.allfile.Activity.Player_Activity;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    Context context;
    List<com.telvinix.gallery_video.allfile.model.FolderEntry> items;
    LayoutInflater inflater;
    /**
     * Filled in onBindViewHolder rather than the constructor, so it stays empty until the first
     * row binds.
     */
    ArrayList<String> paths = new ArrayList<>();

    public TimelineAdapter(Context applicationContext, List<com.telvinix.gallery_video.allfile.model.FolderEntry> items) {
        this.context = applicationContext;
        this.items = items;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final TimelineViewHolder holder, final int position) {
        //get playlist to play video
        if (items != null) {
            // Clearing first keeps paths at exactly one path per item, in items order, instead of
            // growing with each bind.
            paths.clear();
            for (int i = 0; i < items.size(); i++) {
                paths.add(items.get(i).getPath());
            }
        }
        String w = "" + paths;
        // The path is loaded by Glide as the image source, and the same value is what the
        // playlist holds.
        Glide.with(context).load(items.get(holder.getAdapterPosition()).getPath()).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsManager.getInstance(context).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // The index is read from the holder when the ad finishes, so it points
                        // into paths as refilled by the latest bind.
                        Intent intent = new Intent(context, Player_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //start playing the video currently clicked
                        intent.putStringArrayListExtra("Video_play_list", paths);
                        //pass the position of video clicked
                        intent.putExtra("pos_playlist", holder.getAdapterPosition());
                        context.startActivity(intent);
                    }
                },false,AdsManager.mainAdFrequency);
            }
        });
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.timelinevideo, parent, false);
        return new TimelineViewHolder(view);
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_horizontal_card_image);
        }
    }
}
