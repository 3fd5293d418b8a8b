/*
 * Builds a one-column list of video folders from the device's MediaStore video index, with one
 * entry per folder name and one existing file path to stand for it. onCreateView inflates the
 * layout and starts LoadVideosTask, which reads the index off the main thread into titles, paths
 * and videoItems; onPostExecute then hands videoItems to VideoFolderAdapter on the main thread.
 * The four static lists are shared by every instance of the fragment: each load clears titleList
 * and selectedList and appends its results to titleHistory and pathHistory.
 */
package com.telvinix.gallery_video.allfile.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.VideoFolderAdapter;
import com.telvinix.gallery_video.allfile.model.LabelHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FolderFragment extends Fragment {
    /**
     * Column order matters: doInBackground reads index 0 as the folder name and index 1 as the
     * file path.
     */
    private static String[] projection = {
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA
    };
    private static List<String> titleList = new ArrayList<>();
    private static List<String> selectedList = new ArrayList<>();
    private static List<String> titleHistory = new ArrayList<>();
    private static List<String> pathHistory = new ArrayList<>();
    private RecyclerView videoList;
    private ArrayList<String> titles;
    private ArrayList<String> paths;
    private View rootView;
    private ArrayList<LabelHolder> videoItems;
    private Context context;
    VideoFolderAdapter adapter;
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_folder, container, false);
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        videoList = (RecyclerView) rootView.findViewById(R.id.videofolder_view);
        TextView noResultView = rootView.findViewById(R.id.no_file);
        // videoItems must exist before the task starts, because doInBackground appends to it and
        // onPostExecute passes it to the adapter.
        videoItems = new ArrayList<LabelHolder>();
        LoadVideosTask loadVideosTask = new LoadVideosTask();
        loadVideosTask.execute();
        return rootView;
    }
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // No selection or sort order is given, so every indexed video comes back in the
            // provider's default order, and the backward walk below decides which file stands for
            // each folder.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            titles = new ArrayList<String>(cursor.getCount());
            paths = new ArrayList<String>(cursor.getCount());
            Set<String> allTitles = new HashSet<String>();
            // Walk from the last row back, keeping the first existing file seen for each folder
            if (cursor.moveToLast()) {
                do {
                    String title = cursor.getString(cursor.getColumnIndex(projection[0]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                    File file = new File(path);
                    // A row whose file is gone from disk is skipped without marking its folder as
                    // seen, so an earlier row of the same folder can still supply it. For example,
                    // if the last row is Movies/a.mp4 but that file was deleted and an earlier row
                    // Movies/b.mp4 exists, Movies is listed with b.mp4. A folder with no existing
                    // files is left out.
                    if (file.exists() && !allTitles.contains(title)) {
                        titles.add(title);
                        paths.add(path);
                        allTitles.add(title);
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            if (titles == null) {
                titleList = new ArrayList<String>();
            }

            titleList.clear();
            selectedList.clear();
            // titles and paths were appended together, so index i in each describes the same
            // folder, and each pair becomes one LabelHolder.
            for (int i = 0; i < paths.size(); i++) {
                String videoItem = (String)paths.get(i);
                String videoTitle = (String) titles.get(i);
                LabelHolder labelHolder = new LabelHolder(videoTitle, 0, videoItem);
                videoItems.add(labelHolder);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapter = new VideoFolderAdapter(context, videoItems);

            videoList.setAdapter(adapter);
            // The static history lists are only appended to here, so each load, from any instance,
            // adds its folders again.
            titleHistory.addAll(titles);
            pathHistory.addAll(paths);
            // A span count of 1 lays the grid out as a single column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);

            videoList.setLayoutManager(gridLayoutManager);

        }

    }
}
