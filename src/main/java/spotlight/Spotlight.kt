/*
 * Shows a dimmed full-window layer over an activity, with an animated hole and a repeating effect
 * drawn around one target view. show adds the layer to the decor view, fades it in and only then
 * opens the hole. dismiss closes the hole and starts the fade-out together, removing the layer
 * when the fade ends. The shown flag turns a repeated show or dismiss into a no-op. The target
 * supplies shape and effect drawers with their own timing, an optional overlay and anchor view,
 * and its own callbacks.
 */
package spotlight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

/**
 * A dimmed layer over the activity's window with a hole cut around one target view. show() fades it
 * in and opens the hole, dismiss() closes the hole, fades it out and removes it.
 */
class Spotlight private constructor(
    private val activity: Activity,
    private val target: SpotlightBuilder,
    private val backgroundColor: Int,
    private val duration: Long,
    private val interpolator: TimeInterpolator,
    private val listener: ActivityLauncher?
) {

    private val container = activity.window.decorView as ViewGroup
    private val view = SpotlightView(activity)
    private var shown = false

    fun show() {
        if (shown) return
        shown = true
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The overlay is detached from any previous parent first, since addView throws if the view
        // already has one.
        target.overlay?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
            view.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onStarted()
                    view.openHole()
                }
            })
    }

    fun dismiss() {
        if (!shown) return
        shown = false
        view.closeHole()
        view.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                // Cleanup runs only when the fade-out ends. The overlay goes with the other
                // children, and the whole-spotlight onEnded follows the target's onEnded already
                // fired by closeHole.
                override fun onAnimationEnd(animation: Animator) {
                    view.removeAllViews()
                    container.removeView(view)
                    listener?.onEnded()
                }
            })
    }

    private inner class SpotlightView(context: Context) : FrameLayout(context) {
        private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        private val effectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var shapeProgress = 0f
        private var effectProgress = 0f
        private var shapeAnimator: ValueAnimator? = null
        private var effectAnimator: ValueAnimator? = null

        init {
            // A FrameLayout skips onDraw by default; clearing the flag is needed for the dim
            // colour and hole to be painted.
            setWillNotDraw(false)
            // CLEAR needs an off-screen layer, or it would punch through to the window.
            setLayerType(LAYER_TYPE_HARDWARE, null)
            // Being clickable makes the layer consume touches, so views under it cannot be tapped
            // while it is up.
            isClickable = true
        }

        fun openHole() {
            shapeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = target.shape.duration
                interpolator = target.shape.interpolator
                addUpdateListener { shapeProgress = it.animatedValue as Float; invalidate() }
                start()
            }
            effectAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = target.effect.duration
                interpolator = target.effect.interpolator
                repeatMode = target.effect.repeatMode
                // The effect loops until closeHole cancels it, restarting or reversing each pass
                // according to the target's repeat mode.
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { effectProgress = it.animatedValue as Float; invalidate() }
                start()
            }
            target.listener?.onStarted()
        }

        fun closeHole() {
            effectAnimator?.cancel()
            shapeAnimator?.cancel()
            // Starting from the current shapeProgress rather than 1 makes a dismiss during opening
            // shrink the hole from where it is, for example from 0.4 down to 0.
            shapeAnimator = ValueAnimator.ofFloat(shapeProgress, 0f).apply {
                duration = target.shape.duration
                interpolator = DecelerateInterpolator()
                addUpdateListener { shapeProgress = it.animatedValue as Float; invalidate() }
                start()
            }
            target.listener?.onEnded()
        }

        /** The target's centre in this view's coordinates, or null before it is laid out. */
        private fun anchor(): PointF? {
            val anchorView = target.anchorView ?: return null
            val anchorLocation = IntArray(2)
            val ownLocation = IntArray(2)
            anchorView.getLocationInWindow(anchorLocation)
            getLocationInWindow(ownLocation)
            // Subtracting the layer's own window position turns the anchor's window coordinates
            // into this view's. For example, an anchor at x 100 with width 40, on a layer at x 0,
            // gives a centre x of 120.
            return PointF(
                anchorLocation[0] - ownLocation[0] + anchorView.width / 2f,
                anchorLocation[1] - ownLocation[1] + anchorView.height / 2f
            )
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // The order matters: dim colour first, then the effect in white, then the shape with
            // the CLEAR paint, which erases the pixels it covers and so cuts the hole through
            // both. Without a laid-out anchor only the dim colour is drawn.
            canvas.drawColor(backgroundColor)
            val point = anchor() ?: return
            effectPaint.color = Color.WHITE
            target.effect.draw(canvas, point, effectProgress, effectPaint)
            target.shape.draw(canvas, point, shapeProgress, shapePaint)
        }
    }

    class Builder(private val activity: Activity) {
        private var target: SpotlightBuilder? = null
        private var backgroundColor = 0x99000000.toInt()
        private var duration = 1000L
        private var interpolator: TimeInterpolator = DecelerateInterpolator(2f)
        private var listener: ActivityLauncher? = null

        fun config(target: SpotlightBuilder) = apply { this.target = target }

        fun backgroundColor(color: Int) = apply { backgroundColor = color }

        fun duration(duration: Long) = apply { this.duration = duration }

        fun interpolator(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }

        fun listener(listener: ActivityLauncher) = apply { this.listener = listener }

        fun build(): Spotlight {
            // Building without config throws IllegalArgumentException with this message; other
            // settings fall back to the defaults above, such as a 1000 ms fade.
            val target = requireNotNull(target) { "A target must be configured." }
            return Spotlight(activity, target, backgroundColor, duration, interpolator, listener)
        }
    }
}
