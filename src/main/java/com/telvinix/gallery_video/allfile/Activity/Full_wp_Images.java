/*
 * Shows a set of images full screen in a swipeable pager and shares whichever image is on screen.
 * The image list is not passed in the intent. It is read from the static
 * StatusImagesFragment.images list, and the intent gives only the start index "pos" and a fallback
 * file "path". The system back key and the back button both go through AdsManager.showBackAd.
 * Share turns the file into a content URI through a FileProvider and opens a chooser.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.FullImagePagerAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.fragments.StatusImagesFragment;
import com.telvinix.gallery_video.allfile.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class Full_wp_Images extends AppCompatActivity {
    private Activity activity;

    ArrayList<ImageItem> images;
    private ViewPager viewPager;

    ImageView backButton;
    ImageView shareButton;
    int position;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether this screen closes is left to showBackAd,
        // with the flag read from AdConfig.
        AdsManager.showBackAd(activity, AdConfig.getInstance(activity).isBackAds());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_wp__images);
        activity = this;
        ViewGroup b = findViewById(R.id.la_ll_BannerContainer);
        AdsManager.getInstance(this).showBannerAdWithoutGate(b, AdsManager.admobBannerId, AdsManager.facebookBannerId);
        Intent iin = getIntent();
        position = iin.getIntExtra("pos",0);
        String path = iin.getStringExtra("path");

        // This is the fragment's static list itself, as that fragment last filled it, and "pos"
        // must be a valid index into it.
        images = StatusImagesFragment.images;

        backButton = findViewById(R.id.back_btn);
        shareButton =findViewById(R.id.share_img);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the list is null (the process was recreated), viewPager is never assigned and share
        // sends the "path" extra, the image that was tapped.
        if(images != null){
            String name =""+images.get(position).getName();
            viewPager = findViewById(R.id.fullscreenpager);
            FullImagePagerAdapter pagerAdapter = new FullImagePagerAdapter(this, images);
            viewPager.setAdapter(pagerAdapter);
            // The page is selected after the adapter is set, because a pager with no adapter has
            // no pages to select.
            viewPager.setCurrentItem(position);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPager and images are either both set or both null, since viewPager is
                // assigned only inside the images check. So the 0 here is never used as an index.
                int pos = viewPager == null ? 0 : viewPager.getCurrentItem();

                String path2 = images == null ? path : images.get(pos).getPath();
                File shareFile = new File(path2);
                String currentlyWatching=""+shareFile;
                // The authority is the package name plus ".provider". FileProvider throws
                // IllegalArgumentException if the file lies outside the paths that provider
                // declares.
                Uri contentUri = FileProvider.getUriForFile(Full_wp_Images.this, getApplicationContext().getPackageName() + ".provider", shareFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Image Title");
                // The flag lets the receiving app read the content URI without holding storage
                // permission itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share Image!"));
            }
        });

    }
}
