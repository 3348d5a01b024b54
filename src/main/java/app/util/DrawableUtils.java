/*
 * Tints drawables with a color resource, either returning a tinted wrapper or tinting an
 * ImageView's current drawable in place.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable相关工具
 */
public class DrawableUtils {

    public static Drawable tintDrawable(Drawable drawable, @ColorRes int colorResId) {

        if (drawable == null) {

            return null;
        } else {

            // The tint is applied to the wrapper, so callers must use the returned drawable rather
            // than the one passed in.
            Drawable taged = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(taged, ColorUtils.INSTANCE.getColorStateList2(ContextHolder.INSTANCE.getContext(), colorResId));
            return taged;
        }
    }

    public static void tintImageDrawable(ImageView imageView, int colorResId) {

        // mutate gives this view its own drawable state, so the tint does not reach other views
        // sharing the same resource.
        Drawable drawable = imageView.getDrawable().mutate();
        drawable = tintDrawable(drawable, colorResId);
        imageView.setImageDrawable(drawable);
    }
}
