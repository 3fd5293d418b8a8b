/*
 * Shows status images from a fixed media folder on external storage in a two-column grid. On view
 * creation it finds its views and starts a background task. The task lists the folder and keeps
 * non-hidden, non-empty .png and .jpg files as ImageItem entries in the static images list. When
 * the task finishes, a new adapter is built over that list. Tapping an image shows a full-screen
 * ad, then opens Full_wp_Images with the position and path. Pulling to refresh swaps in a new list
 * and reruns the task.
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

import com.telvinix.gallery_video.allfile.Activity.Full_wp_Images;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.ImageGridAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.listener.OnImageClickListener;
import com.telvinix.gallery_video.allfile.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusImagesFragment extends Fragment {
    /**
     * Listing from the latest task run; File.listFiles gives null when the folder is missing or
     * unreadable.
     */
    private File[] statusFiles;
    private ImageGridAdapter adapter;
    View rootView;
    RecyclerView recyclerView;
    Context context;
    SwipeRefreshLayout swipeRefresh;
    TextView emptyView;
    /**
     * Public and static, so it outlives this fragment; the task appends to it and the click
     * handler reads it by position at tap time.
     */
    public static ArrayList<ImageItem> images;
    private ProgressDialog progressDialog;

    public StatusImagesFragment() {
        new String();
    }


    /**
     * Needs rootView already inflated, since every lookup goes through it.
     */
    private void setupViews() {
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swiperefresh);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.whatsapp_image_view);
        this.emptyView = (TextView) this.rootView.findViewById(R.id.tv_NoResult);


        // Starts the first load with an empty list, because the task only appends.
        images = new ArrayList<>();
        images.clear();
        new LoadStatusesTask().execute();

        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Swapping in a new list keeps a reload from appending duplicates; the old adapter
                // keeps the old list until onPostExecute builds a new one.
                images = new ArrayList<>();
                new LoadStatusesTask().execute();
                // The spinner is cleared as soon as the task is queued, not when loading ends.
                swipeRefresh.setRefreshing(false);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_whatsapp__image_, container, false);
        // The host Activity; the task later casts it to Activity to reach runOnUiThread.
        context = getActivity();

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        ProgressBar pb = rootView.findViewById(R.id.progress);
        setupViews();

        return rootView;
    }

    public class LoadStatusesTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void[] voids) {

            // Load Status Images

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
                File f = new File(path);
                statusFiles = f.listFiles();
            } else {
                String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
                File f = new File(path);
                statusFiles = f.listFiles();
            }

            // On a null or empty listing nothing is added, so the list stays empty and only the
            // adapter is built.
            if (statusFiles != null && statusFiles.length > 0) {
                // File compares by pathname, so entries come out in lexicographic path order.
                Arrays.sort(statusFiles);
                for (File file : statusFiles) {
                    if (!file.isHidden() && 0 < file.length()) {
                        // The suffix test is case-sensitive: "a.jpg" is kept, "a.JPG" is skipped.
                        if (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg")) {
                            ImageItem contentItem = new ImageItem(Uri.fromFile(file), file.getAbsolutePath(), file.getName());
                            images.add(contentItem);
                        }
                    }

                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (images.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                String s = "" + images.toString();
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground, and creates a fresh adapter on every load.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapter = new ImageGridAdapter(getContext(), images, new OnImageClickListener() {
                @Override
                public void onImageClick(final int position) {

                    // The viewer opens only from onAdFinished, so it waits for the ad to end.
                    AdsManager.getInstance(context)
                            .showFullScreenAd(new AdCallback() {
                                @Override
                                public void onAdFinished() {
                                    Intent intent = new Intent(getContext(), Full_wp_Images.class);
                                    intent.putExtra("pos", position);
                                    intent.putExtra("path", images.get(position).getPath());
                                    startActivity(intent);
                                }
                            }, false, AdsManager.mainAdFrequency);

                }
            });
            recyclerView.setAdapter(adapter);
            // Two columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

            recyclerView.setLayoutManager(gridLayoutManager);


        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
