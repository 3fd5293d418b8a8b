/*
 * Builds a timeline of the device's videos. onCreate fills videoList from the MediaStore and keeps
 * only entries whose file exists on disk. Each kept entry is keyed by its file's last-modified
 * time, formatted to the minute, and the list is sorted newest first. The sorted list is then
 * mapped from position to key in dateByPosition and grouped into monthGroups, whose keys keep
 * first-seen order. Both the groups and their key set go to DateGroupAdapter.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.DateGroupAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.model.FolderEntry;
import com.telvinix.gallery_video.allfile.model.MediaDraft;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;



public class Timeline_Activity_ extends AppCompatActivity {


    private Activity hostActivity;

    /**
     * Timeline entries, each with a formatted time key and a file path; onCreate sorts them newest
     * first.
     */
    ArrayList<FolderEntry> timelineItems = new ArrayList<>();
    LinkedHashMap<Integer, String> dateByPosition = new LinkedHashMap<>();

    /**
     * Key order follows the sorted list, so the adapter receives groups from the newest time to
     * the oldest.
     */
    LinkedHashMap<String, List<FolderEntry>> monthGroups = new LinkedHashMap<>();

    RecyclerView recyclerView;


    /**
     * The pattern "dd MMM yyyy, hh : mm a" uses the 12-hour clock with an AM/PM marker and the
     * default locale. Two videos share a group only when their times format identically to the
     * minute.
     */
    private DateFormat dateFormat;
    private ProgressDialog progressDialog;
    private ArrayList<MediaDraft> videoList;
    ImageView backButton;


    /**
     * Adds the entry to the list under date, creating that list on first use. An entry already in
     * the list, as judged by contains, is not added again.
     */
    private void addToMonthGroup(String date, HashMap<String, List<FolderEntry>> monthGroup, FolderEntry timeItem) {
        List<FolderEntry> monthGroupItemList = monthGroup.get(date);
        if (monthGroupItemList == null) {
            monthGroupItemList = new ArrayList<>();
            monthGroupItemList.add(timeItem);
            monthGroup.put(date, monthGroupItemList);
        } else {
            if (!monthGroupItemList.contains(timeItem)) {
                monthGroupItemList.add(timeItem);
            }
        }
    }

    /**
     * Each row of the external video store becomes a MediaDraft with its bucket name and formatted
     * duration. A null cursor or zero rows leaves the list empty.
     */
    public void loadVideosFromMediaStore() {
        ContentResolver contentResolver = getContentResolver();
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // All columns are requested (null projection) with no filter and no sort order, so rows
        // arrive in the provider's default order; the later sort in onCreate sets the final order.
        Cursor cursor = contentResolver.query(videosUri, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            String videoTitle;
            String videoDuration;
            String videoUri;
            String bucketName;
            String videoDateModified;
            do {
                videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                videoDuration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                // DATA holds the file path, which is parsed into a Uri; onCreate turns that Uri
                // back into a string to open it as a File.
                videoUri = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                videoDateModified = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                MediaDraft videoModal = new MediaDraft();
                videoModal.setName(videoTitle);
                videoModal.setUri(Uri.parse(videoUri));

                videoModal.touch(videoDateModified);
                videoModal.setBucketName(bucketName);

                // A missing duration shows as "00:00"; otherwise the millisecond value is
                // formatted.
                if (videoDuration==null)
                    videoDuration="00:00";
                else
                    videoDuration = formatDuration(Long.parseLong(videoDuration));

                videoModal.setDuration(videoDuration);
                videoList.add(videoModal);

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();


        String AllList ="timeLineList : "+videoList.toString();

    }

    @SuppressLint("DefaultLocale")
    public String formatDuration(long duration) {
        int millis = (int) duration;
        int hours = millis / (1000 * 60 * 60);
        int minutes = (millis / (1000 * 60)) % 60;
        int seconds = (millis / 1000) % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
    @Override
    public void onBackPressed() {
        // Back is handed to AdsManager.showBackAd with the stored back-ads flag instead of calling
        // super.
        AdsManager.showBackAd(hostActivity, AdConfig.getInstance(hostActivity).isBackAds());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline__);

        hostActivity = this;



        AdsManager.getInstance(this).showNativeAd(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId,  AdSize2.SMALL);


        backButton = findViewById(R.id.back_btn);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading..");
        progressDialog.setCancelable(false);
        recyclerView = findViewById(R.id.timeline_Rview);
        dateFormat = new SimpleDateFormat("dd MMM yyyy, hh : mm a");

        // videoList must exist before loadVideosFromMediaStore runs, because that method appends
        // to it.
        videoList = new ArrayList<>();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadVideosFromMediaStore();


        for (MediaDraft fTime : videoList){

            // The time key comes from the file's own lastModified, not from the DATE_MODIFIED
            // column read earlier. Rows whose path no longer exists are dropped.
            File getLastModTime = new File(String.valueOf(fTime.uri));
            if(getLastModTime.exists()){
                FolderEntry timelineItem = new FolderEntry();
                long lastModified = getLastModTime.lastModified();


                Date dateObj = new Date(lastModified);
                timelineItem.key =  dateFormat.format(dateObj);
                String bucketName = fTime.bucketName;
                timelineItem.path = String.valueOf(fTime.uri);
                String duration = fTime.duration;
                String name = fTime.name;


                timelineItems.add(timelineItem);
            }
        }


        // Sorts newest first by mapping the sign of the lastModified difference to -1, 0 or 1.
        // With o1 at 2000 ms and o2 at 1000 ms, l is 1000, so o1 sorts first. Each comparison
        // reads both files' times again.
        Collections.sort(timelineItems, new Comparator<FolderEntry>() {
            @Override
            public int compare(FolderEntry o1, FolderEntry o2) {
                File f1 = new File(o1.path);
                File f2 = new File(o2.path);
                long l = f1.lastModified() - f2.lastModified();
                if (l > 0)
                    return -1;
                if (l == 0)
                    return 0;
                else
                    return 1;
            }
        });

        dateByPosition = new LinkedHashMap<>();
        for (int i = 0; i < timelineItems.size(); i++) {
            dateByPosition.put(i, timelineItems.get(i).key);
        }

        monthGroups = new LinkedHashMap<>();
        // Walks positions in sorted order: a key seen for the first time starts a new list, and
        // later entries with the same key go through addToMonthGroup.
        for (HashMap.Entry<Integer, String> entity : dateByPosition.entrySet()) {
            int position = entity.getKey();
            String monthName = entity.getValue();
            if (monthGroups.containsKey(monthName)) {
                addToMonthGroup(monthName, monthGroups, timelineItems.get(position));
            } else {
                List<FolderEntry> monthGroupItem = new ArrayList<>();
                monthGroupItem.add(timelineItems.get(position));
                monthGroups.put(monthName, monthGroupItem);
            }
        }


        Set<String> dateList = monthGroups.keySet();


        String mainList = "timeLineList : "+videoList;
        String str = "dateList : "+ dateByPosition ;
        String monthStrList = "monthList : "+monthGroups;
        // The adapter receives the key set as a live view of monthGroups, in the same newest-first
        // order.
        DateGroupAdapter dateGroupAdapter = new DateGroupAdapter(this, monthGroups, dateList);
        recyclerView.setAdapter(dateGroupAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }


}
