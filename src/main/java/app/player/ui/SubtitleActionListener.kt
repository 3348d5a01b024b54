package app.player.ui

import com.jallarix.common.model.SubTitleFrame

/**
 * Actions raised from the subtitle list: a row, its search, edit and new-word buttons, and the
 * list sliding open or closed.
 */
interface SubtitleActionListener {
    fun onItemClick(item: SubTitleFrame)
    fun onSearchClick()
    fun onEditClick()
    fun onNewWordClick()
    fun onSlideStateChanged()
}
