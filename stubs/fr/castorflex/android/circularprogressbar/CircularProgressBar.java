// Stand-in for the SmoothProgressBar library's CircularProgressBar (an AAR, not on Maven Central):
// an indeterminate platform ProgressBar; OooO0O0 is its progressive stop.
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

    public void OooO0O0() {
        setIndeterminate(false);
    }
}
