/*
 * Checks that ResourceCompat loads the app's own colour and drawable, and that
 * WhatsappFolder.createDirectory leaves a real directory at its static path.
 */
package com.telvinix.gallery_video.allfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.resources.ResourceCompat;

/** ResourceCompat's two calls and WhatsappFolder.createDirectory. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void resourceCompatLoadsTheAppsColourAndDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        // Compared as a full ARGB int, alpha byte included; getDefaultColor is the state list's
        // colour when no state matches.
        assertEquals(0xFF3F51B5, ResourceCompat.getColorStateList(context, R.color.colorPrimary).getDefaultColor());
        Drawable drawable = ResourceCompat.getDrawable(context, R.drawable.ic_folder);
        // The drawable must decode to a bitmap drawable, and a positive intrinsic width shows real
        // image data was read.
        assertTrue(drawable instanceof BitmapDrawable);
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }

    @Test
    public void createDirectoryMakesTheStatusSaverFolder() {
        // Runs without AppHost.setUp; Robolectric's emulated external storage is enough.
        WhatsappFolder.createDirectory();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/StatusSaver/Whatsapp"), WhatsappFolder.directory);
        // The call must both set the static field and create the directory on disk.
        assertTrue(WhatsappFolder.directory.isDirectory());
    }
}
