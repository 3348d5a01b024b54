/*
 * Helpers that resize or tint a Drawable, and each returns null for null input. Resizing goes
 * through a bitmap: scaleToFit derives a factor from the longer side and hands it to scaleBy,
 * which rasterizes, rescales and rewraps the image. The tint helpers wrap the drawable with
 * DrawableCompat and apply either a color or a color-state list looked up through ContextHolder.
 */
package app.util

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import app.util2.numberOrZero

object DrawableUtils2 {
    fun scaleToFit(drawable : Drawable?, fitSize : Int) : Drawable? {
        if (drawable == null) return null

        // The longer intrinsic side sets the factor, which keeps the aspect ratio; a 200x100
        // drawable with fitSize 50 gets 50/200 = 0.25 and becomes 50x25.
        val previewSize = drawable.intrinsicWidth.coerceAtLeast(drawable.intrinsicHeight)
        val scaleValue = fitSize.toFloat() / previewSize

        return scaleBy(drawable, scaleValue)
    }

    fun tintWithResource(drawable: Drawable?, colorStateResId: Int) : Drawable? {
        if (drawable == null) return null

        // The tint is set on the wrapper, so callers must use the returned drawable rather than
        // the argument.
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrapped, ColorUtils.getColorStateList2(ContextHolder.getContext(), colorStateResId))
        return wrapped
    }

    fun tintWithColor(drawable: Drawable?, @ColorInt color: Int) : Drawable? {
        if (drawable == null) return null

        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }

    fun scaleBy(originalDrawable : Drawable?, scale : Float) : Drawable? {
        if (originalDrawable == null) return null

        val originalBmp = BitmapUtils.toBitmap(originalDrawable)
        // Each side is multiplied by scale and truncated toward zero, so 120 px at scale 0.25
        // becomes 30; a null bitmap yields 0 for both sides.
        val newBmp = BitmapUtils.scaleTo(originalBmp, (originalBmp?.width.numberOrZero().toFloat() * scale).toInt(), (originalBmp?.height.numberOrZero().toFloat() * scale).toInt())
        val newDrawable = BitmapUtils.toDrawable(ContextHolder.getContext(), newBmp)

        if (newDrawable != null) {
            // Bounds are set to the new bitmap's pixel size, so the drawable draws at its scaled
            // size without the caller having to call setBounds.
            newDrawable.setBounds(0, 0, newBmp?.width.numberOrZero().toInt(), newBmp?.height.numberOrZero().toInt())
            return newDrawable
        }

        return null
    }
}
