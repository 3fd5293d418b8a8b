/*
 * Lists playlist paths with a Glide thumbnail and the file name, and reports a tapped row's index
 * to the IntCallback given at construction. playlist is static, so every instance shows the list
 * from the most recent constructor call.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvinix.gallery_video.allfile.R;

import java.io.File;
import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    Context context;
    LayoutInflater inflater;
    com.telvinix.gallery_video.allfile.listener.IntCallback listener;
    public static ArrayList<String> playlist;

    public PlaylistAdapter(Context context, ArrayList<String> playlist, com.telvinix.gallery_video.allfile.listener.IntCallback listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.playlist = playlist;
    }

    @Override
    public int getItemCount() {
        return playlist.size();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.player_list_lay, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {

        // Glide receives the path as java.io.File normalizes it.
        Glide.with(context).load(new File(playlist.get(position)).getPath()).into(holder.thumbnail);

        // The label is the last path segment, so /storage/emulated/0/Movies/clip.mp4 shows as
        // clip.mp4.
        holder.nameView.setText(new File(playlist.get(position)).getName());

        //when the item in list is clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String w = "" + position;
                // The index sent is the position captured at bind time, an index into playlist.
                listener.accept(position);
            }
        });
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView thumbnail;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.play_list_img);
            nameView = itemView.findViewById(R.id.video_name);
        }
    }
}
