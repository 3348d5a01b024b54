package app.player.ui

import com.zenberia.gsxb.model.GSEpisode
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.kankan.model.TimeRange

public interface PlaybackController {
    /**
     * May return null. The returned list is mutable.
     */
    public fun getSubtitleFrames(): MutableList<SubTitleFrame>?

    public fun play()
    public fun replaySubtitle(): Unit
    public fun previousSubtitle(): Unit
    public fun nextSubtitle(): Unit
    public fun jumpToSubtitle(index: Int)

    public fun pause(): Unit

    public fun setSpeed(speed: Float)

    public fun getSpeed(): Float
    public fun stop(): Unit
    public fun release(): Unit

    public fun nextEpisode(): Unit
    public fun previousEpisode(): Unit

    /**
     * Accepts null as well as a range.
     */
    public fun setLoopRange(timeRange: TimeRange?): Unit

    /**
     * Subtitle text may be null.
     */
    public fun showSubtitleMessage(subtitle: String?)
    public fun hideSubtitleMessage()

    public fun addSubtitleFrame(frame: SubTitleFrame)
    public fun collectCurrentFrame()

    fun showSubtitles()
    fun hideSubtitles()
    fun loadEpisode(episode: GSEpisode)
}
