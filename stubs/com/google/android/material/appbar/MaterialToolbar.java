// Stand-in for Google's material components (an AAR, not on Maven Central): MaterialToolbar is the
// appcompat Toolbar.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class MaterialToolbar extends Toolbar {
    public MaterialToolbar(Context context) {
        super(context);
    }

    public MaterialToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationIconTint(int color) {
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon.mutate().setTint(color);
        }
    }
}
