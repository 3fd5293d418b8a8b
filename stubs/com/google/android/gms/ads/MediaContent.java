// Stand-in for the Google Mobile Ads SDK's MediaContent (an image only, no video).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
