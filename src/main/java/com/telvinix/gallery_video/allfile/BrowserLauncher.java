package com.telvinix.gallery_video.allfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import d.c.b.d_2;

public class BrowserLauncher {

    /**
     * A NameNotFoundException is the only signal of absence; any other exception propagates to the
     * caller.
     */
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

            // When Chrome is installed the tab is pinned to it; otherwise the system picks any
            // handler for the URL.
            if (isPackageInstalled("com.android.chrome", context)) {

                d_2.a builder = new d_2.a();
                builder.f(context.getResources().getColor(R.color.colorPrimary));
                // Enter and exit animations are paired so the tab slides in from the right and
                // back out to the right.
                builder.e(context.getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                builder.b(context.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right);

                d_2 customTabsIntent = builder.a();
                customTabsIntent.a_4.setPackage("com.android.chrome");
                // NEW_TASK is required because the launch uses the application context, which has
                // no activity task.
                customTabsIntent.a_4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                customTabsIntent.a(context.getApplicationContext(),
                        Uri.parse(url));
            } else {

                d_2.a builder = new d_2.a();
                builder.f(context.getResources().getColor(R.color.colorPrimary));
                builder.e(context.getApplicationContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                builder.b(context.getApplicationContext(), R.anim.slide_in_left, R.anim.slide_out_right);

                d_2 customTabsIntent = builder.a();
                customTabsIntent.a_4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                customTabsIntent.a(context.getApplicationContext(),
                        Uri.parse(url));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
