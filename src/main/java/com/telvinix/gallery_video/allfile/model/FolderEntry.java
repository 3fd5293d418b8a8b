package com.telvinix.gallery_video.allfile.model;

/**
 * File path and date key pair; only the path has a getter.
 */
public class FolderEntry {
    public String path;
    public String key;

    public String getPath() {
        return this.path;
    }
}
