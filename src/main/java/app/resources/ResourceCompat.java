package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * Suppresses the lint warning for the restricted AppCompat class used below.
 */
@SuppressLint({"RestrictedAPI"})
public final class ResourceCompat {

    /**
     * Kullanım (Java):
     *
     * <code>
     *
     * ColorStateList stateList = ResourceCompat.getColorStateList(context, R.color.your_color);
     *
     * </code>
     *
     * @param context    Context nesnesi
     * @param colorResId Renk kaynağının ResId değeri
     * @return ColorStateList
     */

    public static ColorStateList getColorStateList(Context context, int colorResId) {
        return ContextCompat.getColorStateList(context, colorResId);
    }

    /**
     *
     * Kullanım (Java):
     *
     * <code>
     *
     * Drawable drawable = ResourceCompat.getDrawable(context, android.R.drawable.btn_default);
     *
     * </code>
     * @param context           Context nesnesi
     * @param drawableResId     Drawable'ın ResId değeri
     *
     * @return Drawable
     */

    public static Drawable getDrawable(Context context, int drawableResId) {
        // Loads through the AppCompat drawable manager rather than ContextCompat, so AppCompat's
        // own drawable handling applies.
        return ResourceManagerInternal.get().getDrawable(context, drawableResId);
    }
}
