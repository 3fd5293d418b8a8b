/*
 * Runs the first intro screen. onCreate loads a native ad and a banner ad. The start button plays
 * a full-screen ad, and its finish callback opens the next intro screen or the play screen, chosen
 * by AdsManager.startScreenCount. Pressing back opens an exit dialog instead of leaving; its exit
 * button plays a full-screen ad and then opens Thankyouactivity. initViews sets the activity field
 * that every AdsManager call receives, so it must run before any of those calls.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

public class ActivityStart1 extends AppCompatActivity {
    /**
     * Holds this activity for the AdsManager calls; it stays null until initViews runs.
     */
    private Activity activity;
    private TextView startButton;

    private void initViews() {
        activity = this;
        startButton = findViewById(R.id.tvStart);
    }


    /**
     * Sets the dialog window's gravity and returns that same window, so the caller can go on
     * styling it in one expression.
     */
    public static Window setDialogGravity(AlertDialog dialog, int gravity) {
        dialog.getWindow().setGravity(gravity);
        return dialog.getWindow();
    }

    /**
     * This method does not call super, so back never finishes this screen directly; the user can
     * only leave through the dialog's exit button.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exitdialog, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated exitdialog layout supply the whole
        // visible shape of the dialog.
        setDialogGravity(dialog, Gravity.CENTER).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView retry = dialogView.findViewById(R.id.home);
        TextView close = dialogView.findViewById(R.id.exit);
        AdsManager.getInstance(activity).showNativeAd(dialogView.findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);

        // The home button only closes the dialog and leaves the user on this screen.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the ad call, so it is gone whatever the ad does.
                // Thankyouactivity opens only from onAdFinished.
                AdsManager.getInstance(activity).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(ActivityStart1.this, Thankyouactivity.class);
                        startActivity(intent);
                    }
                }, false, AdsManager.mainAdFrequency);
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start1);
        initViews();
        AdsManager.getInstance(activity).showNativeAd(findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);
        AdsManager.getInstance(activity).showBannerAd(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobBannerId, AdsManager.facebookBannerId);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdsManager.getInstance(activity).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = null;
                        // startScreenCount sets how many intro screens are shown; below 2 this first
                        // screen jumps straight to the play screen.
                        if (AdsManager.startScreenCount >= 2) {
                            intent = new Intent(activity, ActivityStart2.class);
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
