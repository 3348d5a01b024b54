// Stand-in for Google material's MaterialContainerTransform (an AAR): the morph from a start view
// into an end view is played with the platform's AutoTransition (fade out, change bounds, fade in).
package com.google.android.material.transition;

import android.transition.AutoTransition;
import android.view.View;

public class MaterialContainerTransform extends AutoTransition {
    private View startView;
    private View endView;
    private int scrimColor;

    public View getStartView() {
        return startView;
    }

    public void setStartView(View startView) {
        this.startView = startView;
    }

    public View getEndView() {
        return endView;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }

    public int getScrimColor() {
        return scrimColor;
    }

    public void setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
    }
}
