package spotlight

import android.view.View
import rendara.Circle
import rendara.RippleEffect
import ripple.PlainRipple
import ripple.Ripple

/**
 * One spotlight target: the view whose centre the hole is cut around, the hole's shape, the effect
 * drawn around it, an overlay view laid over the whole spotlight and its listener.
 */
class SpotlightBuilder(
    val anchorView: View?,
    val shape: RippleEffect,
    val effect: Ripple,
    val overlay: View?,
    val listener: LineCallback?
) {

    class Builder {
        private var anchorView: View? = null
        private var shape: RippleEffect = Circle(100f)
        private var effect: Ripple = PlainRipple()
        private var overlay: View? = null
        private var listener: LineCallback? = null

        fun target(view: View) = apply { anchorView = view }

        fun shape(shape: RippleEffect) = apply { this.shape = shape }

        fun effect(effect: Ripple) = apply { this.effect = effect }

        fun overlay(view: View) = apply { overlay = view }

        fun listener(listener: LineCallback) = apply { this.listener = listener }

        fun build() = SpotlightBuilder(anchorView, shape, effect, overlay, listener)
    }
}
