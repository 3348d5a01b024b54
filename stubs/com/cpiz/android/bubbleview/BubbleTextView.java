// Stand-in for cpiz BubbleView's BubbleTextView (com.cpiz.android.bubbleview): a TextView on a rounded
// bubble of a fill colour.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        setBackground(bubble);
    }

    public void setFillColor(int color) {
        bubble.setColor(color);
    }

    /** Redraws the bubble after its style has changed. */
    public void requestUpdateBubble() {
        invalidate();
    }
}
