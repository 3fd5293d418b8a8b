package com.telvinix.gallery_video.allfile.model;

/**
 * Title and key pair; only the title has a getter.
 */
public class FolderEntry {
    public String title;
    public String key;

    public String getTitle() {
        return this.title;
    }
}
