/*
 * Mutable pair of a group name and a list of file path strings. setFiles stores the caller's list
 * itself, not a copy, so later changes to that list show through getFiles.
 */
package com.telvinix.gallery_video.allfile.model;

import java.util.ArrayList;

public class FileGroup {
    String name;
    ArrayList<String> files;

    public ArrayList<String> getFiles() {
        return this.files;
    }

    public String getName() {
        return this.name;
    }

    public void setFiles(ArrayList<String> arrayList) {
        this.files = arrayList;
    }

    public void setName(String str) {
        this.name = str;
    }
}
