package app.subtitle3

import android.os.SystemClock

/**
 * Counts clicks that follow each other within MAX_GAP_MS; the threshold-th click calls
 * onThreshold and the count starts again. A longer pause starts the count again too.
 */
abstract class MultiClickDetector(private val threshold: Int) {
    companion object {
        const val MAX_GAP_MS = 1000L
    }

    private var count = 0
    private var lastClickTime = 0L

    abstract fun onThreshold()

    fun onClick() {
        val now = SystemClock.uptimeMillis()
        if (count > 0 && now - lastClickTime > MAX_GAP_MS) {
            count = 0
        }
        lastClickTime = now
        count++
        if (count >= threshold) {
            count = 0
            onThreshold()
        }
    }
}
