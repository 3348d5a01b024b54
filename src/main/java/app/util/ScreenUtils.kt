package app.util

/**
 * Returns the screen width and height in pixels, in that order.
 */
object ScreenUtils {
    fun getScreenSize(): IntArray {
        val appContext = ContextHolder.getContext()
        val metrics = appContext.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
