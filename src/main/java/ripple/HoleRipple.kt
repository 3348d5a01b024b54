/*
 * Draws a ripple as a circle in the given color that grows from offset to radius while its alpha
 * falls from 255 to 0. Defaults are 1000 ms, a decelerating interpolator and reverse repeat mode.
 */
package ripple

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import java.util.concurrent.TimeUnit

class HoleRipple @JvmOverloads constructor(
    private val offset: Float,
    private val radius: Float,
    @ColorInt private val color: Int,
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR,
    override val repeatMode: Int = ValueAnimator.REVERSE
) : Ripple {

    init {
        // Construction throws IllegalArgumentException unless offset is smaller than radius.
        require(offset < radius) { "holeRadius should be bigger than rippleRadius." }
    }

    override fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
        val radiusOffset = (radius - offset)
        // With offset 10 and radius 30, progress 0.5 gives 10 + 20 * 0.5 = 20, and the alpha 255 -
        // 127.5 truncates to 127.
        val holeRadius = offset + radiusOffset * progress

        // Fades out as the ring grows.
        val alphaOffset = MAX_ALPHA - MAX_ALPHA * progress

        with(paint) {
            color = this@HoleRipple.color
            alpha = alphaOffset.toInt()
        }
        canvas.drawCircle(point.x, point.y, holeRadius, paint)
    }

    companion object {
        val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(1000)
        val DEFAULT_INTERPOLATOR = DecelerateInterpolator(1f)
        private const val MAX_ALPHA = 255f
    }
}
