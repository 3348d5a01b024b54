package app.player.ui

import com.jallarix.common.model.SubTitleFrame

/**
 * Actions raised from a subtitle row or its controls.
 */
interface SubtitleActionListener {
    fun onItemClick(item: SubTitleFrame)
    fun onPlayClick()
    fun onRepeatClick()
    fun onCollectClick()
    fun onNoteClick()
}
