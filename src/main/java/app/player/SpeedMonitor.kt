/*
 * Adds up play time from samples of a rising counter, counting only gaps of one to three seconds,
 * and saves the total to AppSettings in the background; reset starts a new baseline.
 */
package app.player

import app.config2.AppSettings
import com.zenberia.gsxb.model.MediaType
import org.jetbrains.anko.doAsync

object SpeedMonitor {
    @Volatile
    private var _sampleTime: Long = 0
    @Volatile
    private var _sampleCount: Int = 0
    @Volatile
    private var _totalTime: Long = AppSettings.getVideoTotalPlayTime()
    @Volatile
    private var lastCount: Long = -1
    @Volatile
    private var lastTime: Long = -1

    val totalTime: Long
        get() = _totalTime

    fun reset(reason: String, @MediaType mediaType: Int) {
        lastCount = -1L
        lastTime = -1L
        doAsync {
            AppSettings.setVideoTotalPlayTime(totalTime)
        }
    }

    fun recordSample(count: Long, @MediaType mediaType: Int) {
        val now = System.currentTimeMillis()
        // A first sample, or a counter that did not grow, only moves the baseline.
        if (lastCount == -1L || count <= lastCount) {
            lastCount = count
            lastTime = now
        } else {
            val delta = now - lastTime
            // Under a second the baseline stays put so time builds up; with the last sample at
            // 10000 ms, a sample at 11500 ms adds 1500, while one at 14500 ms adds nothing.
            if (delta < 1000) return
            lastCount = count
            lastTime = now
            if (delta > /** 3 秒超时 */3000) return
            _totalTime += delta
            _sampleTime += delta
            _sampleCount++
            if (_sampleCount % 2 == 0) doAsync {
                AppSettings.setVideoTotalPlayTime(totalTime)
            }
        }
    }
}
