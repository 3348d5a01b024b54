/*
 * Keeps video playback in step with a list of subtitle frames. onTimeChange receives each player
 * time tick, matches the time against the frames, and chooses between normal playback, per-line
 * looping (playRecycleMode 1 and 2) and speed looping. Each of these acts through seeks, speed and
 * volume calls on the IVideoView and through updates to the SubTitleFrameView. subLines holds
 * every loaded frame, while playSubLines is the filtered list that rebuild() derives from it, and
 * playIndex and currentFrame point into that filtered list. Frames arrive through loadSubtitleFile
 * or loadSubtitleMap, which load on a background thread and then call setSubLines on the UI
 * thread. Player commands do nothing until setVideoView has supplied a view.
 */
package app.subtitle

import com.jallarix.common.model.LineVisible
import com.jallarix.common.model.PlayRecycleMode
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.kankan.model.EventOnlyPlayCollected
import com.jallarix.kankan.model.EventPlayFrameUpdated
import com.jallarix.kankan.model.IVideoView
import com.jallarix.kankan.model.LoopSpeed
import com.jallarix.kankan.model.TimeRange
import com.jallarix.kankan.model.TimeRanges
import config2.SpeedConfig
import app.util2.booleanOrFalse
import app.util2.longOrZero
import app.util2.numberOrZero
import app.util2.orElse
import app.subtitle.index.SubTitleFrameIndexStore
import java.io.File
import kotlin.math.abs
import app.subtitle3.SubtitleFileManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import mvp.DefaultPresenter
import app.config2.SpUtil
import app.storage.StoragePaths
import app.util.EventBusUtils
import app.util.StringUtils2
import app.subtitle.ui.SubTitleFrameView

/**
 * Presenter for a SubTitleFrameView. Every UI change goes through updateView, and every player
 * command goes through the nullable videoView.
 */
class SubTitlePlayer : DefaultPresenter<SubTitleFrameView>() {

    /**
     * toggleRecycleMode cycles this 0 → 1 → 2 → 0. Mode 2 counts as looping in isLoopPlaying only
     * while volumeMuted is true.
     */
    private var playRecycleMode = 0  // 0-关闭  1-单句循环  2-循环播放
    private var videoView: IVideoView? = null
    /**
     * Sentinel shared by playIndex and by every search helper's "not found" result.
     */
    private val invalidIndex = -1
    /**
     * Indexes playSubLines, not subLines, so it can point at a different frame after rebuild()
     * changes the filter.
     */
    var playIndex = invalidIndex
        private set
    /**
     * Usually playSubLines[playIndex]. resetCurrent clears it together with playIndex, and the
     * loop and speed logic treat null as "nothing to replay".
     */
    private var currentFrame: SubTitleFrame? = null
    /**
     * An ArrayList passed to setSubLines is kept by reference; any other List is copied.
     */
    private var subLines: ArrayList<SubTitleFrame> = ArrayList(0)
    /**
     * Also serves as the lock for the synchronized scans. It is only cleared and refilled, never
     * reassigned, so the lock object stays the same.
     */
    private var playSubLines: ArrayList<SubTitleFrame> = ArrayList(0)
    /**
     * Time spans that onTimeChange jumps over when the player is seekable.
     */
    private var timeRanges: TimeRanges? = null

    /**
     * Starts as the first option in the stored line-visibility config.
     */
    @LineVisible
    private var lineVisible = SpUtil.getSubtitleLineVisibleConfig().first()

    //当前可见字幕帧属性
    private var matchedFrame: SubTitleFrame? = null
    /**
     * Holds either one absolute path or several paths joined with ";;". The same string is the key
     * used to look up the stored time offset.
     */
    var subtitlePath: String? = null
        private set
    /**
     * Null for a single file; otherwise the map keys joined with ";;".
     */
    var subtitleKeys: String? = null
        private set
    /**
     * Passed to every frame time lookup and comparison. It is set from the index store after
     * loading, or through setTimeOffset, and takes effect on the next tick.
     */
    private var timeOffset = 0

    //自动判断循环播放
    private var isSpeedLoopMode = false
    /**
     * Position in SpUtil.loopSpeeds. nextLoopSpeed advances it with wrap-around, and
     * applyPlaySpeed resets it to 0 for each new line.
     */
    private var loopSpeedIndex = 0

    //上一次播放进度
    private var lastTimeMs = 0L

    //仅回放标记片段
    private var isOnlyPlayCollected = false

    // 限制视频播放范围
    private var mLimitRange: TimeRange? = null

    //是否自动定位播放下一句时跳过空格
    private var isSkipSpace = false
    /**
     * Passes left for a counted loop. startPlaybackState sets it from SpUtil.singleLoopRepeatNum,
     * toggleVolume counts it down but never below 1, and resetRepeatCount sets it to 0.
     */
    var repeatCount = 0
        private set
    /**
     * In mode 2, records whether the current pass of the line is the muted one.
     */
    private var volumeMuted = false

    //进度条上实时更新进度  1句的进度
    private var frameProgress: Float = 0F

    /**
     * Has a side effect: if the stored speed list has shrunk, the index is reset to 0. For
     * example, with 3 speeds and an index of 5, the index becomes 0 and speeds[0] is returned.
     */
    val loopSpeed: LoopSpeed
        get() {
            val speeds = SpUtil.loopSpeeds
            if (loopSpeedIndex > speeds.size - 1) {
                loopSpeedIndex = 0
            }
            return LoopSpeed(speeds[loopSpeedIndex], loopSpeedIndex, speeds.size)
        }

    private val matchTolerance: Int
        get() {
            //允许字幕有轻微的位置时间点误差，如果误差是0，那么无法应用在代码更新当前字幕选中位置
            //非循环播放 位置完全匹配时 才会选中当前字幕
            //循环播放  有个0.1秒的允许误差 (防止因为播放器时间更新不准 而出现找不到匹配的情况)
            return if ((playRecycleMode == 0 && !isSpeedLoopMode)) 0 else 100
        }

    /**
     * Returns null when playIndex is -1, or when it points past the end of a list that rebuild()
     * shortened.
     */
    val playFrame: SubTitleFrame?
        get() =
            if (playIndex < 0 || playIndex >= playSubLines.size) null else playSubLines[playIndex]

    fun getSubLines(): List<SubTitleFrame> = subLines

    fun getTimeOffset(): Int = timeOffset

    fun isSpeedLoopMode(): Boolean = isSpeedLoopMode

    fun setTimeRanges(ranges: TimeRanges?) {
        timeRanges = ranges
    }

    /**
     * Main tick handler. Its order matters: the highlight is refreshed even while seeking, then it
     * bails during seeks, skips excluded ranges, ignores repeated or end-of-video times, throttles
     * the range UI, enforces the limit range, and only then matches a frame.
     */
    fun onTimeChange(curTimeMs: Long, videoDuration: Long) {
        logDebug("onTimeChange  $curTimeMs / $videoDuration")
        // Compared before lastTimeMs is overwritten further down.
        val isTimeMsChange = curTimeMs != lastTimeMs
        //字幕标签展示位置对齐显示的字幕
        updateFrameMatch(curTimeMs)
        // Acting on the intermediate times reported during a seek would trigger spurious jumps
        // between lines.
        if (videoView?.isSeeking.booleanOrFalse) {
            //seek  过程中
            logDebug("onTimeChange  musicPlayer.isSeeking = true")
            return
        }
        // Lands 1 ms past the range end so the next tick is outside it. For example, a range of
        // 2000–4000 leads to a seek to 4001.
        val timeRange = timeRanges?.getRange(curTimeMs.toInt()) //字幕外的范围
        if (timeRange != null && videoView?.isSeekable.booleanOrFalse) {
            //跳过该范围
            seekTo((timeRange.endTime + 1).toLong())
            return
        }

        // lastTimeMs is left unchanged here, so the same time arriving again keeps being ignored.
        if (videoDuration <= curTimeMs || !isTimeMsChange) {
            //避免重复处理
            return
        }
        //进度更新过于频繁  这里每1秒更新一次UI
        if (curTimeMs / 1000 != lastTimeMs / 1000) {
            updateView {
                it.setRange(curTimeMs, videoDuration)
            }
        }

        // tryLoopOrRetry reads this as the most recent playback time.
        lastTimeMs = curTimeMs

        // 限制视频播放范围
        mLimitRange?.let { range ->
            if (!range.isInRange(curTimeMs.toInt())) {
                // Time has left the limit range. In loop modes with a repeat count set and passes
                // remaining (or not yet in a looping pass), a current line that overlaps the range
                // is let through so the matching below can replay it. Otherwise playback snaps
                // back to the range start.
                if (playRecycleMode != 0) {
                    //单句循环
                    if (SpUtil.singleLoopRepeatNum != 0 && (repeatCount > 1 || !isLoopPlaying())) {
                        //数字循环
                        val subTitleRange = TimeRange(
                            currentFrame?.startTime.numberOrZero().toInt(),
                            currentFrame?.endTime.numberOrZero().toInt()
                        )
                        // When the line overlaps the range, this falls through instead of seeking,
                        // so the loop branch replays the line.
                        if (!range.isIntersect(subTitleRange)) {
                            seekTo(range.startTime.toLong())
                            return
                        }
                    } else {
                        seekTo(range.startTime.toLong())
                        return
                    }
                } else {
                    //自动遍历下一个语速
                    if (isSpeedLoopMode) {
                        // While more speeds remain, a line overlapping the range falls through to
                        // be replayed at the next speed. After the last speed, playback wraps to
                        // the range start.
                        if (!isLastLoopSpeed()) {
                            val subTitleRange = TimeRange(
                                currentFrame?.startTime.numberOrZero().toInt(),
                                currentFrame?.endTime.numberOrZero().toInt()
                            )
                            if (!range.isIntersect(subTitleRange)) {
                                seekTo(range.startTime.toLong())
                                return
                            }
                        } else {
                            //遍历所有倍速完成后
                            seekTo(range.startTime.toLong())
                            return
                        }
                    } else {
                        // Normal playback simply wraps to the start of the limit range.
                        seekTo(range.startTime.toLong())
                        return
                    }
                }
            }
        }
        // An empty play list under the collected filter turns the filter off, which rebuilds the
        // list from all frames for later ticks.
        if (playSubLines.isEmpty()) {
            if (isOnlyPlayCollected) setOnlyPlayCollected(false)
            return
        }
        // Line navigation relies on seeking, so nothing is done for an unseekable source.
        if (!videoView?.isSeekable.booleanOrFalse) {
            logDebug("onTimeChange  musicPlayer.isSeekable = false")
            return
        }

        // Start point passed to seekToNextFrame. It stays 0 when there is no current frame, which
        // means searching from the first line.
        var matchIndex = 0
        var needAutoLocate = false
        if (playIndex != invalidIndex && currentFrame != null && playIndex < playSubLines.size) {
            // The current frame no longer passes the filter (for example, after the skip or
            // collected settings changed), so the search starts after it.
            if (!currentFrame!!.isCanPlay(isOnlyPlayCollected, isSkipSpace)) {
                // 播放了一个 不符合要求的 字幕帧
                //需要重新找到下一个   从当前位置开始  往后移动
                logDebug("当前索引无效，需要查找匹配")
                matchIndex = playIndex + 1
            } else {
                // Going by the branches below, 0 means the time matches within matchTolerance, a
                // negative value means the time is before the frame, and a positive value means it
                // is after.
                val compareTime = currentFrame!!.compareTime(curTimeMs.toInt(), timeOffset, matchTolerance)
                when {
                    compareTime == 0 -> {
                        //匹配
                        logDebug("匹配")
                        needAutoLocate = true
                    }
                    compareTime < 0 -> {
                        //低于当前索引
                        val curStart = currentFrame?.getStartTime(timeOffset)
                        val curEnd = currentFrame?.getEndTime(timeOffset)
                        logDebug("$curTimeMs 低于当前索引，需要往前查找匹配   $curStart / $curEnd")
                        // A small backward step stays local: with playIndex 7 and compareTime
                        // -3000, the search starts at 6. A larger one, such as -8000, starts again
                        // at 0.
                        matchIndex = if (playIndex > 0 && abs(compareTime) < 5 * 1000) playIndex - 1 else 0
                    }
                    else -> {
                        //超出当前索引，需要往后查找匹配
                        val curStart = currentFrame?.getStartTime(timeOffset)
                        val curEnd = currentFrame?.getEndTime(timeOffset)
                        logDebug("$curTimeMs 超出当前索引($curStart / $curEnd)，需要往后查找匹配")
                        matchIndex = playIndex + 1
                    }
                }
            }
        }
        // needAutoLocate means the current frame still matches, so only the progress update at the
        // end runs.
        if (!needAutoLocate) {
            var matchIndex1 = invalidIndex
            var tmpFrame: SubTitleFrame? = null
            // Breaking at the first frame that starts after the time treats playSubLines as
            // ordered by start time. The first frame that matches with zero tolerance wins.
            synchronized(playSubLines) {
                for ((i, subTitleFrame) in playSubLines.withIndex()) {
                    if (subTitleFrame.getStartTime(timeOffset) > curTimeMs) {
                        //移动到了播放列表之前
                        tmpFrame = null
                        break
                    } else if (subTitleFrame.isMatchTime(
                            curTimeMs.toInt(),
                            timeOffset,
                            0
                        )
                    ) {
                        matchIndex1 = i
                        tmpFrame = subTitleFrame
                        break
                    }
                }
            }

            //兜底查找当前句
            if (matchIndex1 == invalidIndex && currentFrame != null && (playRecycleMode != 0 || isSpeedLoopMode)) {
                if ((curTimeMs > currentFrame!!.getStartTime(timeOffset) - 200) &&
                    (curTimeMs < (currentFrame!!.getEndTime(timeOffset) + 100))
                ) {
                    matchIndex1 = playIndex
                    tmpFrame = currentFrame
                }
            }
            logDebug("播放位置查找到的匹配位置 = $matchIndex1")

            // False both when nothing matched and when the matched frame fails the filter.
            val isCanPlay = tmpFrame?.isCanPlay(isOnlyPlayCollected, isSkipSpace) == true
            // The same frame is still playing: it either advances the progress or, if the frame
            // has become unplayable, skips it.
            if (matchIndex1 != invalidIndex && playIndex == matchIndex1) {
                if (isCanPlay) {
                    updateFrameProgress(currentFrame, playIndex, curTimeMs)
                } else {
                    //匹配到了一个不能播放的字幕，需要马上跳过
                    jumpToFrame(matchIndex1)
                }
                return
            }
            // A counted loop that has reached its last pass (isSingleLoop) is not treated as
            // recycling, so playback moves on to the next line.
            val isRecycleMode = playRecycleMode != 0 && !isSingleLoop()
            // Speed looping applies only until the speed cycle reports it is finished.
            val isSpeedMode = isSpeedLoopMode && !loopSpeed.isFinished()
            //允许的误差范围 5秒
            val needLoop = currentFrame != null &&
                    abs(currentFrame!!.compareTime(curTimeMs.toInt(), timeOffset, matchTolerance)) < 5000
            // needLoop means playback has just run past the current line, by less than 5 s. In
            // loop mode the line is then replayed from its start, and toggleVolume advances the
            // mute and repeat bookkeeping.
            if (isRecycleMode) {
                //单句循环  或者  循环播放
                if (needLoop) {
                    logDebug(
                        "循环播放  ${playIndex}  " +
                                "${currentFrame?.getShowLines()?.firstOrNull()?.text}  " +
                                "${currentFrame!!.getStartTime(timeOffset)} / ${
                                    currentFrame!!.getEndTime(
                                        timeOffset
                                    )
                                }"
                    )
                    playFrame(currentFrame!!)
                    toggleVolume()
                    return
                }
                // No other line was found, so the search for a playable line starts from
                // matchIndex.
                if (matchIndex1 == invalidIndex || playIndex == matchIndex1) {
                    seekToNextFrame(curTimeMs, matchIndex)
                    return
                }
                //这种情况可能是 用户在音频被暂停期间 手动偏移了播放进度
                if (isCanPlay) {
                    // Takes the matched line as current and restarts its repeat and volume state
                    // through startPlaybackState.
                    playIndex = matchIndex1
                    currentFrame = playSubLines[matchIndex1]
                    updateFrameProgress(currentFrame, playIndex, curTimeMs)
                    logDebug("更新播放位置 = $matchIndex1  ${currentFrame?.getShowLines()?.firstOrNull()?.text}")
                    startPlaybackState()
                    return
                }
                jumpToFrame(matchIndex1)
                return
            }
            // Each pass past the current line replays it at the next speed. Entering a different
            // line restarts the cycle at the first speed.
            if (isSpeedMode) {
                //语速循环播放开启了
                if (needLoop) {
                    //应用下一个速度
                    playWithSpeed(nextLoopSpeed(false), currentFrame)
                    return
                }
                if (matchIndex1 == invalidIndex || playIndex == matchIndex1) {
                    seekToNextFrame(curTimeMs, matchIndex)
                    return
                }
                if (isCanPlay) {
                    playIndex = matchIndex1
                    currentFrame = playSubLines[matchIndex1]
                    updateFrameProgress(currentFrame, playIndex, curTimeMs)
                    logDebug("更新播放位置 = $matchIndex1  ${currentFrame?.getShowLines()?.firstOrNull()?.text}")
                    val loopSpeed = nextLoopSpeed(true)
                    setPlaybackSpeed(loopSpeed.speed)
                    return
                }
                jumpToFrame(matchIndex1)
                return
            }
            //正常播放，自动播放下一个字幕帧
            if (matchIndex1 == invalidIndex || playIndex == matchIndex1) {
                //没有发现匹配位置  或者匹配到的索引跟当前的索引 是同一个索引
                seekToNextFrame(curTimeMs, matchIndex)
                return
            }
            // In normal mode, an unplayable match is skipped at once.
            if (!isCanPlay) {
                jumpToFrame(matchIndex1)
                return
            }
            // Adopts the newly reached line. applyPlaySpeed resets the loop and speed state for
            // it.
            playIndex = matchIndex1
            currentFrame = playSubLines[matchIndex1]
            applyPlaySpeed()
        }
        // Reached when the current frame still matched, or after normal playback adopted a new
        // line.
        updateFrameProgress(currentFrame, playIndex, curTimeMs)
    }

    /**
     * True on the last pass of a counted loop: a repeat count is configured, it has counted down
     * to 1, and a looping pass is running.
     */
    private fun isSingleLoop() =
        SpUtil.singleLoopRepeatNum != 0 && repeatCount <= 1 && isLoopPlaying()

    /**
     * Replaces the frame list. It re-checks the collected filter against the new frames, rebuilds
     * the play list, gives the view the full list, and re-highlights the frame at the current
     * time.
     */
    fun setSubLines(fs: List<SubTitleFrame>) {
        this.subLines = if (fs is ArrayList<SubTitleFrame>) fs else ArrayList<SubTitleFrame>(fs.size).apply {
            this.addAll(fs)
        }

        // When the flag is unchanged this does not rebuild, which is why rebuild() is called
        // explicitly next.
        setOnlyPlayCollected(isOnlyPlayCollected)
        rebuild()
        updateView { c ->
            c.setFrames(fs)

            // 字幕加载完成后，根据当前播放位置立即匹配字幕
            videoView?.let {
                // Clearing matchedFrame defeats the early return in updateFrameMatch, so the
                // highlight is recomputed from scratch.
                matchedFrame = null
                c.setSelectedFrame(null)
                updateFrameMatch(it.videoCurrentTime)
            }
        }
    }

    /**
     * Computes the highlighted frame over all of subLines, independently of playIndex. It keeps
     * the current highlight while it still matches within tolerance, so the selection does not
     * flicker. Otherwise it takes an exact match, or else a frame that starts after the time but
     * within matchTolerance. When neither exists the selection becomes null.
     */
    private fun updateFrameMatch(curTimeMs: Long) {
        if (subLines.isEmpty()) return
        if (matchedFrame?.isMatchTime(curTimeMs.toInt(), timeOffset,
                matchTolerance
            ).booleanOrFalse) return //这里不进行更新  避免选中的字幕一直在切换
        var tmpFrame: SubTitleFrame? = null
        var prevFrame: SubTitleFrame? = null
        //这里要排除当前播放帧  免得循环时重复匹配
        val isRecycleMode = playRecycleMode != 0 && !isSingleLoop()
        // While a recycle loop is playing, a highlight that already sits on the looping line is
        // kept, so each replay does not match it again.
        if (isViewStarted() && matchedFrame != null && isRecycleMode) {
            val frame = currentFrame
            if (frame != null && frame.startTime == matchedFrame!!.startTime) {
                return
            }
        }
        for (subTitleFrame in subLines) {

            val compareTime =
                subTitleFrame.compareTime(
                    curTimeMs.toInt(),
                    timeOffset,
                    0
                )
            when {
                compareTime == 0 -> {
                    tmpFrame = subTitleFrame
                    break
                }
                compareTime < 0 -> {
                    // With a tolerance of 0 every later frame exceeds it, so only exact matches
                    // can be selected.
                    if (abs(compareTime) > matchTolerance) {
                        //视频当前时间 在允许的匹配误差下  也无法选中  直接跳过
                        break
                    }
                    // Frames that are already past (positive compareTime) are ignored. A later
                    // frame within tolerance becomes the fallback candidate.
                    prevFrame = subTitleFrame
                }
            }
        }
        if (tmpFrame == null) {
            tmpFrame = prevFrame
        }
        matchedFrame = tmpFrame
        updateView { c ->
            c.setSelectedFrame(tmpFrame)
        }
    }

    /**
     * Merges an edited frame into the stored frame with the same id. In collected-only mode it
     * keeps playSubLines in step: a newly collected frame missing from the list triggers a full
     * rebuild that preserves order, and an uncollected frame is removed in place. Nothing happens
     * when no stored frame has that id.
     */
    fun updateFrame(frame: SubTitleFrame) {
        var index =
            subLines.indexOfFirst { s -> s.id == frame.id }
        //更新  frame
        var find: SubTitleFrame? = null
        if (index.orElse(-1) >= 0) {
            val item = subLines[index]
            find = item
            item.update(frame)
            if (isOnlyPlayCollected) {
                if (frame.isCollected) {
                    index = playSubLines.indexOfFirst { s -> s.id == frame.id }
                    if (index.orElse(-1) < 0) {
                        rebuild()
                    }
                } else {
                    // removeIf reports whether a frame was removed, so the view is only refreshed
                    // on an actual change.
                    if (playSubLines.removeIf { e -> e.id == frame.id }) {
                        updateView { c -> c.appendFrames(playSubLines) }
                    }
                }
            }
            // The event carries the stored, updated instance rather than the argument.
            EventBusUtils.post2(EventPlayFrameUpdated(item))
        }
        // Re-sending the selection for the highlighted frame makes the view redraw its edited
        // content.
        if (find != null && find === matchedFrame) {
            updateView { c ->
                c.setSelectedFrame(matchedFrame)
            }
        }
    }

    /**
     * With reset, it returns the first speed. Otherwise it advances with wrap-around: with 3
     * speeds, index 2 becomes 0.
     */
    fun nextLoopSpeed(reset: Boolean): LoopSpeed {
        val loopSpeeds = SpUtil.loopSpeeds
        when {
            reset -> {
                resetLoopSpeedToFirst()
            }
            else -> {
                var v = loopSpeedIndex
                v++
                if (v > loopSpeeds.size - 1) {
                    v = 0
                }
                loopSpeedIndex = v
                logStatus()
            }
        }
        return LoopSpeed(loopSpeeds[loopSpeedIndex], loopSpeedIndex, loopSpeeds.size)
    }

    /**
     * Mode 1 always counts as looping. Mode 2 counts only during the muted pass.
     */
    fun isLoopPlaying() =
        (playRecycleMode == 1) || (playRecycleMode == 2 && volumeMuted)

    fun isLastLoopSpeed() = loopSpeedIndex >= SpUtil.loopSpeeds.size - 1

    private fun resetCurrent() {
        playIndex = invalidIndex
        currentFrame = null
        frameProgress = 0F
    }

    /**
     * After this, isLastLoopSpeed reports true until applyPlaySpeed or nextLoopSpeed moves the
     * index.
     */
    fun resetLoopSpeedToLast() {
        loopSpeedIndex = SpUtil.loopSpeeds.size - 1
    }

    fun resetLoopSpeedToFirst() {
        loopSpeedIndex = 0
    }

    fun setPlaybackSpeed(speed: Float) {
        videoView?.setSpeed(speed)
    }

    /**
     * Starts a new repeat budget whenever the count differs from the configured number (which is 0
     * outside the loop modes), restoring volume and setting the view's selected index to 100. For
     * example, with mode 1 and singleLoopRepeatNum 3, a repeatCount of 1 becomes 3.
     */
    fun startPlaybackState() {
        val num = if (playRecycleMode != 0) SpUtil.singleLoopRepeatNum else 0
        if (num != repeatCount) {
            repeatCount = num
            volumeMuted = false
            videoView?.enableVolume()
            updateView { c ->
                c.setSingleLoopRepeatNum(repeatCount)
                c.setSelectedIndex(100)
            }
        } else if (playRecycleMode == 2 && volumeMuted) {
            volumeMuted = false
            videoView?.enableVolume()
            updateView { c ->
                c.setSelectedIndex(100)
            }
        }
    }

    /**
     * Enabling a limit range that contains no collected line turns the collected filter off. When
     * the range actually changes and the current time lies inside it, playback restarts at the
     * range start. A time outside the range is handled by onTimeChange on the next tick.
     */
    fun setLimitRange(value: TimeRange?) {
        if (value != null && isOnlyPlayCollected && playSubLines.isNotEmpty()) {
            //已启用已收藏模式
            val find = playSubLines.any { s ->
                value.isIntersect(s.startTime, s.endTime).booleanOrFalse
            }
            if (!find) {
                //当前范围内不存在收藏的句子，取消收藏启用
                setOnlyPlayCollected(false)
            }
        }
        // A change from null to null counts as unchanged. Any difference in reference, start or
        // end counts as a change.
        val isRangeChanged = !(mLimitRange == value && mLimitRange?.startTime == value?.startTime && mLimitRange?.endTime == value?.endTime)
        mLimitRange = value
        if (isRangeChanged) {
            logStatus()
            val curTime = videoView?.videoCurrentTime.longOrZero()
            if (value != null && curTime > 0 && value.isInRange(curTime.toInt())) {
                seekTo(value.startTime.toLong())
            }
            updateView { c ->
                c.setTimeRange(value)
            }
        }
    }

    /**
     * playIndex is kept as it is, so currentFrame becomes whatever frame now sits at that index.
     * setOnlyPlayCollected then restores the real frame by looking it up.
     */
    private fun rebuild() {
        synchronized(playSubLines) {
            playSubLines.clear()
            for (tmp in subLines) {
                if (tmp.isCanAddToList(isOnlyPlayCollected)) {
                    playSubLines.add(tmp)
                }
            }
            if (playIndex >= 0 && playIndex < playSubLines.size) {
                currentFrame = playSubLines[playIndex]
            }
        }
        updateView { c -> c.appendFrames(playSubLines) }
    }

    fun startPlayback() {
        videoView?.startPlay()
    }

    /**
     * Toggles between playing and stopped based on whether the view reports playback as started.
     */
    fun revertPlay() {
        if (videoView?.isStarted.booleanOrFalse) {
            stopPlayback()
        } else {
            startPlayback()
        }
    }

    fun stopPlayback() {
        videoView?.stopPlay()
    }

    /**
     * Enabling is refused, with only a view refresh, when no frame is collectable. Enabling while
     * looping a line that is not collected also turns looping off. On a real change, the list is
     * rebuilt and the previous current frame is relocated in it.
     */
    fun setOnlyPlayCollected(value: Boolean) {
        if (value) {
            val anyCollected = subLines.any { s ->
                s.isCanPlayCollected()
            }
            if (!anyCollected) {
                //当前列表下没有一个收藏的句子，就不允许启用此设置
                updateView { c -> c.refresh() }
                return
            }
            if (playRecycleMode != 0 && !currentFrame?.isCollected.booleanOrFalse) {
                setPlayRecycleMode(0)
            }
        }
        val isChanged = isOnlyPlayCollected != value
        isOnlyPlayCollected = value
        if (isChanged) {
            val prevFrame = currentFrame
            rebuild()
            if (prevFrame != null) {
                synchronized(playSubLines) {
                    if (playSubLines.isNotEmpty()) {
                        // indexOf finds the same frame at its new position. For example, a frame
                        // at index 10 of the full list may sit at index 2 of the collected list,
                        // so playIndex becomes 2.
                        val idx = playSubLines.indexOf(prevFrame)
                        if (idx >= 0) {
                            playIndex = idx
                            currentFrame = prevFrame
                            updateView { c -> c.animateFrame(playIndex, prevFrame, frameProgress) }
                        }
                    }
                }
            }
            updateView { c -> c.setEditable(value) }
            EventBusUtils.post2(EventOnlyPlayCollected(value))
            logStatus()
        }
    }

    /**
     * Mode 2 depends on volume state, so a newly attached view gets it applied immediately.
     */
    fun setVideoView(view: IVideoView) {
        this.videoView = view
        if (playRecycleMode == 2) {
            startPlaybackState()
        }
    }

    /**
     * Logs and refreshes the view only on an actual change.
     */
    fun setLineVisible(@LineVisible lineVisible: Int) {
        val isChanged = lineVisible != this.lineVisible
        this.lineVisible = lineVisible
        if (isChanged) {
            logStatus()
            updateView { c -> c.setLineVisibility(this.lineVisible) }
        }
    }

    /**
     * Advances to the next offered option with wrap-around: with 3 options and the current one at
     * index 2, (2 + 1) % 3 selects index 0. A mode that is no longer offered falls back to the
     * first option.
     */
    fun cycleLineVisible() {
        val lineVisibilityOptions = SpUtil.getSubtitleLineVisibleConfig()
        val index = lineVisibilityOptions.indexOf(this.lineVisible)
        if (index >= 0) {
            setLineVisible(lineVisibilityOptions.elementAt((index + 1) % lineVisibilityOptions.size))
        } else {
            setLineVisible(lineVisibilityOptions.first())
        }
    }

    fun applyLineVisibleIndex() {
        val lineVisibilityOptions = SpUtil.getSubtitleLineVisibleConfig()
        // The shown mode stays while it is still offered; otherwise the first offered mode.
        if (this.lineVisible !in lineVisibilityOptions) {
            setLineVisible(lineVisibilityOptions.first())
        }
    }

    fun toggleOnlyCollected() {
        setOnlyPlayCollected(!isOnlyPlayCollected)
    }

    /**
     * Scans playSubLines up to the first frame that starts after timeMs. When the target falls
     * inside a line, that line becomes current. When it falls in a gap, the loop state is reset
     * and the last line started before the target becomes current, so the next tick's search
     * continues after it.
     */
    fun seekTo(timeMs: Long) {
        var searchIndex = 0
        var maxIndex = invalidIndex
        var matchFrame: SubTitleFrame? = null
        var lastFrame: SubTitleFrame? = null
        synchronized(playSubLines) {
            for ((i, subTitleFrame) in playSubLines.withIndex()) {
                if (subTitleFrame.getStartTime(timeOffset) > timeMs) {
                    //移动到了播放列表之前
                    break
                }
                if (subTitleFrame.isMatchTime(
                        timeMs.toInt(),
                        timeOffset,
                        0
                    )
                ) {
                    // A later overlapping frame that also matches overrides an earlier one.
                    searchIndex = i
                    matchFrame = subTitleFrame
                }
                maxIndex = i
                lastFrame = subTitleFrame
            }
        }
        if (matchFrame != null) {
            logDebug("seekTo  $timeMs    matched frame")
            // Playback state is only reapplied when the seek lands on a different line.
            if (searchIndex != playIndex) {
                currentFrame = matchFrame
                playIndex = searchIndex
                applyPlaySpeed()
            }
            videoView?.seekTo(timeMs)
            if (isSpeedLoopMode) {
                setPlaybackSpeed(loopSpeed.speed)
            }
        } else {
            logDebug("seekTo  $timeMs   not load subtitle")
            //要播放的句子没有匹配到,那么应该为下次播放做重置
            if (playRecycleMode != 0) {
                // Without a repeat count, the current line is dropped. With one, the line is kept
                // but its count is zeroed and marked muted, so startPlaybackState reinitialises it
                // later.
                if (SpUtil.singleLoopRepeatNum == 0) {
                    resetCurrent()
                } else {
                    resetRepeatCount()
                }
            }
            if (isSpeedLoopMode) {
                resetLoopSpeedToLast()
            }
            // maxIndex is the last frame starting at or before timeMs, or -1 when timeMs precedes
            // every frame.
            if (maxIndex != invalidIndex && playIndex != maxIndex) {
                playIndex = maxIndex
                currentFrame = lastFrame
                applyPlaySpeed()
            }
            videoView?.seekTo(timeMs)
        }
        // The range is only sent once the view reports a positive duration.
        updateView { c ->
            val videoDuration = videoView?.videoDuration.longOrZero()
            if (videoDuration > 0) {
                c.setRange(timeMs, videoDuration)
            }
        }
    }

    /**
     * Plays from the frame's start, or from the first line when frame is null, then applies the
     * speed. It does nothing when the play list is empty.
     */
    fun playWithSpeed(loopSpeed: LoopSpeed, frame: SubTitleFrame?) {
        if (playSubLines.isNotEmpty()) {
            val f = frame ?: playSubLines[0]
            playFrame(f, internal = false, seek = true)
            setPlaybackSpeed(loopSpeed.speed)
        }
    }

    /**
     * Runs when no further line can be played. If tryLoopOrRetry starts another pass, nothing more
     * happens. Otherwise, collected-only mode restarts at the first collected line, episode
     * looping restarts at 0 and keeps playing, and anything else asks the view for the next
     * episode.
     */
    fun playWithRetry() {
        fun resetPlayback(isStop: Boolean) {
            resetCurrent()
            seekTo(0L)
            if (isStop) stopPlayback()
        }

        if (tryLoopOrRetry()) {
            if (isOnlyPlayCollected) {
                resetCurrent()
                // In collected-only mode, playback restarts at the first collected line.
                seekTo(if (playSubLines.isNotEmpty()) playSubLines.first().startTime.toLong() else 0L)
            } else {
                if (SpUtil.isEpisodeSingleLoop) {
                    resetPlayback(false)
                } else {
                    try {
                        // Resets and stops only when the view has no next episode to play. If the
                        // view call throws, it resets and stops anyway.
                        updateViewSafe(true) { c ->
                            if (!c.playNextEpisode()) {
                                resetPlayback(true)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        resetPlayback(true)
                    }
                }
            }
        }
    }

    /**
     * Returns false after starting another pass (a line replay or the next speed) and true when
     * the caller should move on. It reads lastTimeMs because it runs outside the tick handler.
     */
    fun tryLoopOrRetry(): Boolean {
        val curTimeMs = lastTimeMs
        val isRecycleMode = playRecycleMode != 0 && !isSingleLoop()
        val isSpeedMode = isSpeedLoopMode && !loopSpeed.isFinished()
        //允许的误差范围 5秒
        val needLoop = currentFrame != null &&
                abs(currentFrame!!.compareTime(curTimeMs.toInt(), timeOffset, matchTolerance)) < 5000
        if (isRecycleMode) {
            if (!needLoop) return true
            //单句循环列表播放 或者 循环播放 需要循环播放
            logDebug(
                "循环播放  ${playIndex}  ${
                    currentFrame?.getShowLines()?.firstOrNull()?.text
                }  ${currentFrame!!.getStartTime(timeOffset)} / ${currentFrame!!.getEndTime(timeOffset)}"
            )
            playFrame(currentFrame!!, internal = false, seek = true)
            toggleVolume()
        } else {
            if (!isSpeedMode || !needLoop) return true
            //播放下一个语速  语速循环播放开启了
            val nextLoopSpeed = nextLoopSpeed(false)
            playWithSpeed(nextLoopSpeed, currentFrame)
        }
        return false
    }

    /**
     * 跳转到下一句   可以跳过空格句子与未收藏句子
     */
    fun seekToNextFrame(curTimeMs: Long, startIndex: Int) {
        // Subtracting 1 makes startIndex itself the first candidate. For example, startIndex 0
        // searches from 0.
        val next = findNextPlayable(startIndex - 1)
        // In plain playback, running out of lines is left to the player. Only the filtering and
        // speed modes restart.
        if (next == invalidIndex) {
            //后续没有可播放的字幕了
            if (isSkipSpace || isOnlyPlayCollected || isSpeedLoopMode) {
                // 跳过空格或仅显示收藏
                playWithRetry()
            }
        } else {
            logDebug("即将播放的可能位置 = $next   curPlayIndex = $playIndex   startIndex = $startIndex")
            val frame = playSubLines[next]
            // Only the filtering and speed modes seek actively. In plain playback the player
            // reaches the next line on its own.
            if (isSkipSpace || isOnlyPlayCollected || isSpeedLoopMode) {
                // 跳过空格或仅显示收藏
                val compareTime = frame.compareTime(curTimeMs.toInt(), timeOffset, 0)
                // If the next line is at most sampleLimit ahead, or already matching, playback is
                // allowed to reach it naturally and only the progress is updated.
                if (-SpeedConfig.sampleLimit <= compareTime && compareTime < 1) {
                    //允许误差范围内
                    updateFrameProgress(currentFrame, playIndex, curTimeMs)
                } else {
                    logDebug("跳到下一个位置  $next  ${frame.getShowLines()?.firstOrNull()?.text}  ${frame.getStartTime(timeOffset)} / ${frame.getEndTime(timeOffset)}")
                    playIndex = next
                    currentFrame = frame
                    //保证进度条跟随当前滑块 正常更新
                    updateFrameProgress(frame, next, curTimeMs)
                    playFrame(frame)
                    applyPlaySpeed()
                }
            }
        }
    }

    /**
     * On a real change: turning looping off, or having a highlighted frame, restarts the playback
     * state. Otherwise the repeat count is zeroed (when one is configured) or the current line is
     * cleared. Leaving mode 2 always turns volume back on.
     */
    fun setPlayRecycleMode(@PlayRecycleMode mode: Int) {
        val oldMode = playRecycleMode
        val isChanged = mode != oldMode
        this.playRecycleMode = mode
        if (isChanged) {
            if (mode == 0 || matchedFrame != null) {
                startPlaybackState()
            } else {
                if (SpUtil.singleLoopRepeatNum > 0) {
                    resetRepeatCount()
                } else {
                    resetCurrent()
                }
            }
            logStatus()
            updateView { c -> c.setRecycleMode(playRecycleMode) }
            if (oldMode == 2) {
                videoView?.enableVolume()
                updateView { c -> c.setSelectedIndex(100) }
            }
        }
    }

    fun toggleRecycleMode() {
        setPlayRecycleMode(when (playRecycleMode) {
            0 -> 1
            1 -> 2
            else -> 0
        })
    }

    /**
     * Runs after each loop pass. With a count in mode 2, passes alternate between audible and
     * muted, and the count drops on each unmute. For example, a count of 3 gives mute, then 2
     * audible, then mute, and at 1 it stays muted so isSingleLoop ends the loop. With no count in
     * mode 2, passes simply alternate. Mode 1 only counts down.
     */
    fun toggleVolume() {
        if (repeatCount >= 1) {
            if (isLoopPlaying()) {
                // At 1 the count stops here, which lets isSingleLoop become true and playback
                // advance.
                if (repeatCount <= 1) return
                repeatCount--
                updateView { c ->
                    c.setSingleLoopRepeatNum(repeatCount)
                }
                //playRecycleMode == 2  循环播放   ，playRecycleMode == 1  单句循环
                if (playRecycleMode != 2) return
                this.volumeMuted = false
                videoView?.enableVolume()
                updateView { c ->
                    c.setSelectedIndex(100)
                }
                return
            } else {
                if (playRecycleMode != 2) return //单句循环
                this.volumeMuted = true
            }
        } else if (SpUtil.singleLoopRepeatNum == 0 && playRecycleMode == 2) {
            if (volumeMuted) {
                volumeMuted = false
                videoView?.enableVolume()
                updateView { c ->
                    c.setSelectedIndex(100)
                }
                return
            } else {
                this.volumeMuted = true
            }
        } else {
            return
        }
        //真正开始 静音功能
        videoView?.disableVolume()
    }

    /**
     * A count of 0 never equals a configured non-zero count, so the next startPlaybackState
     * reinitialises it.
     */
    private fun resetRepeatCount() {
        repeatCount = 0
        volumeMuted = true
    }

    /**
     * The fraction of the line played so far. With start 1000, end 3000, an offset of 0 and a time
     * of 2000, the result is 0.5. It is clamped only above 1, so a time before the start gives a
     * negative value. In muted mode 2 the view's selected index shows this as a percentage.
     */
    fun updateFrameProgress(frame: SubTitleFrame?, playIndex: Int, curMs: Long) {
        if (frame != null) {
            //计算句子播放进度动画
            var progress = (curMs - frame.getStartTime(timeOffset)).toFloat() / (frame.endTime - frame.startTime)

            if (progress > 1f) {
                progress = 1f
            }
            frameProgress = progress
            updateView { c ->
                c.animateFrame(playIndex, frame, progress)
                if (playRecycleMode == 2 && volumeMuted) {
                    c.setSelectedIndex((progress * 100).toInt())
                }
            }
        }
    }

    /**
     * Returns the first playable index strictly after curPlayIndex, or -1 at the end or on an
     * empty list. For example, -1 starts the check at 0.
     */
    fun findNextPlayable(curPlayIndex: Int): Int {
        if (playSubLines.isNotEmpty()) {
            var nextIndex = curPlayIndex
            while (true) {
                nextIndex++
                if (nextIndex == curPlayIndex) {
                    return invalidIndex
                }
                if (nextIndex < 0 || nextIndex >= playSubLines.size) {
                    return invalidIndex
                }
                if (nextIndex == invalidIndex) continue
                if (playSubLines[nextIndex]?.isCanPlay(
                        isOnlyPlayCollected,
                        isSkipSpace
                    ).booleanOrFalse
                ) {
                    return nextIndex
                }
            }
        }
        return invalidIndex
    }

    /**
     * Returns the nearest playable index strictly before curPlayIndex, or -1 when none remains.
     */
    private fun findPreviousPlayable(curPlayIndex: Int): Int {
        if (playSubLines.isEmpty()) return invalidIndex
        var curIndex = curPlayIndex
        while (true) {
            curIndex--
            if (curIndex == curPlayIndex) {
                return invalidIndex
            }
            if (curIndex < 0) {
                return invalidIndex
            }
            if (curIndex == invalidIndex) continue
            if (playSubLines[curIndex]?.isCanPlay(
                    isOnlyPlayCollected,
                    isSkipSpace
                ).booleanOrFalse
            ) {
                return curIndex
            }
        }
    }

    /**
     * The path and keys are recorded immediately. Loading, which may fetch, and the stored offset
     * lookup run off the UI thread, and only setSubLines runs back on the UI thread.
     */
    fun loadSubtitleFile(subtitleFile: File, title: String, subFileName: String?) {
        val path = subtitleFile.absolutePath
        subtitlePath = path
        subtitleKeys = null
        doAsync {
            val list = SubtitleFileManager.loadOrFetchFrames(
                path,
                StoragePaths.downloadDir,
                null,
                title,
                subFileName,
                null
            )
            val indexRecord = SubTitleFrameIndexStore.query(path)

            timeOffset = indexRecord?.timeOffsetMs.numberOrZero().toInt()
            uiThread {
                setSubLines(list)
            }
        }
    }

    /**
     * Values and keys are joined with ";;". Local sources load through the file path, and others
     * through getFramesOrFetch. The offset is looked up by the joined path string.
     */
    fun loadSubtitleMap(subtitles: HashMap<String, String>, isLocal: Boolean, title: String, subFileName: String?) {
        val paths = StringUtils2.joinWithSeparator(subtitles.values, ";;")
        val keys = StringUtils2.joinWithSeparator(subtitles.keys, ";;")
        subtitlePath = paths
        subtitleKeys = keys
        doAsync {
            val list = if (isLocal) {
                SubtitleFileManager.loadOrFetchFrames(
                    paths,
                    StoragePaths.downloadDir,
                    keys,
                    title,
                    subFileName,
                    null
                )
            } else {
                SubtitleFileManager.getFramesOrFetch(
                    paths,
                    StoragePaths.downloadDir,
                    keys,
                    null
                )
            }
            //读取字幕的偏移时间
            val indexRecord = SubTitleFrameIndexStore.query(paths)
            timeOffset = indexRecord?.timeOffsetMs.numberOrZero().toInt()
            uiThread {
                setSubLines(list)
            }
        }
    }

    fun getPlayLines(): List<SubTitleFrame> = playSubLines

    /**
     * Skips the unplayable frame at pos to the next playable one. If none exists, the filtering
     * and speed modes retry, and plain playback seeks 1 ms past the end of pos. The playback state
     * is reapplied either way.
     */
    fun jumpToFrame(pos: Int) {
        logDebug("播放时间匹配到了一个不能播放的字幕，需要马上跳过")
        //播放新的位置
        val nextPos = findNextPlayable(pos)
        if (nextPos == invalidIndex) {
            if (isSkipSpace || isOnlyPlayCollected || isSpeedLoopMode) {
                //没有匹配，未找到下一个
                playWithRetry()
            } else {
                seekTo(playSubLines[pos].getEndTime(timeOffset) + 1L)
            }
        } else {
            playIndex = nextPos
            currentFrame = playSubLines[nextPos]
            playFrame(currentFrame!!)
        }
        applyPlaySpeed()
    }

    /**
     * Each newly entered line restarts its repeat state in the loop modes, and its speed cycle at
     * the first speed.
     */
    private fun applyPlaySpeed() {
        if (playRecycleMode != 0) {
            startPlaybackState()
        }
        if (isSpeedLoopMode) {
            val loopSpeed = nextLoopSpeed(true)
            setPlaybackSpeed(loopSpeed.speed)
        }
    }

    /**
     * Does nothing at time 0 or at or past the end. With 3 or fewer lines it just skips 5 s. The
     * loop modes step from the current index; otherwise it finds the first playable line starting
     * after the current time. If no line is found, it skips 5 s.
     */
    fun seekForwardSubtitle() {
        val curTime = videoView?.videoCurrentTime.longOrZero()
        val duration = videoView?.videoDuration.longOrZero()

        fun seekForwardFiveSeconds() {
            val target = curTime + 5000
            // Clamps to the duration when known. For example, with a duration of 60000 and a
            // current time of 57000, the target 62000 becomes 60000. A duration of 0 leaves the
            // target unclamped.
            seekTo(if (1 <= duration && duration < target) duration else target)
        }

        fun findFirstLaterIndex(timeMs: Long): Int {
            var pos = invalidIndex
            synchronized(playSubLines) {
                for ((i, subTitleFrame) in playSubLines.withIndex()) {
                    if (subTitleFrame.getStartTime(timeOffset) > timeMs && subTitleFrame.isCanPlay(
                            isOnlyPlayCollected,
                            isSkipSpace
                        )
                    ) {
                        pos = i
                        break
                    }
                }
            }
            return pos
        }

        if (curTime <= 0 || duration <= curTime) {
            return
        }

        if (playSubLines.size <= 3) {
            seekForwardFiveSeconds()
            return
        }
        val pos = if ((playRecycleMode != 0 || isSpeedLoopMode) && playIndex >= 0) {
            findNextPlayable(playIndex)
        } else {
            findFirstLaterIndex(curTime)
        }
        if (pos != invalidIndex) {
            val subTitleFrame = playSubLines[pos]
            currentFrame = subTitleFrame
            playFrame(subTitleFrame, internal = false, seek = true)
            applyPlaySpeed()
            playIndex = pos
        } else {
            seekForwardFiveSeconds()
        }
    }

    /**
     * Mirror of seekForwardSubtitle, except that without a current index it scans from the end for
     * the last playable line that ends before the current time.
     */
    fun seekPreviousSubtitle() {
        val curTime = videoView?.videoCurrentTime.longOrZero()

        fun seekBackFiveSeconds() {
            val target = curTime - 5000
            // Never seeks below 0. For example, a current time of 3000 goes to 0.
            seekTo(if (target < 0) 0L else target)
        }

        fun findLastEndedIndex(timeMs: Long): Int {
            var pos = invalidIndex
            synchronized(playSubLines) {
                for (i in playSubLines.size - 1 downTo 0) {
                    val subTitleFrame = playSubLines[i]
                    if (subTitleFrame.getEndTime(timeOffset) < timeMs && subTitleFrame.isCanPlay(
                            isOnlyPlayCollected,
                            isSkipSpace
                        )
                    ) {
                        pos = i
                        break
                    }
                }
            }
            return pos
        }

        if (curTime <= 0) return
        if (playSubLines.size <= 3) {
            seekBackFiveSeconds()
            return
        }
        val pos: Int = if ((playRecycleMode != 0 || isSpeedLoopMode) && playIndex >= 0) {
            //寻找当前播放的前一帧
            findPreviousPlayable(playIndex)
        } else {
            //开关都没有开启   直接寻找当前播放时间 前面的一句
            findLastEndedIndex(curTime)
        }
        if (pos != invalidIndex) {
            val subTitleFrame = playSubLines[pos]
            currentFrame = subTitleFrame
            playFrame(subTitleFrame, internal = false, seek = true)
            applyPlaySpeed()
            playIndex = pos
        } else {
            seekBackFiveSeconds()
        }
    }

    private fun playFrameAt(playIndex: Int) {
        val subTitleFrame = if (playIndex < 0 || playSubLines.isEmpty() || playIndex >= playSubLines.size) null else playSubLines[playIndex]
        if (subTitleFrame != null) {
            playFrame(subTitleFrame)
        }
    }

    /**
     * Ignores unplayable frames. internal locates the frame by start time and makes it current.
     * The player seeks when forced or when not already inside the frame, landing matchTolerance
     * early: a start of 5000 with tolerance 100 seeks to 4900.
     */
    fun playFrame(subTitleFrame: SubTitleFrame, internal: Boolean = false, seek: Boolean = false) {
        if (!subTitleFrame.isCanPlay(
                isOnlyPlayCollected,
                isSkipSpace
            )) return

        val isTimeMatched = subTitleFrame.isMatchTime(videoView?.videoCurrentTime.longOrZero().toInt(), timeOffset, matchTolerance)

        //更新
        if (internal) {
            for ((i, t) in playSubLines.withIndex()) {
                if (t.startTime == subTitleFrame.startTime) {
                    playIndex = i
                    currentFrame = subTitleFrame
                    break
                }
            }
        }
        if (seek || !isTimeMatched) {
            videoView?.seekTo(subTitleFrame.getStartTime(timeOffset).toLong() - matchTolerance) //回退匹配误差  让它从前面播
            logDebug("seekTo  ${subTitleFrame.getStartTime(timeOffset)}  from play")
        }

        // An internal call that had to seek is entering a new line, so its playback state is
        // applied.
        if (internal && !isTimeMatched) {
            //内部调度 如果已经被时间触发匹配到了，那么不执行任何操作
            applyPlaySpeed()
        }
    }

    fun hasSubLines(): Boolean {
        return subLines.isNotEmpty()
    }

    fun setTimeOffset(offsetMs: Int) {
        timeOffset = offsetMs
    }

    fun logStatus() {
        logDebug("play status  isSkipSpace=$isSkipSpace  mPlayRecycleMode=$playRecycleMode   isOnlyPlayCollected=$isOnlyPlayCollected    isSpeedLoopMode=$isSpeedLoopMode  loopSpeedIndex=$loopSpeedIndex  mLineVisible=$lineVisible")
    }

    fun logDebug(msg: String) {
    }

    /**
     * False while no view is attached.
     */
    fun isViewStarted() = videoView?.isStarted.booleanOrFalse
}
