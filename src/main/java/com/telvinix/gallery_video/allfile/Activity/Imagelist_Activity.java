/*
 * Shows the images of one folder as a two-column grid. The folder name and the image path list
 * arrive as the intent extras "name" and "images". In onCreate, setupImageList must run after
 * setContentView because it looks up views. It must also run before the back listener is attached,
 * because it assigns backButton. Back presses go through AdsManager.showBackAd.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.ImageListAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

import java.util.ArrayList;

public class Imagelist_Activity extends AppCompatActivity  {
    private Activity activity;

    private ArrayList<String> imagePaths;
    private ImageListAdapter adapter;
    RecyclerView recyclerView;
    ImageView backButton;
    TextView titleView;

    private void setupImageList() {
        // folder name, shown as the title
        String folder = getIntent().getStringExtra("name");

        // When the "images" key is absent the list is null, no adapter is set, and the grid stays
        // empty under the title.
        imagePaths = getIntent().getExtras().getStringArrayList("images");
        recyclerView =findViewById(R.id.single_image_list_view);

        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title);
        titleView.setText(folder);

        // Span count 2 gives two columns, so paths at index 0 and 1 fill the first row, 2 and 3
        // the second, and so on.
        GridLayoutManager gm = new GridLayoutManager(Imagelist_Activity.this, 2);
        recyclerView.setLayoutManager(gm);


        if(imagePaths != null) {
            adapter = new ImageListAdapter(Imagelist_Activity.this, imagePaths);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on showBackAd.
        AdsManager.showBackAd(activity, AdConfig.getInstance(activity).isBackAds());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagelist_);
        activity = this;
        ViewGroup b = findViewById(R.id.la_ll_BannerContainer);
        // A small native ad goes into the container whose id says banner.
        AdsManager.getInstance(this).showNativeAd(b, AdsManager.admobNativeId,AdsManager.facebookNativeId,AdSize2.SMALL);

        // This must run before the listener below, which would otherwise be attached to a null
        // backButton.
        setupImageList();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
