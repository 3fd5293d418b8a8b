/*
 * Shows a final screen with a native ad and a banner ad, and on back finishes it together with the
 * activities below it.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

public class Thankyouactivity extends AppCompatActivity {

    private Activity activity;


    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyouactivity);
        activity = this;

        // The flag is set to true only around these two calls and is reset to false right after
        // them.
        AdsManager.nativeLoadingInProgress = true;
        AdsManager.getInstance(this).showNativeAd(findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId,  AdSize2.DEFAULT);
        AdsManager.getInstance(activity).showBannerAd(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobBannerId, AdsManager.facebookBannerId);


        AdsManager.nativeLoadingInProgress = false;
    }



}
