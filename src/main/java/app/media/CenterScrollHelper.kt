/*
 * Works out which adapter positions of a vertical list lie inside a band between a top inset
 * (recycleTopY) and a bottom inset (recycleBottomY), and scrolls a chosen position until its gaps
 * to both insets match. getVisibleRange underlies the rest: isCentered and getCenterPosition read
 * it, scrollToCenter uses it with zero insets to pick a smooth scroll or a jump, and
 * ensureCentered chains isCentered and scrollToCenter.
 */
package app.media

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppLogger
import app.util.dpToPx
import app.util2.orElse
import app.util2.orZero
import com.jallarix.kankan.util.layoutmanager.CenterLinearLayoutManager
import kotlin.math.abs

object CenterScrollHelper {

    /**
     * Largest pixel difference between the gaps above and below an item that isCentered still
     * accepts, built from 10f by dpToPx.
     */
    @JvmField
    val TOLERANCE_PX: Int = 10f.dpToPx()

    /** 获取当前可见项目的范围 */
    fun getVisibleRange(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        recycleTopY: Int,
        recycleBottomY: Int
    ): IntArray? {

        // Steps forward past items whose bottom edge lies above recycleTopY, so items fully behind
        // the top inset are not counted.
        var firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        while (true) {
            val bottom = linearLayoutManager.findViewByPosition(firstVisibleItemPosition)?.bottom.orElse(recycleTopY)
            if (bottom < recycleTopY) {
                firstVisibleItemPosition += 1
            } else {
                break
            }
        }
        // Bottom limit of the band, e.g. height 1000 and recycleBottomY 100 give 900; the next
        // loop steps back past items whose top is below it.
        val recyclerViewHeightInPx = recyclerView.height - recycleBottomY
        var lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        while (true) {
            val top = linearLayoutManager.findViewByPosition(lastVisibleItemPosition)?.top.orElse(recyclerViewHeightInPx)
            if (top > recyclerViewHeightInPx) {
                lastVisibleItemPosition -= 1
            } else {
                break
            }
        }
        // Null when no position survives both scans.
        return if (lastVisibleItemPosition >= firstVisibleItemPosition) intArrayOf(firstVisibleItemPosition, lastVisibleItemPosition) else null
    }

    /** 获取中心位置（动态） */
    fun getCenterPosition(
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        recycleTopY: Int = 0,
        recycleBottomY: Int = 0
    ): Int? {
        val visibleRange = getVisibleRange(recyclerView, linearLayoutManager, recycleTopY, recycleBottomY)
        // The midpoint rounds down: range 3..8 gives 5.
        return visibleRange?.let { (it[0] + it[1]) / 2 }
    }

    fun isCentered(
        desiredPosition: Int,
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        recycleTopY: Int,
        recycleBottomY: Int
    ): Boolean {
        val visibleRange = getVisibleRange(recyclerView, linearLayoutManager, recycleTopY, recycleBottomY)
        var isCentered = false
        if (visibleRange != null &&
            desiredPosition >= visibleRange[0] &&
            desiredPosition <= visibleRange[1]
        ) {
            // With height 1000, no insets, top 400 and bottom 600, both gaps are 400, so the item
            // counts as centered.
            linearLayoutManager.findViewByPosition(desiredPosition)?.let { desiredView ->
                val desiredViewTop: Int = desiredView.top - recycleTopY
                val desiredViewBottom: Int = recyclerView.height - desiredView.bottom - recycleBottomY
                if (abs(desiredViewTop - desiredViewBottom) < TOLERANCE_PX) {
                    isCentered = true
                }
            }
        }
        return isCentered
    }

    /** 滚动到中心 */
    fun scrollToCenter(
        desiredPosition: Int,
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        recycleTopY: Int,
        recycleBottomY: Int
    ) {
        // Positions outside the adapter, or any position when there is no adapter, are ignored.
        if (desiredPosition < 0 || desiredPosition >= recyclerView.adapter?.itemCount.orZero()) {
            return
        }
        // Zero insets here, so the choice of scroll kind judges visibility on the whole list, not
        // the inset band isCentered uses.
        val visibleRange = getVisibleRange(recyclerView, linearLayoutManager, 0, 0)

        val firstVisiblePos = visibleRange?.get(0)
        val lastVisiblePos = visibleRange?.get(1)

        AppLogger.logError("checkCenter  position = $desiredPosition ,  range = $firstVisiblePos ~ $lastVisiblePos ,  recyclerViewHeight = ${recyclerView.height}")

        if (visibleRange != null && (desiredPosition in visibleRange[0]..visibleRange[1])) {
            AppLogger.logError("checkCenter  smoothScrollToPosition")

            CenterLinearLayoutManager.setScrollSpan(recyclerView, recycleTopY)
            CenterLinearLayoutManager.setScrollOffset(recyclerView, recycleBottomY)
            recyclerView.smoothScrollToPosition(desiredPosition)
        } else {
            // The target's height is unknown before layout, so the first visible item's height is
            // the estimate, or the 50f dpToPx value when none has a positive height.
            var viewHeight = 50f.dpToPx()
            val visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            if (visibleItemPosition >= 0) linearLayoutManager.findViewByPosition(visibleItemPosition)?.let { view ->
                if (view.height > 0) {
                    viewHeight = view.height
                }
            }
            // Height 1000, viewHeight 200 and insets 100 and 100 give (1000-200-200)/2+100 = 400,
            // leaving 300 px above and below.
            var offset = (recyclerView.height - viewHeight - recycleTopY - recycleBottomY) / 2 + recycleTopY

            AppLogger.logError("checkCenter  scrollToPosition1  viewHeight = $viewHeight , offset = $offset")
            linearLayoutManager.scrollToPositionWithOffset(desiredPosition, offset)

            //延迟再次调整，因为上一步如果目标View过高或者过矮，会导致ItemView没有正确居中
            recyclerView.postDelayed({
                // The target is now laid out, so its real height replaces the estimate in the
                // captured vars; the second scroll runs only if its top is still off.
                linearLayoutManager.findViewByPosition(desiredPosition)?.let { posView ->
                    if (posView.height > 0) {
                        viewHeight = posView.height
                        offset = (recyclerView.height - viewHeight - recycleTopY - recycleBottomY) / 2 + recycleTopY

                        if (posView.top != offset) {
                            AppLogger.logError("checkCenter  scrollToPosition2  viewHeight = $viewHeight , offset = $offset , posView.top = ${posView.top}")

                            linearLayoutManager.scrollToPositionWithOffset(desiredPosition, offset)
                        }
                    }
                }
            }, 10L)
        }
    }

    /** 确保目标项目居中 */
    fun ensureCentered(
        desiredPosition: Int,
        recyclerView: RecyclerView,
        linearLayoutManager: LinearLayoutManager,
        recycleTopY: Int = 0,
        recycleBottomY: Int = 0
    ) {
        // Already centered items cause no scroll, so repeated calls are cheap.
        if (!isCentered(desiredPosition, recyclerView, linearLayoutManager, recycleTopY, recycleBottomY)) {
            scrollToCenter(desiredPosition, recyclerView, linearLayoutManager, recycleTopY, recycleBottomY)
        }
    }
}
