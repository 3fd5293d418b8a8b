/*
 * Start screen with play, share and rate buttons, a privacy policy link, ads, and a storage
 * permission request on launch. The activity is the click listener for all three buttons and
 * dispatches by view id in onClick. Play shows a full-screen ad and opens MainActivity from the ad
 * callback. Back shows an exit dialog only when AdsManager.startScreenCount is 0, and otherwise
 * hands off to AdsManager.showBackAd. The permission request uses code 1002, and on API 23 and
 * above it is made either directly or from the OK button of a rationale dialog.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;

public class Play_Screen_Activity extends AppCompatActivity implements View.OnClickListener {
    private String privacyUrl;
    private Activity activity;

    LinearLayout playButton;
     LinearLayout shareButton;
     LinearLayout rateButton;

     TextView privacyPolicyView;
    /**
     * Each button gets this activity as its listener, so a new button also needs its id added to
     * the switch in onClick.
     */
    private void setupButtons(){
        playButton = findViewById(R.id.play_btn);
        shareButton =findViewById( R.id.share_btn);
        rateButton =findViewById( R.id.rate_btn);
        playButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);



    }

    /**
     * Nothing happens when both permissions are granted. If the system says a rationale is due for
     * either permission, a non-cancelable dialog is shown whose OK asks again and whose Cancel
     * closes the screen. Otherwise the request is made at once.
     */
    private void requestStoragePermission() {

        if (!hasStoragePermission()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                        .setTitle("Permission needed")
                        .setMessage("Storage permission is needed to read WhatsApp Media")
                        .setCancelable(false)
                        .setPositiveButton("OK", (d, which) -> onPermissionDialogOk(d, which))
                        .setNegativeButton("Cancel", (d, which) -> onPermissionDialogCancel(d, which));
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // No explanation needed; request the permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Below API 23 no runtime request is made, since those versions grant
                    // permissions at install.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
                }
            }
        }
    }

    private boolean hasStoragePermission() {

        // Both permissions must be granted. If either one is missing this returns false and a new
        // request is made.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The AlertDialog dismisses itself when its button is pressed, so only the request is made
     * here. The request code is the same 1002 as the direct path.
     */
    private void onPermissionDialogOk(DialogInterface d, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
        }
    }

    private void onPermissionDialogCancel(DialogInterface d, int which) {
        // Declining the rationale closes this start screen.
        d.dismiss();
        finish();
    }

    /**
     * Gravity is set on the dialog's window, which is then returned for chaining, as onBackPressed
     * does with setBackgroundDrawable. The dialog must be created first so that getWindow is not
     * null.
     */
    public static Window setDialogGravity(final AlertDialog dialog, int gravity) {
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        return dialog.getWindow();
    }
    @Override
    public void onBackPressed() {
        // When startScreenCount is 0, back shows an exit dialog. Any other value hands back
        // navigation to AdsManager.
        if (AdsManager.startScreenCount == 0) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.exitdialog, null);
            alertDialogBuilder.setView(inflate);
            final AlertDialog open = alertDialogBuilder.create();
            // The window background is fully transparent, so only the inflated layout's own
            // background shows around the dialog.
            setDialogGravity(open, Gravity.CENTER).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            open.show();

            // These views are found in the inflated dialog layout, not in the activity's content
            // view.
            TextView home = (TextView) inflate.findViewById(R.id.home);
            TextView exit = (TextView) inflate.findViewById(R.id.exit);
            ViewGroup b = inflate.findViewById(R.id.la_ll_AdContainer);
            // activity is assigned in onCreate, which runs before any back press can arrive.
            AdsManager.getInstance(activity).showNativeAd(b, AdsManager.admobNativeId, AdsManager.facebookNativeId, AdSize2.DEFAULT);
            home.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Home just closes the dialog and stays on this screen.
                    open.dismiss();
                }
            });


                exit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        open.dismiss();
                        // The dialog is dismissed before the ad starts. Thankyouactivity is
                        // started only from the ad's finish callback, and this activity is not
                        // finished here.
                        AdsManager.getInstance(activity).showFullScreenAd(new AdCallback() {
                            @Override
                            public void onAdFinished() {
                                Intent intent = new Intent(Play_Screen_Activity.this, Thankyouactivity.class);
                                startActivity(intent);
                            }
                        }, false, AdsManager.mainAdFrequency);
                    }
                });

        } else {
            AdsManager.showBackAd(activity, AdConfig.getInstance(activity).isBackAds());
        }
    }


    @Override
    public void onClick(View v) {
        Intent share;
        switch (v.getId()) {
            case R.id.play_btn:
                // MainActivity is opened from the ad callback, so it opens only after
                // showFullScreenAd calls onAdFinished.
                AdsManager.getInstance(activity).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        startActivity(new Intent(Play_Screen_Activity.this, MainActivity.class));

                    }
                }, false, AdsManager.mainAdFrequency);
                break;
            case R.id.rate_btn:
                // If no app handles the market: scheme, the store's web page opens over http.
                try {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rate);
                } catch (ActivityNotFoundException anf) {
                    share = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(share);
                }
                break;
            case R.id. share_btn:
                share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) +"\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("text/plain");
                // share now holds the chooser intent that wraps the send intent, so the user picks
                // a target every time.
                share = Intent.createChooser(share, "Share");
                startActivity(share);
                break;



        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play__screen_);
        activity = this;
        ViewGroup b = findViewById(R.id.la_ll_AdContainer);
        // Two ad slots are filled: a native ad in the ad container and a banner in the banner
        // container.
        AdsManager.getInstance(this).showNativeAd(b, AdsManager.admobNativeId,AdsManager.facebookNativeId,AdSize2.DEFAULT);
        ViewGroup l = findViewById(R.id.la_ll_BannerContainer);
        AdsManager.getInstance(activity).showBannerAd(l,AdsManager.admobBannerId, AdsManager.facebookBannerId);
        privacyUrl = AdsManager.privacyPolicyUrl;
        privacyPolicyView = findViewById(R.id.privacypolicy);
        // The URL is placed without quotes in the href, so Html.fromHtml parses it into a link.
        // LinkMovementMethod below is what makes that link open on tap.
        String url = "<a href="+privacyUrl+">Privacy Policy</a>";
        String texthtml = "By using, Live Video Call  &amp; Video Call Guide app you agree to our "+url;
        privacyPolicyView.setText(Html.fromHtml(texthtml));
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyView.setClickable(true);
        // The request is asynchronous, so the buttons below are wired up right away, whatever the
        // user answers.
        if (!hasStoragePermission())
            requestStoragePermission();

        setupButtons();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
        }
    }

}
