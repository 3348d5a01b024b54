/*
 * Receives a subtitle frame each time that frame has changed.
 */
package loadmore

import com.jallarix.common.model.SubTitleFrame

interface SubTitleFrameListener {
    /**
     * 帧变化了
     */
    fun onFrameChanged(frame: SubTitleFrame)
}
