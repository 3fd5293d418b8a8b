/*
 * Shows one vertical row per date key, each row holding a horizontal list of that key's entries.
 * The key set fixes how many rows there are and in what order, and the map supplies each row's
 * entries under the same key string. Each bind builds a fresh TimelineAdapter and a horizontal
 * LinearLayoutManager for the row's inner RecyclerView.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.model.FolderEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DateGroupAdapter extends RecyclerView.Adapter<DateGroupAdapter.DateGroupViewHolder> {

    /**
     * Entries per key, looked up with the exact strings from dateKeys; a key with no map entry
     * hands null to TimelineAdapter.
     */
    LinkedHashMap<String, List<FolderEntry>> groupedVideos;
    /**
     * Overwritten on every bind, so it only ever holds the list of the row bound last.
     */
    List<FolderEntry> videos;
    Context context;
    LayoutInflater inflater;
    Set<String> dateKeys;

    public DateGroupAdapter(Context context, LinkedHashMap<String, List<FolderEntry>> groupedVideos, Set<String> dateKeys) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.groupedVideos = groupedVideos;

        this.dateKeys = dateKeys;


    }

    @Override
    public int getItemCount() {
        // One row per key, not per entry; the entries are counted by the inner adapters.
        return dateKeys.size();

    }

    @Override
    public void onBindViewHolder(DateGroupViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The set is copied to an array on each bind so that a row index can pick a key; rows
        // follow the set's iteration order.
        String[] Keys = dateKeys.toArray(new String[dateKeys.size()]);
        String key = ""+ Keys[position];
        // Only the text before the first comma is shown, so a key "abc,xyz" displays "abc". A key
        // without a comma makes indexOf return -1 and substring throw.
        String date = "" + Keys[position].substring(0, Keys[position].indexOf(","));

        holder.dateText.setText(date);

        String re = "" + (groupedVideos.get(Keys[position]));
        videos = new ArrayList<FolderEntry>();
        videos = groupedVideos.get(Keys[position]);
        // A new adapter per bind means a recycled row never keeps the previous key's list.
        TimelineAdapter  VideoAdapter = new TimelineAdapter(context, videos);
        holder.videoRecycler.setAdapter(VideoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.videoRecycler.setLayoutManager(layoutManager);


    }

    @Override
    public DateGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = inflater.inflate(R.layout.vertical_timeline_layout, parent, false);

        return new DateGroupViewHolder(item);
    }


    public class DateGroupViewHolder extends RecyclerView.ViewHolder {

        RecyclerView videoRecycler;
        TextView dateText;

        public DateGroupViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_timeline_time);
            videoRecycler = itemView.findViewById(R.id.timeline);

        }
    }
}
