package smoothscroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller that brings the target item to the middle of the list's box, after taking span
 * pixels off its top and offset pixels off its bottom.
 */
class CenterSmoothScroller(context: Context, private val span: Int, private val offset: Int) :
    LinearSmoothScroller(context) {

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        val top = boxStart + span
        val bottom = boxEnd - offset
        return (top + (bottom - top) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }
}
