/*
 * Stores and returns one media entry's fields with no validation or conversion. Each field stays
 * null until its setter is called, and every getter returns exactly what was last set.
 */
package com.telvinix.gallery_video.allfile.model;

import android.net.Uri;

/**
 * Plain holder for one media entry; size, date, resolution and duration are kept as formatted
 * text, not numbers.
 */
public class MediaItem {
    /**
     * Package-private, so other classes in the model package can read and write these fields
     * without the accessors.
     */
    String filePath, duration, sizeMb, name, dateModified, resolution;
    Uri uri;

    public String getDateModified() {
        return dateModified;
    }

    public String getResolution() {
        return resolution;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDuration() {
        return duration;
    }

    public String getSizeMb() {
        return sizeMb;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    // Does nothing.
    public void update(String id) {
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Takes the size as finished text; nothing here converts bytes or appends a unit.
     */
    public void setSizeMb(String sizeMb) {
        this.sizeMb = sizeMb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
