/*
 * onMeasure does all the placing. It walks the children once, wraps them into lines against the
 * available width, and stores a frame for each child in childFrames, or null for a gone child or
 * one past the line limit. onLayout only applies those frames, collapsing the null ones to an
 * empty rect, and then passes the needed line count to the listener. The measured size covers only
 * the lines that are shown.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Flow layout: children go left to right and wrap onto new lines. setNumber limits the lines shown
 * (0 = all); children on later lines are not shown. When the children need more lines than that,
 * the listener gets the number of lines they need (callers show an expand button then).
 */
class GsAutoLineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    private var maxLines = 0
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    private var listener: ((Int) -> Unit)? = null
    private val childFrames = ArrayList<Rect?>()
    private var lineCount = 0
    private var reportedLineCount = 0

    fun setNumber(number: Int) {
        maxLines = number
        requestLayout()
    }

    fun setSpacing(horizontal: Int, vertical: Int) {
        horizontalSpacing = horizontal
        verticalSpacing = vertical
        requestLayout()
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With an unspecified width nothing wraps, so all children sit on one line.
        val available = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        childFrames.clear()
        var line = 0
        var x = 0
        var y = 0
        var lineHeight = 0
        var usedWidth = 0
        var shownHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                childFrames.add(null)
                continue
            }
            // Each child is measured against the full width spec with no width used, so it is
            // never narrowed to the space left on its line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (line == 0) {
                line = 1
            } else if (x + horizontalSpacing + w > available) {
                line++
                y += lineHeight + verticalSpacing
                x = 0
                lineHeight = 0
            } else {
                x += horizontalSpacing
            }
            // Hidden children still move x and lineHeight on, so lineCount ends as the number of
            // lines that all the children need.
            if (maxLines > 0 && line > maxLines) {
                childFrames.add(null)
            } else {
                val left = paddingLeft + x + lp.leftMargin
                val top = paddingTop + y + lp.topMargin
                childFrames.add(Rect(left, top, left + child.measuredWidth, top + child.measuredHeight))
                usedWidth = maxOf(usedWidth, x + w)
                // shownHeight is the bottom of the last shown line so far, and the measured height
                // is built from it.
                shownHeight = y + maxOf(lineHeight, h)
            }
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        lineCount = line
        val width = resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(shownHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val frame = childFrames.getOrNull(i)
            val child = getChildAt(i)
            if (frame == null) {
                // A zero rect at the origin keeps such a child out of sight without changing its
                // visibility.
                child.layout(0, 0, 0, 0)
            } else {
                child.layout(frame.left, frame.top, frame.right, frame.bottom)
            }
        }
        // Reported once per line count, after this pass, so the listener may change other views.
        if (maxLines > 0 && lineCount > maxLines && lineCount != reportedLineCount) {
            reportedLineCount = lineCount
            val count = lineCount
            post { listener?.invoke(count) }
        } else if (lineCount <= maxLines) {
            reportedLineCount = 0
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
