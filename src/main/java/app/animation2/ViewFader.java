/*
 * Fades a view that starts fully transparent, animating its alpha over 500 ms from the last
 * requested target to the new one and skipping repeats of the current target.
 */
package app.animation2;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewFader {

    public final View view;

    public float alpha = 0;

    public ViewFader(View view) {
        this.view = view;
        this.view.setAlpha(0);
    }

    public void fadeTo(float newAlpha) {

        if (newAlpha == alpha) {
            return;
        }

        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(view, "alpha", alpha, newAlpha);
        alphaIn.setDuration(500);
        alphaIn.start();

        alpha = newAlpha;
    }
}
