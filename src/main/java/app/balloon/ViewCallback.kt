package app.balloon

import android.view.View

/**
 * A callback type receiving a view.
 */
fun interface ViewCallback {
    /**
     * Its single abstract method lets a lambda taking a View implement this callback.
     */
    fun onViewClick(view: View)
}
