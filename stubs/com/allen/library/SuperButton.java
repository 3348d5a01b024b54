// Stand-in for com.allen.library.SuperButton: a Button whose shape colour is set in code. The
// obfuscated names are the ones the code calls (OooO0o0 = setShapeSolidColor, OooO0o = setUseShape).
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

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton OooO0o0(int color) {
        solidColor = color;
        return this;
    }

    public void OooO0o() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(shape);
    }
}
