/*
 * Shows one row per FileGroup with the group's name, its file count and its first file as a
 * thumbnail. A tap on a row's next_image area goes to FolderClickListener, which runs the
 * full-screen ad step, and then to OpenFolderCallback, which opens Imagelist_Activity for that
 * group. Both helpers read context and folders directly from this adapter, so updateFolders also
 * changes what later taps open.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvinix.gallery_video.allfile.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    Context context;
    ArrayList<com.telvinix.gallery_video.allfile.model.FileGroup> folders;
    LayoutInflater inflater;

    public FolderAdapter(Context context, ArrayList<com.telvinix.gallery_video.allfile.model.FileGroup> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // Positions are read from the holder. If anything here throws, such as get(0) on a group
        // with no files, the error is printed and the row keeps only what was set before that
        // point, without a thumbnail or click listener.
        try {
            holder.folderName.setText(folders.get(holder.getAdapterPosition()).getName());
            holder.countView.setText(folders.get(holder.getAdapterPosition()).getFiles().size() + "");
            String url = "file://" + folders.get(holder.getAdapterPosition()).getFiles().get(0);
            // Both the disk and memory caches are skipped, so the thumbnail is decoded from the
            // file on every bind.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.thumbnail);
            holder.nextLayout.setOnClickListener(new FolderClickListener(this, holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateFolders(ArrayList<com.telvinix.gallery_video.allfile.model.FileGroup> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }


    public class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderName, countView;
        ImageView thumbnail;
        LinearLayout nextLayout;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_view);
            folderName = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.count_btn);
            nextLayout = itemView.findViewById(R.id.next_image);
        }
    }
}
