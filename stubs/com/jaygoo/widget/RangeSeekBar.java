// Stand-in for jaygoo RangeSeekBar (com.github.Jay-Goo:RangeSeekBar, an AAR): a bar with a left and a
// right thumb over [min, max]; dragging a thumb reports the new range to the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private float rangeInterval = 0f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private Boolean draggingLeft;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The library's layout attributes, such as its range and colors, are not read here; the
        // bar starts at 0 to 100 and is drawn in fixed colors.
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** The bar's bounds and the smallest allowed distance between the thumbs. */
    public void setRange(float min, float max, float minInterval) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        minProgress = min;
        maxProgress = max;
        rangeInterval = minInterval;
        setProgress(leftValue, rightValue);
    }

    /** Places the thumbs, kept inside the range. */
    public void setProgress(float left, float right) {
        leftValue = Math.max(minProgress, Math.min(left, maxProgress));
        rightValue = Math.max(leftValue, Math.min(right, maxProgress));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    /** setRange(min, max) as the player's A-B dialog calls it: no minimum interval. */
    public void setRange(float min, float max) {
        setRange(min, max, 0f);
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getRangeInterval() {
        return rangeInterval;
    }

    private float xOf(float value) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + w * (value - minProgress) / (maxProgress - minProgress);
    }

    private float valueOf(float x) {
        int w = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float v = minProgress + (x - getPaddingLeft()) * (maxProgress - minProgress) / w;
        return Math.max(minProgress, Math.min(v, maxProgress));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(x - xOf(leftValue)) <= Math.abs(x - xOf(rightValue));
                if (listener != null) listener.onStartTrackingTouch(this, draggingLeft);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft == null) return false;
                float v = valueOf(x);
                if (draggingLeft) {
                    leftValue = Math.min(v, rightValue - rangeInterval);
                } else {
                    rightValue = Math.max(v, leftValue + rangeInterval);
                }
                invalidate();
                if (listener != null) listener.onRangeChanged(this, leftValue, rightValue, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingLeft != null && listener != null) listener.onStopTrackingTouch(this, draggingLeft);
                draggingLeft = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(getPaddingLeft(), cy - 2, getWidth() - getPaddingRight(), cy + 2, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawRect(xOf(leftValue), cy - 2, xOf(rightValue), cy + 2, paint);
        canvas.drawCircle(xOf(leftValue), cy, cy / 2, paint);
        canvas.drawCircle(xOf(rightValue), cy, cy / 2, paint);
    }
}
