/*
 * Shows a list of ImageItem entries as RecyclerView cells. Each cell is inflated from image_list
 * and filled by Glide from the item's image Uri, center-cropped. A tap on the cell's card sends
 * the cell's current adapter position to the OnImageClickListener. The list is kept by reference,
 * so the grid reflects changes to it only after the adapter is notified.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.listener.OnImageClickListener;
import com.telvinix.gallery_video.allfile.model.ImageItem;

import java.util.ArrayList;

/**
 * Grid of status files, images or videos, shown by their image source; a tap reports the item's
 * position to the listener.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.GridViewHolder> {
    Context context;
    ArrayList<ImageItem> items;
    OnImageClickListener listener;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> items, OnImageClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; the parent is passed
        // only so the layout's params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.image_list, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        Glide.with(context).load(items.get(position).getImage()).centerCrop().into(holder.imageView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the card is tapped rather than taken from the bind
                // argument, so it stays right if items move after binding.
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView cardView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            cardView = (CardView) itemView.findViewById(R.id.main_view);
        }
    }
}
