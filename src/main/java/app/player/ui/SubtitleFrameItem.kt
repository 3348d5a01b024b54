/*
 * Fills a subtitle row's views from one SubTitleFrame. The first row hides its divider, and the
 * header shows the frame's 1-based number and start time. At most two display lines are
 * highlighted. The note row and its icon appear only when the note has text.
 */
package app.player.ui

import android.view.View
import app.databinding.SubtitleItemViewHolder
import app.player.PlayerHelper
import app.util.TimeUtils
import app.util2.numberOrZero
import com.jallarix.common.model.SubTitleFrame

public fun SubtitleItemViewHolder.bindSubtitleFrame(
    frame: SubTitleFrame,
    position: Int
) {
    if(position == 0) {
        this.divider.visibility = View.GONE
    } else {
        this.divider.visibility = View.VISIBLE
    }

    // With frame.position 0 the header starts "1 — " and is followed by the formatted start time.
    this.indexText.text = (frame.position + 1).toString() + " — " + TimeUtils.formatHms(frame.startTime.numberOrZero().toLong()) + " "

    val showLines = frame.getShowLines()

    // Lines past the second are not shown, and an empty text clears whatever a recycled holder
    // showed before.
    if(showLines.isNotEmpty())
        PlayerHelper.highlightText(this.line1, showLines[0].text)
    else
        this.line1.setText("")

    if(showLines.size > 1)
        PlayerHelper.highlightText(this.line2, showLines[1].text)
    else
        this.line2.setText("")

    if(frame.isCollected)
        this.collectIcon.visibility = View.VISIBLE
    else
        this.collectIcon.visibility = View.GONE

    // The text is set even when blank, so a recycled row never keeps an older note.
    this.tvNote.text = frame.note

    if (!frame.note.isNullOrBlank()) {
        this.lineNote.visibility = View.VISIBLE
        this.noteIcon.visibility = View.VISIBLE
        this.tvNote.visibility = View.VISIBLE
    } else {
        this.lineNote.visibility = View.GONE
        this.noteIcon.visibility = View.GONE
        this.tvNote.visibility = View.GONE
    }
}
