/*
 * A ripple that paints nothing, with a default duration of 0 ms, a linear interpolator and reverse
 * repeat mode, so it can be passed wherever a Ripple is required.
 */
package ripple

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.LinearInterpolator
import java.util.concurrent.TimeUnit

class PlainRipple @JvmOverloads constructor(
    override val duration: Long = DEFAULT_DURATION,
    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR,
    override val repeatMode: Int = ValueAnimator.REVERSE
) : Ripple {

    // Draws nothing.
    override fun draw(canvas: Canvas, point: PointF, progress: Float, paint: Paint) {
    }

    /**
     * toMillis on a millisecond value returns it unchanged, so the default duration is exactly 0.
     */
    companion object {
        val DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(0)
        val DEFAULT_INTERPOLATOR = LinearInterpolator()
    }
}
