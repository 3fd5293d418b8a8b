/*
 * Holds a total, five int bins and a short low and high pair, with no methods.
 */
package com.telvinix.gallery_video.allfile.Activity;

public class FrameInfo {
    public int total;
    public int[] bins = new int[5];
    public short low, high;
}
