/*
 * Binds videos as list or grid rows and serves the static helpers used by the row menu listeners.
 * The constructor stores its list in the static videoList, so MenuItemListener reads the list of
 * the adapter constructed last. Row clicks go to the PositionListener, while the menu button opens
 * a popup through MenuClickListener, whose dialogs use setDialogGravity, stripExtension,
 * formatFileSize, concatNames and renameFile defined here.
 */
package com.telvinix.gallery_video.allfile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.listener.PositionListener;
import com.telvinix.gallery_video.allfile.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Static and replaced by each new adapter; the menu listeners index into it with bind-time
     * positions.
     */
    public static ArrayList<MediaItem> videoList;
    Boolean listMode = true;
    LayoutInflater inflater;
    Context context;
    private VideoViewHolder lastViewHolder;
    PositionListener itemListener;
    private int viewType = 1;

    /**
     * Returns a new builder that already holds path, so callers can append more path segments.
     */
    public static StringBuilder createBuilder(String path) {
        StringBuilder builder = new StringBuilder();
        builder.append(path);
        return builder;
    }

    /**
     * Returns the dialog's window so a caller can chain further window settings such as the
     * background.
     */
    public static Window setDialogGravity(AlertDialog dialog, int gravity) {
        dialog.getWindow().setGravity(gravity);
        return dialog.getWindow();
    }

    /**
     * Cuts at the last dot: "a.tar.gz" gives "a.tar", "clip" stays "clip", and ".hidden" gives "".
     */
    public static String stripExtension(String str) {
        int pos = str.lastIndexOf(".");
        if (pos != -1) {
            return str.substring(0, pos);
        } else {
            return str;
        }
    }
    /**
     * Renames inside the file's own directory and returns true only when the rename on disk
     * succeeds. An existing target or a failed rename shows a toast and returns false. The file
     * must have a parent directory, since getParentFile is dereferenced.
     */
    public static boolean renameFile(File file, String newName, Context context) {

        String path = file.getParentFile().getAbsolutePath();
        final String oldFileName = file.getAbsolutePath();
        final File newFile = new File(path + "/" + newName);

        if (newFile.exists()) {
            Toast.makeText(context, "File already exists...", Toast.LENGTH_SHORT).show();
        } else {
            //Rename
            if (file.renameTo(newFile)) {
                // The old path's MediaStore row is removed and a scan of the new file is
                // requested, so the media index drops the old name and can list the new one.
                context.getApplicationContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(newFile));
                context.getApplicationContext().sendBroadcast(intent);
                return true;
            } else {
                Toast.makeText(context, "Oops! rename failed", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
    public VideoListAdapter(Context context, Boolean listMode, ArrayList<MediaItem> videoList, PositionListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
        this.videoList = videoList;
        inflater = LayoutInflater.from(context);
        this.listMode = listMode;

    }

    @Override
    public void onBindViewHolder(VideoListAdapter.VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The getters read the texts Video_list_Activity.loadVideos fills in.
        holder.durationText.setText("Duration: " + videoList.get(position).getDuration());

        // Loads the thumbnail straight from the file path at 153 by 160 pixels, cropped to fill,
        // and skips Glide's memory cache.
        Glide.with(context).load("file://" + videoList.get(position).getFilePath())
                .apply(new RequestOptions().override(153, 160).centerCrop().dontAnimate().skipMemoryCache(true))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

        holder.sizeText.setText((videoList.get(position).getSizeMb()) + "MB");
        holder.titleText.setText("" + videoList.get(position).getName());
        holder.resolutionText.setText("Resolution: " + videoList.get(position).getResolution());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the bind-time position, which the listener uses to pick the item.
                itemListener.onPositionSelected(position);
            }
        });

        // A new MenuClickListener per bind ties the popup to this holder's menu button and this
        // position.
        holder.menuButton.setOnClickListener(new MenuClickListener(this,holder,position));
    }

    @SuppressLint("InflateParams")
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder viewHolder;

        // List rows of type 1 (see getItemViewType) use the ads layout; grid mode has one layout.
        if (listMode) {
            if (viewType == 1) {
                View item = inflater.inflate(R.layout.video_list_ads, parent, false);
                viewHolder = new VideoViewHolder(item,true);
            } else {
                View item = inflater.inflate(R.layout.video_list, parent, false);
                viewHolder = new VideoViewHolder(item,false);
            }
        } else {
            View item = inflater.inflate(R.layout.video_grid, parent, false);
            viewHolder = new VideoViewHolder(item,false);
        }
        lastViewHolder = viewHolder;
        return lastViewHolder;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1, 4, 7 and so on give 1: for 7, (7 - 1) % 3 == 0; position 0 gives 0.
        if (position == 1) {
            return 1;
        } else if ((position -1 )%3 == 0 && position != 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String concatNames(String name1, String name2) {
        return name1 + name2;
    }
    /**
     * Formats a size with at most two decimals: 512 bytes gives "512.0B", 1536 bytes gives
     * "1.5KB", and 5,242,880 bytes gives "5.0MB".
     */
    public static String formatFileSize(File file) {

        if (!file.isFile()) {
            return "Unknown";
        }
        // Held as a double so the divisions below keep their fractions.
        double bytes = file.length();
        String suffix;
        String value;

        if (bytes < 1024) {
            value = String.valueOf(bytes);
            suffix = "B";
        } else if (bytes < 1024 || bytes >= 1024 * 1024) {
            // Sizes from 1,048,576 bytes upward are shown in MB: multiplying by 100, rounding and
            // dividing by 100.0 keeps two decimals.
            value = String.valueOf(Math.round((bytes / (1024 * 1024)) * 100) / 100.0);
            suffix = "MB";
        }
        else {
            // Sizes from 1024 up to just below 1,048,576 bytes are shown in KB.
            value = String.valueOf(Math.round((bytes / 1024) * 100) / 100.0);
            suffix = "KB";
        }
        return value.concat(suffix);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView durationText;
        TextView sizeText;
        TextView titleText;
        TextView resolutionText;

        ImageView menuButton;

        /**
         * The Boolean tells whether the ads layout was inflated; every layout used must contain
         * the thumbnail, duration, size, title, menu and resolution views.
         */
        public VideoViewHolder(View itemView, Boolean viewType) {
            super(itemView);
            if(viewType) {
                LinearLayout adBanner = itemView.findViewById(R.id.Ad_Banner_view);
            }
            thumbnail = itemView.findViewById(R.id.img_view);
            durationText = itemView.findViewById(R.id.duration_btn);
            sizeText = itemView.findViewById(R.id.size);
            titleText = itemView.findViewById(R.id.title);
            menuButton = itemView.findViewById(R.id.menu);
            resolutionText = itemView.findViewById(R.id.resolution);
        }

    }
}
