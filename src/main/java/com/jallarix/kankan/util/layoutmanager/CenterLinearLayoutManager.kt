/*
 * Scrolls a RecyclerView smoothly to a position using a CenterSmoothScroller built from a span and
 * an offset stored per RecyclerView. The companion stores both values as view tags on the
 * RecyclerView. smoothScrollToPosition reads them back each time a scroll starts, so they must be
 * set before the call to take effect.
 */
package com.jallarix.kankan.util.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallarix.kankan.R
import smoothscroll.CenterSmoothScroller

/**
 *  RecyclerView居中布局管理器
 */
class CenterLinearLayoutManager constructor(val context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation,reverseLayout) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // Negative positions start no scroll.
        if (position >= 0) {
            val linearSmoothScroller =  CenterSmoothScroller(context, viewTags.getScrollSpan(recyclerView),viewTags.getScrollOffset(recyclerView))
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }

    companion object viewTags{
        /**
         * 设置
         */
        fun setScrollSpan(recyclerView: RecyclerView?,scrollSpan: Int){
            recyclerView?.setTag(R.id.scrollSpan,scrollSpan)
        }

        fun setScrollOffset(recyclerView: RecyclerView?,scrollOffset: Int){
            recyclerView?.setTag(R.id.scrollOffset,scrollOffset)
        }

        /**
         * 获取
         */
        fun getScrollSpan(recyclerView: RecyclerView?): Int {
            // The span and the offset default to 0 when the RecyclerView is null or its tag is
            // unset.
            var scrollSpan = 0;
            val tag = recyclerView?.getTag(R.id.scrollSpan)
            // A tag of any other type, such as the String "5", also yields 0.
            if (null != tag && tag is Int)
                scrollSpan =  tag
            return scrollSpan
        }

        fun getScrollOffset(recyclerView: RecyclerView?): Int {
            var scrollOffset = 0;
            val tag = recyclerView?.getTag(R.id.scrollOffset)
            if (null != tag && tag is Int)
                scrollOffset =  tag
            return scrollOffset
        }

    }

}
