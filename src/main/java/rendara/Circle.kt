/*
 * Draws a circle whose radius scales linearly with progress; the paint's style decides whether it
 * is filled or stroked. By default the effect lasts 500 ms and uses a decelerating interpolator.
 */
package rendara

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import java.util.concurrent.TimeUnit

class Circle @JvmOverloads constructor(
    private val radius: Float,
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR
) : RippleEffect {

    override fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
        // For radius 40 and progress 0.25, this draws a circle of radius 10 centred on point.
        canvas.drawCircle(point.x, point.y, progress * radius, paint)
    }

    companion object {
        val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(500)
        val DEFAULT_INTERPOLATOR = DecelerateInterpolator(2f)
    }
}
