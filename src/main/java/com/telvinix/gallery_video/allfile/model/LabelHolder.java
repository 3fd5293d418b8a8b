/*
 * Only the first constructor argument is kept, as label; the int and second string are ignored.
 */
package com.telvinix.gallery_video.allfile.model;

public class LabelHolder {
    public String label;

    public LabelHolder(String str, int i, String str2) {
        this.label = str;
    }
}
