/*
 * Drawable helpers used for measuring, rasterizing and tinting. The array helpers read only
 * indices 0 and 2, so each array needs at least three slots. A null slot counts as 0 in the size
 * helpers and as absent in hasAnyDrawable.
 */
package app.ui.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.max

internal fun Drawable?.intrinsicHeightOrZero(): Int {
    if (this != null) {
        return this.intrinsicHeight
    }
    return 0
}

/**
 * Takes the taller of the two: heights 24 and 32 give 32, and 24 with a null slot gives 24.
 */
internal fun Array<Drawable?>.maxIntrinsicHeight(): Int = max(this[0].intrinsicHeightOrZero(), this[2].intrinsicHeightOrZero())

/**
 * Adds the two widths, for example 24 plus 16 gives 40.
 */
internal fun Array<Drawable?>.totalIntrinsicWidth(): Int = this[0].intrinsicWidthOrZero() + this[2].intrinsicWidthOrZero()

internal fun Drawable?.intrinsicWidthOrZero(): Int {
    if (this != null) {
        return this.intrinsicWidth
    }
    return 0
}

internal fun Drawable.rasterize(
    context: Context,
    @Px width: Int?,
    @Px height: Int?
): Drawable {
    var outputDrawable: Drawable = this

    // If either size is null, the receiver itself is returned unchanged. When both are set, they
    // must be positive for createBitmap to succeed.
    if (width != null && height != null) {
        val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val outputCanvas = Canvas(outputBitmap)
        // This changes the bounds of the receiver itself, not of a copy.
        outputDrawable.setBounds(0, 0, width, height)
        outputDrawable.draw(outputCanvas)
        outputDrawable = BitmapDrawable(context.resources, outputBitmap)
    }

    return outputDrawable
}

internal fun Array<Drawable?>.hasAnyDrawable(): Boolean = (this[0] != null) || (this[2] != null)

internal fun Drawable.tint(@ColorInt tintColor: Int?): Drawable {
    // A null colour leaves the drawable untinted, and the receiver is returned either way.
    tintColor?.let { DrawableCompat.setTintList(DrawableCompat.wrap(this), ColorStateList.valueOf(it)) }
    return this
}
