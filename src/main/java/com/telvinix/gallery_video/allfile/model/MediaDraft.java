/*
 * Mutable holder for a media entry's name, bucket name, duration text and Uri, filled field by
 * field through setters. The fields are public, so they can also be read directly.
 */
package com.telvinix.gallery_video.allfile.model;

import android.net.Uri;

public class MediaDraft {

    public String duration, bucketName, name;
    public Uri uri;

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    // Does nothing.
    public void touch(String dateModified) {
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
