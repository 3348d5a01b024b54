/*
 * Circular progress indicator that draws an arc clockwise from the top, sweeping a share of the
 * full circle given by progress. Stroke width and colour can come from XML attributes or from the
 * setters. Each setter updates the shared paint and requests a redraw.
 */
package com.jallarix.common.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util.dpToPx
import com.jallarix.common.R

class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var progress = 0f
    set(value) {
        // Values outside 0..1 are ignored, so setting 1.5 keeps the previous progress.
        if (value in 0f..1f) {
            field = value
            postInvalidate()
        }
    }

    /**
     * Width in pixels. The setter reads paint, so the init block must stay below paint's
     * declaration.
     */
    var progressWidth = 6f.dpToPx()
    set(value) {
        field = value
        paint.strokeWidth = progressWidth.toFloat()
        postInvalidate()
    }

    var progressColor = Color.BLACK
    set(value) {
        field = value
        paint.color = value
        postInvalidate()
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = progressWidth.toFloat()
        style = Paint.Style.STROKE
        color = progressColor
    }

    init {
        // Turns drawing back on so that onDraw is actually called for this view.
        setWillNotDraw(false)
        attrs?.also {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
            if (a.hasValue(R.styleable.CircleProgressView_progress)) {
                progress = a.getFloat(R.styleable.CircleProgressView_progress, 0f)
            }
            if (a.hasValue(R.styleable.CircleProgressView_progress_width)) {
                progressWidth = a.getDimensionPixelSize(
                    R.styleable.CircleProgressView_progress_width,
                    6f.dpToPx()
                )
            }

            if (a.hasValue(R.styleable.CircleProgressView_progress_color)) {
                progressColor = a.getColor(R.styleable.CircleProgressView_progress_color, Color.BLACK)
            }
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = getWidth()
        val height = getHeight()

        if (width > 0 && height > 0) {
            // The shorter side minus the stroke width keeps the centred stroke inside the view.
            // For example, 100x80 with a width of 6 gives edge 74, left 13 and top 3.
            val edge = Math.min(width, height) - progressWidth
            val left = ((width - edge) / 2).toFloat()
            val top = ((height - edge) / 2).toFloat()

            // At -90 the arc starts at the top. Progress 0.25 sweeps 90 degrees, which reaches the
            // right side.
            canvas?.drawArc(left, top, left + edge, top + edge, -90f, 360 * progress, false, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec size is used whatever the mode, so wrap_content takes all the space the parent
        // offers.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
            View.MeasureSpec.getSize(heightMeasureSpec));
    }
}
