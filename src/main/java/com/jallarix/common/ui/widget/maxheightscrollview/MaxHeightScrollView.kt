/*
 * Caps its own height by measuring ScrollView with an AT_MOST spec of the maximum, so it takes the
 * content's height up to that limit and scrolls beyond it. A maximum of 0 or less leaves the
 * parent's spec as it is.
 */
package com.jallarix.common.ui.widget.maxheightscrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import app.util.dpToPx

/**
 * A ScrollView that grows with its content up to a maximum height, then scrolls.
 */
class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var maxHeightPx = 0

    fun setMaxHeightDp(maxHeight: Int) {
        maxHeightPx = dpToPx(maxHeight.toFloat())
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = if (maxHeightPx > 0) MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
