package app.player.ui

import com.zenberia.gsxb.model.GSEpisode
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.kankan.model.TimeRange

/**
 * What the player overlay asks of the player screen.
 */
public interface PlaybackController {
    /**
     * May return null.
     */
    public fun getSubtitleFrames(): List<SubTitleFrame>?

    public fun onPlayOrPause()
    public fun onPreviousLine()
    public fun onNextLine()
    public fun onPrevious()
    public fun onNext()
    public fun onSeek(position: Int)
    public fun onFrameClicked(frame: SubTitleFrame)

    public fun setSpeed(speed: Float)
    public fun getSpeed(): Float
    public fun onSpeedClicked()

    public fun onRecycleModeClicked()
    public fun onLineVisibleClicked()

    /**
     * Accepts null as well as a range; null ends the A-B loop.
     */
    public fun onAbRangeChanged(range: TimeRange?)

    public fun onEpisodeSelected(data: GSEpisode)
    public fun onToggleOrientation()
    public fun onClose()

    public fun onEditSubtitle()
    public fun onShowNotes(s: String?)
    public fun onShowFrameList()
    public fun onSubtitleSettings()
    public fun onLoadSubtitle()
    public fun openPlayerSettings()
}
