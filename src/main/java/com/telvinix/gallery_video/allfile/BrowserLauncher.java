/*
 * Opens a web address in a Custom Tab with the primary colour on the toolbar and slide animations.
 * The tab is pinned to Chrome when isPackageInstalled finds it; otherwise it is left to whatever
 * browser the system resolves. isPackageInstalled asks PackageManager for the package and treats
 * NameNotFoundException as not installed.
 */
package com.telvinix.gallery_video.allfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class BrowserLauncher {

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public static void openUrl(String url, Context context) {
        try {

            // Both branches build the same tab; only this branch also calls setPackage.
            if (isPackageInstalled("com.android.chrome", context)) {

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                builder.setStartAnimations(context.getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(context.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right);

                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                // FLAG_ACTIVITY_NEW_TASK is needed because launchUrl is given the application
                // context, which is not an activity.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                customTabsIntent.launchUrl(context.getApplicationContext(),
                        Uri.parse(url));
            } else {

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                builder.setStartAnimations(context.getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(context.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right);

                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                customTabsIntent.launchUrl(context.getApplicationContext(),
                        Uri.parse(url));
            }

        } catch (Exception e) {
            // Any failure, such as a malformed address or no app to handle it, is caught here and
            // only printed, so callers get no signal.
            e.printStackTrace();
        }


    }


}
