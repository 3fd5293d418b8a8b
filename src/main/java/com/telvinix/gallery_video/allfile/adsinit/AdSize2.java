/*
 * Six plain constants with no fields; ordinals follow declaration order, DEFAULT first.
 */
package com.telvinix.gallery_video.allfile.adsinit;

public enum AdSize2 {
    DEFAULT,
    ANOTHER,
    SPLASH,
    SMALL,
    EXIT_DIALOG,
    LIST
}
