/*
 * Points to the Download/StatusSaver/Whatsapp folder under external storage. createDirectory
 * creates it, along with any missing parent folders, only when it does not already exist.
 */
package com.telvinix.gallery_video.allfile;

import android.os.Environment;

import java.io.File;

public class WhatsappFolder {

    public static File directory = new File(Environment.getExternalStorageDirectory() + "/Download/StatusSaver/Whatsapp");

    public static void createDirectory() {

        if (!directory.exists())
            directory.mkdirs();

    }
}
