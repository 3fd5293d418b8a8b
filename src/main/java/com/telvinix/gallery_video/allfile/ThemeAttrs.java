/*
 * Exposes a single public constant array of seven int values for other code to read.
 */
package com.telvinix.gallery_video.allfile;

public final class ThemeAttrs {
    public static final int[] attrs = new int[]{2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484};
}
