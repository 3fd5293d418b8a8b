/*
 * Runs the home screen. onCreate loads a native ad and a banner ad, asks for storage access if
 * either permission is missing, and then wires the start button. The start button and the exit
 * button of the back-press dialog both go through AdsManager.showFullScreenAd and act only in its
 * onAdFinished callback, opening the play screen or the thank-you screen. When the system asks for
 * a rationale, permission requests go through a dialog whose Cancel finishes the activity.
 * hostActivity is set in onCreate and is used by the AdsManager calls in the click handlers.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

/**
 * Home screen. It shows native and banner ads and asks for storage access. The start button shows
 * a full-screen ad, then opens the play screen or asks for permission again.
 */
public class Start_Screen_Activity extends AppCompatActivity implements View.OnClickListener {

    private Activity hostActivity;
    LinearLayout startButton;

    private void setupStartButton() {
        startButton = findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);
    }

    /**
     * Does nothing when both permissions are already granted. When the system wants a rationale
     * for either permission, a non-cancelable dialog explains it first. Otherwise, on API 23 and
     * up, both permissions are requested directly with request code 1002; below API 23 no request
     * is made.
     */
    private void requestStoragePermission() {
        if (!hasStoragePermission()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permission needed");
                builder.setMessage("Storage permission is needed to read WhatsApp Media");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", (dialog, which) -> this.onStoragePermissionConfirmed(dialog, which));
                builder.setNegativeButton("Cancel", (dialog, which) -> this.onStoragePermissionCancelled(dialog, which));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
            }
        }
    }

    /**
     * Both read and write access must be granted.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * OK repeats the same two-permission request under code 1002, and the button press closes the
     * dialog on its own.
     */
    private void onStoragePermissionConfirmed(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
        }
    }

    /**
     * Cancel closes both the dialog and the home screen, so declining the rationale leaves this
     * activity.
     */
    private void onStoragePermissionCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Sets the gravity of the dialog's window and returns that same window, so the caller can
     * chain further window settings.
     */
    public static Window setDialogGravity(AlertDialog alertDialog, int verticalPosition) {
        alertDialog.getWindow().setGravity(verticalPosition);
        return alertDialog.getWindow();
    }

    /**
     * Back never closes this screen directly because super is not called; an exit dialog built
     * from R.layout.exitdialog is shown instead. Home only dismisses it. Exit dismisses it, shows
     * a full-screen ad and then opens the thank-you screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.exitdialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        // A transparent background leaves only the custom layout visible.
        setDialogGravity(dialog, Gravity.CENTER).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView home = v.findViewById(R.id.home);
        TextView exit = v.findViewById(R.id.exit);

        // The native ad goes into the dialog's own container, found in the inflated view after the
        // dialog is shown.
        AdsManager.getInstance(hostActivity).showNativeAd(v.findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdsManager.getInstance(hostActivity).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent  = new Intent(Start_Screen_Activity.this, Thankyouactivity.class);
                        startActivity(intent);
                    }
                }, false, AdsManager.mainAdFrequency);


            }
        });
    }

    @Override
    public void onClick(View view) {
        // The ad runs first, and the permission check waits for onAdFinished. If access is still
        // missing, the request is repeated and the play screen does not open on that tap.
        if (view.getId() == R.id.start_btn) {
            AdsManager.getInstance(hostActivity).showFullScreenAd(new AdCallback() {
                @Override
                public void onAdFinished() {
                    if (!hasStoragePermission()) {
                        requestStoragePermission();
                    }
                    else {
                        startActivity(new Intent(Start_Screen_Activity.this, Play_Screen_Activity.class));

                    }

                }
            }, false, AdsManager.mainAdFrequency);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start__screen_);

        hostActivity = this;

        AdsManager.getInstance(this).showNativeAd(findViewById(R.id.la_ll_AdContainer), AdsManager.admobNativeId, AdsManager.facebookNativeId,  AdSize2.DEFAULT);
        AdsManager.getInstance(hostActivity).showBannerAd(findViewById(R.id.la_ll_BannerContainer), AdsManager.admobBannerId, AdsManager.facebookBannerId);


        // Asked on every creation while access is missing, including when a rotation recreates the
        // activity.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }

        setupStartButton();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 200 && grantResults.length > 0) {
            int cameraResult = grantResults[0];
        }
    }

}
