package gesture

import android.view.MotionEvent

/**
 * Touch gestures of one view. onUp is called when the finger leaves the screen or the gesture is
 * cancelled, after the detector has seen the event.
 */
interface GestureCallback {
    fun onDown(event: MotionEvent?)
    fun onUp()
    fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float)
    fun onDoubleTap(event: MotionEvent?)
    fun onLongPress(event: MotionEvent?)
    fun onSingleTapConfirmed(event: MotionEvent?)
}
