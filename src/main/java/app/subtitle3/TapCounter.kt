/*
 * Collects a burst of taps and reports its size once the taps stop. Each registerTap cancels the
 * pending task and schedules a new one a double-tap timeout later. The delayed dispatch reports
 * tapCount and resets it. Example: three taps, each within the timeout, give one
 * onTapsCompleted(3).
 */
package app.subtitle3

import android.view.ViewConfiguration
import app.util.ScheduledExecutorUtils.cancelFuture
import app.util.ScheduledExecutorUtils.scheduleDelayed
import java.util.concurrent.ScheduledFuture

/**
 * TapCounter
 * 仅在 tap 序列结束后回调 onTapsCompleted(count)
 * 逻辑：
 * 1. 每次 tap 计数加一，取消之前任务并安排一个 doubleTapTimeout 后的任务
 * 2. 若在超时前又 tap, 计数继续累加并重新安排任务
 * 3. 超时后触发 onTapsCompleted(tapCount) 并清零计数
 */
abstract class TapCounter {
    companion object{
        // 超时后回调累计的点击次数并清零
        private fun dispatchTaps(counter:TapCounter) {
            try {
                counter.onTapsCompleted(counter.tapCount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The reset runs even when the callback throws, so the next burst starts from zero.
            counter.tapCount = 0
        }
    }
    @JvmField
    var tapCount = 0
    @JvmField
    var pendingTask: ScheduledFuture<*>? = null
    abstract fun onTapsCompleted(count:Int)

    fun cancelPending() {
        pendingTask?.let {
            cancelFuture(it, true)
            pendingTask = null
        }
    }

    fun registerTap() {
        tapCount++
        cancelPending()
        // The delay comes from the system double-tap timeout, so a pause longer than that ends the
        // burst.
        pendingTask = scheduleDelayed({ dispatchTaps(this) }, ViewConfiguration.getDoubleTapTimeout().toLong())
    }
}
