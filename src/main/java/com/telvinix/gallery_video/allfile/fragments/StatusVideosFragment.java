/*
 * Lists the .mp4 files in WhatsApp's status folder as a two-column grid and, on a tap, opens the
 * file in Player_Activity after a full-screen ad call. setupViews binds the views and starts
 * LoadStatusTask, and swipe-to-refresh gives the fragment a new statusItems list and starts
 * another task. Each task reads the folder off the main thread into its own list. onPostExecute
 * then rebuilds statusPaths, creates a new ImageGridAdapter and attaches it with a new layout
 * manager.
 */
package com.telvinix.gallery_video.allfile.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvinix.gallery_video.allfile.Activity.Player_Activity;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.ImageGridAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.listener.OnImageClickListener;
import com.telvinix.gallery_video.allfile.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusVideosFragment extends Fragment {
    private File[] files;
    ArrayList<ImageItem> statusItems;
    RecyclerView statusList;
    private ImageGridAdapter adapter;
    private View rootView;
    private Context context;
    TextView noResultView;
    SwipeRefreshLayout swipeRefresh;
    private ProgressDialog progressDialog;
    /**
     * Shared by every load: each finished load clears and refills it, and the player receives this
     * list as its playlist.
     */
    ArrayList<String> statusPaths = new ArrayList<>();
    private void setupViews() {
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        statusList = rootView.findViewById(R.id.wp_videolist_view);
        noResultView = rootView.findViewById(R.id.tv_NoResult);
        statusItems = new ArrayList<>();
        LoadStatusTask loadVideosTask = new LoadStatusTask();
        loadVideosTask.execute();
        // A refresh swaps in a new list before it creates the task, so the new task captures that
        // new list.
        swipeRefresh.setOnRefreshListener(() -> {
            statusItems = new ArrayList<>();
            LoadStatusTask loadStatusTask = new LoadStatusTask();
            loadStatusTask.execute();
            // The refresh spinner is stopped right after the task starts, not when loading ends.
            swipeRefresh.setRefreshing(false);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_whatsapp_video_, container, false);
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        setupViews();
        return rootView;
    }
    private class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        // Each load fills and shows the list it was started with; a refresh starts a new list, so
        // an earlier load and the grid it set keep their own.
        private final ArrayList<ImageItem> statusItems = StatusVideosFragment.this.statusItems;

        @Override
        protected Void doInBackground(Void... voids) {
            // The folder's location depends on the Android version: below Android 11 (R) it sits
            // under WhatsApp/ at the storage root, and from R on it sits under
            // Android/media/com.whatsapp.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
                File f = new File(path);
                // listFiles returns null if the path is not a directory or cannot be read, and the
                // check below handles that case.
                files = f.listFiles();
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
                File f = new File(path);
                files = f.listFiles();
            }
            // Fetching the files
            statusItems.clear();
            // When there are no files, noResultView is left as it was, and the grid is still built
            // from the emptied list.
            if (files != null && files.length > 0) {
                // Files sort by pathname, and since they all share one folder, the order is by
                // file name.
                Arrays.sort(files); // Sort files in ascending order

                for (File file : files) {
                    // Skip hidden and empty files, keep only .mp4 files
                    if (!file.isHidden() && 0 < file.length()) {
                        if (Uri.fromFile(file).toString().endsWith(".mp4")) {
                            // Create an ImageItem using Uri and file path
                            ImageItem statusItem = new ImageItem(Uri.fromFile(file), file.getAbsolutePath(), file.getName());
                            statusItems.add(statusItem);
                            String statusArray = statusItems+"";
                        }

                    }

                }
                // On the main thread, set noResultView's visibility from whether statusItems is empty
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noResultView.setVisibility(statusItems.size() <= 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (statusItems != null){
                // statusPaths is rebuilt in the same order as statusItems, so a grid position is
                // also the index of that video in the playlist passed to the player.
                statusPaths.clear();
                for (int i=0;i<statusItems.size();i++){
                    statusPaths.add(statusItems.get(i).getPath());
                }
                String statusPath = statusPaths + "";
            }
            adapter = new ImageGridAdapter(context, statusItems, new OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    // The player is started from onAdFinished, so it opens only once the ads
                    // manager calls back.
                    AdsManager.getInstance(context).showFullScreenAd(new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(context, Player_Activity.class);
                            // statusItems here is the task's own list, the same list the adapter
                            // shows, so position picks out the tapped item.
                            intent.putExtra("status_path", statusItems.get(position).getPath());
                            intent.putExtra("status_title", statusItems.get(position).getName());
                            intent.putExtra("videourl", statusItems.get(position).getPath());
                            // The position is sent twice, as id and pos_playlist, and the path is
                            // also sent twice, as status_path and videourl.
                            intent.putExtra("id", position);
                            intent.putExtra("video", "video");
                            intent.putStringArrayListExtra("Video_play_list", statusPaths);
                            intent.putExtra("pos_playlist", position);
                            startActivity(intent);
                        }
                    }, false, AdsManager.innerAdFrequency);
                }
            });
            statusList.setAdapter(adapter);

            // A span count of 2 gives two columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

            statusList.setLayoutManager(gridLayoutManager);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
