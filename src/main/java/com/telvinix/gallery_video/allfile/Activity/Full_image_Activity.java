/*
 * Shows a list of image files full-screen in a swipeable ViewPager and can share the image
 * currently on screen. The launching Intent supplies a "list" of paths and a starting "pos".
 * ImagePagerAdapter renders that list, and the share button maps the pager's current item back
 * into the same list to find the file. Back, from either the system key or the on-screen button,
 * goes through AdsManager.showBackAd.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.ImagePagerAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;

import java.io.File;
import java.util.ArrayList;

public class Full_image_Activity extends AppCompatActivity {
    int startPosition;
    ImageView backButton;
    ArrayList<String> imagePaths;
    ImageView shareButton;
    private ViewPager viewPager;
    private Activity activity;

    @Override
    public void onBackPressed() {
        AdsManager.showBackAd(activity, AdConfig.getInstance(activity).isBackAds());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_image_);
        activity = this;
        AdsManager.getInstance(this).showBannerAdWithoutGate(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobBannerId, AdsManager.facebookBannerId);
        imagePaths = new ArrayList<>();
        imagePaths.clear();
        Intent i = getIntent();
        // This defaults to 0 when "pos" is missing. It is applied only after the adapter is set,
        // because the ViewPager has no pages to move to before then.
        startPosition = i.getIntExtra("pos", 0);

        String pathh = i.getStringExtra("path");
        // getExtras assumes the Intent carries extras; if it has none, this line throws a
        // NullPointerException.
        imagePaths = getIntent().getExtras().getStringArrayList("list");

        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share_img);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed keeps the on-screen back button on the same
                // back-ad path as the system back key.
                onBackPressed();
            }
        });


        viewPager = findViewById(R.id.fullscreenpager);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, imagePaths);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(startPosition);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = viewPager.getCurrentItem();

                String image_path = imagePaths.get(pos);
                String xxx = "" + image_path;
                File imageFileToShare = new File(image_path);

                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared in the manifest whose paths cover this file, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(Full_image_Activity.this, getApplicationContext().getPackageName() + ".provider", imageFileToShare);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, "Image Title");

                // The read grant lets the receiving app open the content URI without needing
                // storage permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(intent, "Share Image!"));

            }
        });

    }
}
