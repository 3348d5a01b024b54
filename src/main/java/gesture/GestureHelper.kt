/*
 * Feeds touch events to a platform GestureDetector that reports to the given adapter, and adds an
 * onUp call when the finger lifts or the gesture is cancelled. The scroll switch is stored on the
 * shared adapter, while long press is toggled on the detector itself.
 */
package gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A GestureDetector with switches: all gestures, scrolling and long press. While gestures are off,
 * touches are not consumed.
 */
class GestureHelper(context: Context, private val listener: GestureListenerAdapter) {

    private val detector = GestureDetector(context, listener)
    private var gestureEnabled = true

    fun setLongPressEnabled(enabled: Boolean) {
        detector.setIsLongpressEnabled(enabled)
    }

    fun setGestureEnabled(enabled: Boolean) {
        gestureEnabled = enabled
    }

    fun setScrollEnabled(enabled: Boolean) {
        listener.scrollEnabled = enabled
    }

    fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false leaves the event unconsumed; past this check every non-null event is
        // reported as handled.
        if (!gestureEnabled || event == null) return false
        detector.onTouchEvent(event)
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onUp()
        }
        return true
    }
}
