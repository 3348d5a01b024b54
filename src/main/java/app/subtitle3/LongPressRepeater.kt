package app.subtitle3

import android.view.ViewConfiguration
import app.util.MainThreadUtils
import app.util.ScheduledExecutorUtils
import java.util.concurrent.ScheduledFuture

/**
 * Repeats onTick while a key is held: start on key down, stop on key up. The first tick comes
 * after the long-press timeout, then one every 100 ms, on the main thread.
 */
open class LongPressRepeater {
    private var task: ScheduledFuture<*>? = null
    private var repeatCount = 0

    fun start() {
        stop()
        repeatCount = 0
        task = ScheduledExecutorUtils.scheduleRepeating({
            MainThreadUtils.runOnMainThread { onTick(++repeatCount) }
        }, ViewConfiguration.getLongPressTimeout().toLong(), 100L)
    }

    fun stop() {
        task?.let {
            ScheduledExecutorUtils.cancelFuture(it, true)
            task = null
        }
    }

    open fun onTick(repeatCount: Int) {
    }
}
