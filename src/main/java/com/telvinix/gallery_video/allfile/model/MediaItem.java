package com.telvinix.gallery_video.allfile.model;

import android.net.Uri;

/**
 * Plain holder for one media entry; size and modified are kept as strings, so they are compared
 * and shown as text, not numbers.
 */
public class MediaItem {
    String mimeType, thumbnail, path, name, size, modified;
    Uri uri;

    public String getSize() {
        return size;
    }

    public String getModified() {
        return modified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setSize(String size) {
        this.size = size;
    }

    // Does nothing.
    public void update(String newName) {
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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
