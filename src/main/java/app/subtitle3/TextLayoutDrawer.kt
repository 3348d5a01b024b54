/*
 * Draws a string wrapped to the width of a rectangle and vertically centred in it, by building a
 * StaticLayout, translating the canvas, drawing, and then restoring the canvas.
 */
package app.subtitle3

import android.graphics.Canvas
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

object TextLayoutDrawer {
    fun drawText(
        canvas: Canvas,
        boundaryRect: Rect,
        text: String?,
        alignment: Layout.Alignment?,
        paint: TextPaint?,
        spacingAdd: Float
    ) {
        val staticLayout: StaticLayout = StaticLayout(
            text,
            paint,
            boundaryRect.width(),
            alignment,
            1f,
            spacingAdd,
            false
        )

        val textHeight = staticLayout.getHeight()

        canvas.save()

        // The text starts half its height above the centre, so text taller than the box overflows
        // both edges equally.
        val topY =  (boundaryRect.centerY() - textHeight / 2)

        canvas.translate(boundaryRect.left.toFloat(), topY.toFloat())
        staticLayout.draw(canvas)
        canvas.restore()
    }
}
