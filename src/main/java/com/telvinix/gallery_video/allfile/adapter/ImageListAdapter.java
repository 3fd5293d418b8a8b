/*
 * Shows image paths as small cropped tiles. On a tap it runs the full-screen ad step and then
 * opens Full_image_Activity with the tapped index, its path and the whole list. imagePaths is
 * static, so each new adapter replaces the list used by every instance, including rows bound
 * earlier.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.telvinix.gallery_video.allfile.Activity.Full_image_Activity;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    Context context;
    LayoutInflater inflater;
    public static ArrayList<String> imagePaths;

    public ImageListAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        // Writing the static field means constructing a second adapter changes the first one's
        // item count and the extras it sends.
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.image_list, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Tiles are requested at 153 by 160 pixels, center cropped and kept out of the memory
        // cache, so a tile scrolled back into view is loaded again.
        Glide
                .with(context)
                .load(imagePaths.get(position))
                .apply(new RequestOptions()
                        .override(153, 160)
                        .centerCrop()
                        .dontAnimate()
                        .skipMemoryCache(true))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time, while imagePaths is read when the ad finishes.
                AdsManager.getInstance(context).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished()
                    {
                        Intent intent = new Intent(context, Full_image_Activity.class);
                        intent.putExtra("pos", position);
                        intent.putExtra("path", imagePaths.get(position));
                        // The whole list goes with the index so the viewer can page through the
                        // other images; pos and path point at the same entry.
                        intent.putStringArrayListExtra("list", imagePaths);
                        context.startActivity(intent);
                    }
                },false,AdsManager.mainAdFrequency);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CardView cardView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            cardView = (CardView) itemView.findViewById(R.id.main_view);

        }
    }
}
