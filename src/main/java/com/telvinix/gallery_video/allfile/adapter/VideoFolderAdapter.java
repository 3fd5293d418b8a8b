/*
 * Lists video folders (media buckets) with a title and a video count, and on tap shows a
 * full-screen ad before opening the folder's video list. Each bind runs a MediaStore query for
 * that folder through loadVideoPaths, which refills the shared videoPaths field, and the count
 * text reads that field right after. Rows at some positions use an ads layout, chosen by
 * getItemViewType and inflated in onCreateViewHolder.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.model.LabelHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderViewHolder> {

    ArrayList<LabelHolder> folders;
    Context context;
    LayoutInflater inflater;
    /**
     * Only the display name and file path columns are read from the video table.
     */
    private final String[] projection = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA
    };
    /**
     * Shared by every row: it holds the paths of the folder bound last, and is replaced on each
     * bind.
     */
    public List<String> videoPaths = new ArrayList<>();
    int viewType = 1;
    private FolderViewHolder lastViewHolder;

    public VideoFolderAdapter(Context context, ArrayList<LabelHolder> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Same pattern as the video list: type 1, the ads layout, at positions 1, 4, 7 and so on.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 2, 3, 5 and 6 give 0; for position 4, (4 - 1) % 3 == 0 gives 1.
        if (position == 1) {
            return 1;
        } else if ((position - 1) % 3 == 0 && position != 0) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Fills videoPaths with the existing video files of one bucket, newest first.
     */
    public void loadVideoPaths(String bucketName) {
        // Matches videos whose bucket display name equals bucketName, in ascending DATE_ADDED
        // order.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{bucketName},
                MediaStore.Video.Media.DATE_ADDED);

        List<String> result = new ArrayList<>(cursor.getCount());
        final Set<String> added = new HashSet<>(); // for avoiding duplicates
        // Walks the cursor from last to first, so the newest added video comes first in the
        // result.
        if (cursor.moveToLast()) {
            do {
                // When the thread is interrupted, the method returns before videoPaths changes,
                // leaving the previous folder's paths in place.
                if (Thread.interrupted()) {
                    return;
                }
                final String data = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Rows whose file no longer exists on disk are skipped, and a path seen before is
                // kept only once.
                if (new File(data).exists() && !added.contains(data)) {
                    result.add(data);
                    added.add(data);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // The field is cleared and refilled only after the whole cursor has been read, so a
        // partial result is never published.
        videoPaths.clear();
        videoPaths.addAll(result);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, @SuppressLint("RecyclerView") int f_position) {

        // Any exception here, including a failed query, is printed and leaves the row partly bound
        // rather than crashing the list.
        try {
            loadVideoPaths(folders.get(f_position).label);
            holder.folderNameText.setText(folders.get(f_position).label);
            // The count is the number of distinct existing files found, which can be lower than
            // the folder's MediaStore row count.
            holder.countText.setText(videoPaths.size() + " Videos");
            // The listener captures the bind-time position; the folder label at that index is read
            // again when the ad finishes.
            holder.nextVideoLayout.setOnClickListener(new VideoFolderClickListener(this, f_position));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FolderViewHolder viewHolder;
        // viewType 1 comes from getItemViewType and selects the layout that has an ad banner
        // container.
        if (viewType == 1) {
            View item = inflater.inflate(R.layout.video_folder_item_ads, parent, false);
            viewHolder = new FolderViewHolder(item,true);
        } else {
            View item = inflater.inflate(R.layout.video_folder_item, parent, false);
            viewHolder = new FolderViewHolder(item,false);
        }
        lastViewHolder = viewHolder;
        return lastViewHolder;
    }


    public class FolderViewHolder extends RecyclerView.ViewHolder {

        TextView folderNameText;
        TextView countText;
        RelativeLayout nextVideoLayout;

        /**
         * The Boolean tells whether the ads layout was inflated; both layouts must contain the
         * folder name, count and next-video views looked up below.
         */
        public FolderViewHolder(View itemView, Boolean viewType) {
            super(itemView);
            if(viewType)
            {
                LinearLayout adBanner = itemView.findViewById(R.id.Ad_Banner_view);
            }
            ImageView imageView = itemView.findViewById(R.id.image_view);
            folderNameText = itemView.findViewById(R.id.folder_name);
            countText = itemView.findViewById(R.id.count_btn);
            nextVideoLayout = itemView.findViewById(R.id.next_video);

        }
    }
}
