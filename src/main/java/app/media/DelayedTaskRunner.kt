package app.media

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks on the main thread after a delay.
 */
class DelayedTaskRunner private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun runDelayed(delayMs: Long, task: Runnable) {
        handler.postDelayed(task, delayMs)
    }

    companion object {
        private val runner by lazy { DelayedTaskRunner() }

        @JvmStatic
        fun getInstance(): DelayedTaskRunner = runner
    }
}
