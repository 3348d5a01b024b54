// Stand-in for the SmoothProgressBar library's CircularProgressBar (an AAR, not on Maven Central):
// an indeterminate platform ProgressBar.
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void progressiveStop() {
        setIndeterminate(false);
    }
}
