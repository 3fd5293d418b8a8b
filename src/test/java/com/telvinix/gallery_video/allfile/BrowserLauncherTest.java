/*
 * Checks that BrowserLauncher.openUrl names the browser package in its intent while the package
 * manager lists that package, and leaves the package unset once it is removed; both intents carry
 * the URL as their data.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BrowserLauncher.openUrl pins Chrome when it is installed, else leaves the choice open. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLauncherTest {
    private static final String URL = "https://example.com/privacy";

    @Test
    public void chromePinnedOnlyWhenInstalled() {
        // A plain activity serves as the context; the intents openUrl starts are recorded by its
        // shadow instead of being launched.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        // Adds the package to Robolectric's package manager so lookups of installed packages find
        // it.
        shadowOf(activity.getPackageManager()).installPackage(chrome);

        BrowserLauncher.openUrl(URL, activity);
        Intent pinned = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.chrome", pinned.getPackage());
        assertEquals(URL, pinned.getDataString());
        // Masking tests that the new-task flag is set while ignoring any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, pinned.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // After removal the same call must fall back to an intent with no package, leaving the
        // choice of handler to the system.
        shadowOf(activity.getPackageManager()).removePackage("com.android.chrome");
        BrowserLauncher.openUrl(URL, activity);
        Intent any = shadowOf(activity).getNextStartedActivity();
        assertNull(any.getPackage());
        assertEquals(URL, any.getDataString());
    }
}
