/*
 * Describes an effect by its duration, its easing interpolator and a draw call for one frame at a
 * given progress.
 */
package rendara

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface RippleEffect {

    val duration: Long

    val interpolator: TimeInterpolator

    fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint)
}
