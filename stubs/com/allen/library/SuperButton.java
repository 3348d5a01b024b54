// Stand-in for com.allen.library.SuperButton: a Button whose shape colour is set in code.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class SuperButton extends Button {
    private int solidColor;

    public SuperButton(Context context) {
        super(context);
    }

    /**
     * XML shape attributes are ignored here; the library's SuperButton reads them.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public void setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(shape);
    }
}
