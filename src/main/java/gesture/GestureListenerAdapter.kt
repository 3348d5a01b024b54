/*
 * Forwards five detector callbacks, plus onUp, to a GestureCallback. Only onScroll can be
 * withheld, through the mutable scrollEnabled flag.
 */
package gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Hands the platform detector's callbacks to a GestureCallback. Scrolls are passed on only while
 * scrolling is enabled.
 */
class GestureListenerAdapter(private val callback: GestureCallback) : GestureDetector.SimpleOnGestureListener() {

    var scrollEnabled = true

    /**
     * Not a detector callback: GestureHelper calls it itself on ACTION_UP or ACTION_CANCEL.
     */
    fun onUp() = callback.onUp()

    override fun onDown(e: MotionEvent): Boolean {
        callback.onDown(e)
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // While disabled, the scroll is dropped before reaching the callback and the detector is
        // told it was not handled.
        if (!scrollEnabled) return false
        callback.onScroll(e1, e2, distanceX, distanceY)
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callback.onDoubleTap(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        callback.onLongPress(e)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        callback.onSingleTapConfirmed(e)
        return true
    }
}
