// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuItem (com.yanzhenjie.recyclerview:x): one button of a swipe menu.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class SwipeMenuItem {
    private final Context context;
    private int backgroundColor;
    private String text;
    private Drawable image;
    private int textColor = 0xFFFFFFFF;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getBackgroundColor() { return backgroundColor; }

    public String getText() { return text; }

    public Drawable getImage() { return image; }

    public int getTextColor() { return textColor; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
