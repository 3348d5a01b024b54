package app.subtitle.ui

import mvp.BaseView
import com.jallarix.common.model.LineVisible
import com.jallarix.common.model.PlayRecycleMode
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.kankan.model.TimeRange

interface SubTitleFrameView : BaseView {

    /**
     * 刷新整个列表
     */
    fun refresh()

    /**
     * 设置显示文本的时间范围
     */
    fun setTimeRange(timeRange: TimeRange?)

    /**
     * 设置文本内容
     */
    fun setFrames(frames: List<SubTitleFrame>)

    /**
     * 设置选中位置
     */
    fun setSelectedIndex(index: Int)

    /**
     * 在尾部追加数据
     */
    fun appendFrames(frames: java.util.ArrayList<SubTitleFrame>)

    /**
     * Plays the next episode of a series. Returns true if there was one, false otherwise.
     */
    fun playNextEpisode(): Boolean

    /**
     * Shows the loop's remaining repeat count by the current line; 0 shows none.
     */
    fun setSingleLoopRepeatNum(count: Int)

    /**
     * 设置选中行
     */
    fun setSelectedFrame(frame: SubTitleFrame?)

    fun setEditable(editable: Boolean)

    fun setLineVisibility(@LineVisible visibility: Int);

    fun animateFrame(index: Int, frame: SubTitleFrame, mills: Float)

    /**
     * 设置可视区域范围
     */
    fun setRange(start: Long, end: Long)

    fun setRecycleMode(@PlayRecycleMode mode: Int)
}
