/*
 * Runs the third intro screen, which ActivityStart2 opens when startScreenCount is at least 3.
 * Native and banner ads load in onCreate. The start button plays a full-screen ad, and
 * onAdFinished then picks ActivityStart4 or the play screen. With a count of 3 this is the last
 * intro screen; with 4 or more, one more follows.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

public class ActivityStart3 extends AppCompatActivity {
    private Activity activity;
    private TextView startButton;

    private void initViews() {
        activity = this;
        startButton = findViewById(R.id.tvStart);
    }

    /**
     * Back does not call super. AdsManager.showBackAd takes over, and AdConfig tells it whether a
     * back ad is enabled.
     */
    @Override
    public void onBackPressed() {
        AdsManager.showBackAd(activity, AdConfig.getInstance(activity).isBackAds());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start3);
        // This call must follow setContentView so that tvStart is found, and precede the
        // AdsManager calls so that activity is not null.
        initViews();
        AdsManager.getInstance(activity).showNativeAd(findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);
        AdsManager.getInstance(activity).showBannerAd(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobBannerId, AdsManager.facebookBannerId);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AdsManager.mainAdFrequency is passed through as given. Navigation happens only
                // inside onAdFinished, so if that callback never fires, the user stays on this
                // screen.
                AdsManager.getInstance(activity).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = null;
                        // A fourth screen appears only with a limit of 4 or more, else the play
                        // screen opens.
                        if (AdsManager.startScreenCount >= 4) {
                            intent = new Intent(activity, ActivityStart4.class);
                        } else {
                            intent = new Intent(activity, Play_Screen_Activity.class);
                        }

                        startActivity(intent);

                    }
                }, false, AdsManager.mainAdFrequency);

            }
        });

    }
}
