package com.telvinix.gallery_video.allfile.model;

import android.net.Uri;

/**
 * Mutable media record with public fields that the setters also assign.
 */
public class MediaDraft {

    public String path, mimeType, name;
    public Uri uri;

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    // Does nothing.
    public void touch(String newName) {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
