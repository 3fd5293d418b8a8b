/*
 * Lists the videos of one media-store bucket, named by the "vid" extra, in a RecyclerView that
 * switches between one and two columns and can be re-sorted by title, file time or file size.
 * loadVideos reads the bucket's rows into videoList as MediaItem objects. buildPlaylist then
 * copies their URI strings into videoPaths, and refreshAdapter builds a fresh VideoListAdapter
 * over videoList. videoPaths has to keep the same order as videoList, because a tapped position is
 * handed to Player_Activity as an index into videoPaths, so each sort and delete rebuilds it
 * before the screen is refreshed. Back presses go to AdsManager, and a tapped video is opened from
 * the full-screen ad's finish callback.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.VideoListAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.listener.PositionListener;
import com.telvinix.gallery_video.allfile.model.MediaItem;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Video_list_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    private VideoListAdapter videoAdapter;
    /**
     * The same list object is passed to each adapter that refreshAdapter builds, and sorting and
     * removal change it in place.
     */
    private ArrayList<MediaItem> videoList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Scratch reference that loadVideos reuses for the row being built; after loading it points at
     * the last row added.
     */
    private MediaItem currentVideo;
    ImageView sortButton, gridButton, backButton;
    TextView titleView;
    /**
     * URI strings in the same order as videoList; Player_Activity receives this list together with
     * the tapped index into it.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * True means one column; the grid button flips it, and refreshAdapter passes it to each new
     * adapter.
     */
    Boolean isListMode = true;
    /**
     * Set at the start of onCreate, before the banner ad call and back handling read it.
     */
    private Activity activity;

    @Override
    public void onBackPressed() {
        AdsManager.showBackAd(activity, AdConfig.getInstance(activity).isBackAds());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_);
        activity=Video_list_Activity.this;
        // Both ad calls come after setContentView because their containers are looked up by id in
        // that layout.
        AdsManager.getInstance(Video_list_Activity.this).showNativeAd(findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);//ADS ID
        AdsManager.getInstance(activity).showBannerAd(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobBannerId, AdsManager.facebookBannerId);//ADS ID

        //find the ids
        initViews();
        progressDialog = new ProgressDialog(Video_list_Activity.this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);

        // back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the on-screen back button through the same ad-gated back handling as the
                // system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Binds the views, loads the bucket named by the "vid" extra, which also becomes the title,
     * and installs the list/grid and sort handlers. videoList is cleared first so it holds only
     * this bucket's rows, even if this runs again.
     */
    private void initViews() {
        GridLayoutManager layoutManager;
        String name;
        recyclerView = findViewById(R.id.single_video_list_view);
        gridButton = findViewById(R.id.grid_btn);
        sortButton = findViewById(R.id.sort_btn);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title);
        videoList.clear();
        name = (getIntent().getStringExtra("vid"));
        titleView.setText(name);

        String w = "" + name;

        // loadVideos fills videoList, builds videoPaths and attaches the adapter; the rows appear
        // once the layout manager below is set.
        loadVideos(name);

        // A single column matches the starting isListMode value of true.
        layoutManager = new GridLayoutManager(this, 1);

        recyclerView.setLayoutManager(layoutManager);

        //GridView
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridLayoutManager layoutManager1;
                // Each tap flips between a two-column grid and a one-column list. A new adapter is
                // built because VideoListAdapter receives the mode in its constructor.
                if (isListMode) {
                    isListMode = false;
                    layoutManager1 = new GridLayoutManager(Video_list_Activity.this, 2);
                } else {
                    isListMode = true;
                    layoutManager1 = new GridLayoutManager(Video_list_Activity.this, 1);
                }
                recyclerView.setLayoutManager(layoutManager1);
                refreshAdapter();
            }
        });

        //sorting
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(Video_list_Activity.this, v);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.sorting_menu, popup.getMenu());
                PopupWindow popupWindow = new PopupWindow(Video_list_Activity.this);
                popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each sort reorders videoList in place, then rebuilds videoPaths so the
                        // indices sent to the player match the new order, then redraws.
                        switch (item.getItemId()) {
                            case R.id.name:
                                //sort by name in ascending
                                Collections.sort(videoList, new Comparator<MediaItem>() {
                                    @Override
                                    public int compare(MediaItem t, MediaItem t1) {
                                        return t.getName().compareTo(t1.getName());
                                    }
                                });
                                buildPlaylist();
                                refreshAdapter();
                                return true;
                            case R.id.date:
                                //sort by date in ascending
                                Collections.sort(videoList, new Comparator<MediaItem>() {
                                    // A path whose file is missing reports a lastModified of 0, so
                                    // it sorts first.
                                    @Override
                                    public int compare(MediaItem t, MediaItem t1) {
                                        // dateModified holds month-first text, so the files' own times are compared
                                        return Long.compare(new File(t.getFilePath()).lastModified(), new File(t1.getFilePath()).lastModified());
                                    }
                                });
                                buildPlaylist();
                                refreshAdapter();
                                return true;
                            case R.id.size:
                                //sort by size in ascending
                                Collections.sort(videoList, new Comparator<MediaItem>() {
                                    // A missing file reports a length of 0, so it sorts first.
                                    @Override
                                    public int compare(MediaItem t, MediaItem t1) {
                                        // sizeMb holds the rounded megabyte text, so the files' own lengths are compared
                                        return Long.compare(new File(t.getFilePath()).length(), new File(t1.getFilePath()).length());
                                    }
                                });
                                buildPlaylist();
                                refreshAdapter();
                                return true;
                            // Any other menu item counts as handled and leaves the order
                            // unchanged.
                            default:
                                return true;
                        }
                    }
                });

                //displaying the popup
                popup.show();
            }
        });
    }

    /**
     * Rebuilds videoPaths from videoList, one URI string per item in the same order. It has to run
     * after any change to videoList's contents or order.
     */
    private void buildPlaylist() {
        videoPaths.clear();
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                videoPaths.add(videoList.get(i).getUri().toString());
            }
            String w = "" + videoPaths;
        }
    }

    /**
     * Deletes the media-store row in the external files collection whose DATA column equals the
     * file's absolute path. If the file still exists after the first delete, the same request is
     * sent once more. Success is judged only by whether the file is gone from disk, not by the row
     * count that delete returns.
     */
    public static boolean deleteFile(Context context, File file) {
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selectionArgs);

        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }

        //returning true if they are deleted
        return !file.exists();
    }

    /**
     * Builds a new adapter over videoList with the current mode plus delete and tap callbacks, and
     * replaces whatever adapter the RecyclerView had.
     */
    private void refreshAdapter() {
        videoAdapter = new VideoListAdapter(this, isListMode, videoList, new PositionListener() {

            //delete listener
            @Override
            public void onDeleteConfirmed(int position) {
                // The Uri was set from the DATA path in loadVideos, and its path part names the
                // file given to deleteFile.
                final File fdelete = new File(videoList.get(position).getUri().getPath());
                Boolean isTrue = deleteFile(Video_list_Activity.this, fdelete);
                if (isTrue) {
                    // The row is dropped only after the file is confirmed gone. Removing it,
                    // rebuilding videoPaths and notifying keep the list, the playlist and the
                    // screen in step. On failure nothing changes and no message appears.
                    videoList.remove(position);
                    buildPlaylist();
                    videoAdapter.notifyDataSetChanged();
                    Toast.makeText(Video_list_Activity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPositionSelected(int position) {
                // The player is started from onAdFinished, so it opens after the full-screen ad
                // step run with mainAdFrequency.
                AdsManager.getInstance(activity).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished()
                    {
                        Intent intent = new Intent(Video_list_Activity.this, Player_Activity.class);
                        // If a Player_Activity is already in the task, CLEAR_TOP closes the
                        // activities above it instead of stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //start playing the video currently clicked
                        intent.putStringArrayListExtra("Video_play_list", videoPaths);
                        //pass the position of video clicked
                        intent.putExtra("pos_playlist", position);
                        startActivity(intent);
                    }
                },false,AdsManager.mainAdFrequency);
            }

        });
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Queries the external video collection for rows whose bucket_display_name equals name, turns
     * each row into a MediaItem appended to videoList, and closes the cursor. It then rebuilds
     * videoPaths and the adapter. With a null cursor or no rows nothing is added, but the playlist
     * and adapter are still rebuilt.
     */
    public void loadVideos(String name) {

        // One formatter serves every row, using the device's default time zone.
        SimpleDateFormat simple = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name =?", new String[]{name}, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    int sizevideo = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    int modifiedDate = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                    int resolution = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
                    int id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    DecimalFormat df = new DecimalFormat("##.##");
                    // SIZE is in bytes and is divided by 1,000,000. For example, 15,728,640 bytes
                    // gives 15.72864, which the ##.## pattern shows as 15.73.
                    float size = cursor.getFloat(sizevideo);
                    size = size / 1000000;
                    String new_size = df.format(size);

                    // Fields are filled as follows: sizeMb holds the megabyte text, dateModified holds
                    // the formatted modified time, resolution holds the resolution, and duration
                    // holds the duration text.
                    currentVideo = new MediaItem();
                    currentVideo.setName(title);
                    currentVideo.setFilePath(cursor.getString(columnIndexData));
                    // The URI is parsed from the plain DATA path, so it has no scheme;
                    // buildPlaylist sends this string to the player.
                    currentVideo.setUri(Uri.parse(path));
                    currentVideo.setSizeMb(new_size);
                    // update receives the row's _ID as text.
                    currentVideo.update(cursor.getString(id));
                    // date_modified is stored in seconds
                    currentVideo.setDateModified(simple.format(cursor.getLong(modifiedDate) * 1000L));
                    currentVideo.setResolution(cursor.getString(resolution));

                    // A missing duration shows as 00:00. Otherwise the millisecond text is parsed
                    // and passed to formatDuration.
                    if (duration == null) {
                        currentVideo.setDuration("00:00");
                    } else {
                        long durationMillis = Long.valueOf(duration);
                        currentVideo.setDuration(formatDuration(durationMillis));
                    }
                    videoList.add(currentVideo);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        buildPlaylist();
        refreshAdapter();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, drops leftover milliseconds, and shows
     * hours only when there is at least one. For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min
     * and 5 s, so "01:02:05", while 125,000 ms gives "02:05".
     */
    public String formatDuration(long d) {
        // The value has to fit in an int of milliseconds, up to about 24.8 days, for this cast to
        // keep it intact.
        int duration = (int) d;
        int h = duration / 3600000;
        int m = (duration / 60000) % 60;
        int s = (duration % 60000) / 1000;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }
}
