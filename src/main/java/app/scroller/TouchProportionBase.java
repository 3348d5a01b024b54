package app.scroller;

import android.view.MotionEvent;

import app.range.FloatRange;

public abstract class TouchProportionBase implements TouchProportionProvider {

    public final FloatRange range;

    @Override
    public float getTouchProportion(MotionEvent event) {
        // Uses touch y against the range. At or below min gives 0, at or above max gives 1,
        // otherwise (y - min) / (max - min). For example, 200 of 0 to 800 gives 0.25.
        float y = event.getY();
        float proportion = y;
        if (proportion <= range.getMin()) {
            proportion = 0;
        }
        else if (proportion >= range.getMax()) {
            proportion = 1.0f;
        }
        else {
            proportion = (y - range.getMin()) / (range.getMax() - range.getMin());
        }
        return proportion;
    }

    public TouchProportionBase(FloatRange range) {
        this.range = range;
    }


}
