/*
 * Draws a ruler whose tick i sits (i - currentIndex) step widths right of the centre, so the
 * current value always lies under the red centre line. setValue replaces the range, step and
 * long-mark spacing and clamps the current value into the range. A drag turns horizontal movement
 * into whole steps of 8 dp and moves the value by that many steps within the range. The listener
 * is called only when the value actually changes.
 */
package com.jallarix.common.ui.view.ruleview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A ruler dial: a horizontal scale from a minimum to a maximum value in steps; dragging moves the
 * scale under the centre mark and reports the value there.
 */
class RuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var minValue = 0f
    private var maxValue = 100f
    private var currentValue = 0f
    private var step = 1f
    /** Steps between two long marks. */
    private var stepsPerMark = 10
    private var listener: ((Float) -> Unit)? = null
    private val stepWidth = resources.displayMetrics.density * 8
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = resources.displayMetrics.density }
    private var lastX = 0f

    fun setValue(min: Float, max: Float, current: Float, step: Float, stepsPerMark: Int) {
        minValue = min
        maxValue = max
        this.step = step
        this.stepsPerMark = stepsPerMark
        currentValue = current.coerceIn(min, max)
        invalidate()
    }

    fun setOnValueChangedListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    fun getCurrentValue(): Float = currentValue

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastX = event.x
            MotionEvent.ACTION_MOVE -> {
                // Dragging left gives positive steps and raises the value. At density 2 (16 px per
                // step), a 35 px drag to the left gives 2.19, which rounds to 2 steps.
                val steps = ((lastX - event.x) / stepWidth).roundToInt()
                if (steps != 0) {
                    // lastX moves only once a whole step is reached, so small moves add up instead
                    // of being lost.
                    lastX = event.x
                    // Kept on the step grid so 0.1 steps don't drift into 0.30000004.
                    val index = ((currentValue - minValue) / step).roundToInt() + steps
                    val value = (minValue + index * step).coerceIn(minValue, maxValue)
                    val rounded = (value / step).roundToInt() * step
                    if (rounded != currentValue) {
                        currentValue = rounded
                        invalidate()
                        listener?.invoke(currentValue)
                    }
                }
            }
        }
        // Every event is consumed, so the move events keep arriving after the down.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        // count is the number of steps: 0 to 100 by 1 gives count 100, and so 101 ticks.
        val count = ((maxValue - minValue) / step).roundToInt()
        val currentIndex = (currentValue - minValue) / step
        paint.color = Color.GRAY
        for (i in 0..count) {
            val x = centerX + (i - currentIndex) * stepWidth
            // Ticks outside the view are skipped.
            if (x < 0 || x > width) continue
            // Every stepsPerMark-th tick, counted from minValue, is long (half the height); the
            // others are a quarter.
            val length = if (i % stepsPerMark == 0) height / 2f else height / 4f
            canvas.drawLine(x, 0f, x, length, paint)
        }
        paint.color = Color.RED
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), paint)
    }
}
