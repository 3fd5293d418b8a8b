/*
 * Shows the device's images grouped into folders by bucket name in a two-column grid, with search
 * input that narrows the shown folders by name. onCreateView wires both the EditText and the
 * SearchView to filterFolders and starts LoadImagesTask. That task shows the progress dialog,
 * builds folders from the MediaStore image index off the main thread, then creates the
 * FolderAdapter and dismisses the dialog. The folders field keeps the full grouped result, while
 * filtering builds a separate list for the adapter, so every query starts again from all folders.
 */
package com.telvinix.gallery_video.allfile.fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.FolderAdapter;
import com.telvinix.gallery_video.allfile.model.FileGroup;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {
    FolderAdapter adapter;
    private boolean folderFound;
    private RecyclerView folderList;
    private EditText searchEdit;
    private SearchView searchView;
    View rootView;
    Context context;
    private ArrayList<FileGroup> folders = new ArrayList<>();;
    private ProgressDialog progressDialog;

    /**
     * Matches on a case-insensitive substring of the folder name, so "cam" keeps "Camera" and
     * "WebCam", and an empty query matches every folder and restores the full list. When nothing
     * matches, only a toast is shown, and the adapter keeps the list it already had.
     */
    private void filterFolders(String query) {
        ArrayList<FileGroup> filteredFolders = new ArrayList<>();

        // Filter folders based on the search query
        for (FileGroup folder : folders) {
            // Check if the folder name contains the query (case-insensitive)
            if (folder.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredFolders.add(folder);
            }
        }

        // Update the RecyclerView with the filtered list
        if (filteredFolders.isEmpty()) {
            // If no results, notify the user
            Toast.makeText(context, "No Data Found..", Toast.LENGTH_SHORT).show();
        } else {
            adapter.updateFolders(filteredFolders); // Update adapter with filtered list
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.images_folder, container, false);
        context = getActivity();

        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        folderList = (RecyclerView) rootView.findViewById(R.id.imagefolder_view);
        TextView noResultView = rootView.findViewById(R.id.no_file);
        searchEdit = rootView.findViewById(R.id.edit_search);

// Add TextWatcher to filter folders as the user types
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke and uses the whole current text, not just the
                // range that changed.
                if (s != null) {
                    String query = s.toString();
                    filterFolders(query); // Filter and update the list
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        SearchManager searchManager = (SearchManager)context.getSystemService(
                Context.SEARCH_SERVICE);

        searchView = rootView.findViewById(R.id.search);
        // The searchable configuration is looked up for the component of the hosting activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // listening to search query text change
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting consumes the event and does nothing more, since onQueryTextChange has
                // already filtered for the same text.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter recycler view when text is changed
                filterFolders(newText);
                return true;
            }
        });
        // Load images
        new LoadImagesTask().execute();

        return rootView;
    }
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // A view made again (back from the back stack) loads the folders afresh.
            folders.clear();
            // folderFound is reset here because the matching loop below does not run for the first
            // row, when folders is still empty. After that, the loop sets it again on every row.
            folderFound = false;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // Newest images come first, so folders are ordered by their newest image and each
            // folder's file list runs from newest to oldest. For example, rows Camera/a,
            // Screenshots/b, Camera/c give [Camera: a, c] and then [Screenshots: b].
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int columnIndexFolder = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // Holds the position of the last match and is read only when folderFound is true.
            int folderIndex = 0; // Define folderIndex outside the loop

            while (cursor.moveToNext()) {

                String mArt = cursor.getString(columnIndex);
                // A linear scan over the folders found so far, where the first name equal to this
                // row's bucket wins.
                for (int folderindex = 0; folderindex < folders.size(); folderindex++) {
                    String foldername = "folder " + folders.get(folderindex).getName();
                    String foldernamedata = "cursor " + cursor.getString(columnIndexFolder);

                    // Images without a bucket are grouped in one folder named "".
                    if (folders.get(folderindex).getName().equals(cursor.getString(columnIndexFolder) == null ? "" : cursor.getString(columnIndexFolder))) {
                        folderFound = true;
                        folderIndex = folderindex; // Update the folderIndex when folder is found
                        break;
                    } else {
                        folderFound = false;
                    }
                }
                if (folderFound) {

                    // The folder's file list is copied, extended with this path and set back,
                    // rather than appended in place.
                    ArrayList<String> images = new ArrayList<>();
                    images.addAll(folders.get(folderIndex).getFiles());
                    images.add(mArt);
                    folders.get(folderIndex).setFiles(images);

                } else {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(mArt);
                    FileGroup folder = new FileGroup();
                    folder.setName(cursor.getString(columnIndexFolder) == null ? "" : cursor.getString(columnIndexFolder));
                    folder.setFiles(images);
                    folders.add(folder);
                }
            }
            cursor.close();
            for (int i = 0; i < folders.size(); i++) {
                for (int j = 0; j< folders.get(i).getFiles().size(); j++){
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The adapter starts with the full folders list, and filterFolders later replaces what
            // it shows through updateFolders.
            adapter = new FolderAdapter(context, folders);

            folderList.setAdapter(adapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

            folderList.setLayoutManager(gridLayoutManager);
            // The dialog is dismissed only while the activity is not finishing.
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.show();
        }

    }
}
