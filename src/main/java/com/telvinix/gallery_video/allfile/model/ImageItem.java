package com.telvinix.gallery_video.allfile.model;

import android.net.Uri;

/**
 * One status file: its Uri, absolute path and file name; the Uri is also the image source.
 */
public class ImageItem {
    Uri uri;
    String path, name;

    public ImageItem(Uri uri, String path, String name) {
        this.uri = uri;
        this.path = path;
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same Uri as getUri. The grid adapter loads it as the image source.
     */
    public Uri getImage() {
        return uri;
    }
}
