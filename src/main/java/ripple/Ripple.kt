/*
 * Same draw contract as RippleEffect, plus a repeatMode value that both implementations default to
 * ValueAnimator.REVERSE.
 */
package ripple

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface Ripple {

    val duration: Long

    val interpolator: TimeInterpolator

    val repeatMode: Int

    fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint)
}
