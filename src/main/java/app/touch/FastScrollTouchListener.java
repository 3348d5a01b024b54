/*
 * Drives a fast scroller from touches on its view. Each event shows or hides the section
 * indicator, turns the touch into a scroll proportion, scrolls the list there and moves the handle
 * to match.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.indicator.SectionIndicator;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public class FastScrollTouchListener implements View.OnTouchListener {

    public final AbsRecyclerViewFastScroller scroller;

    public FastScrollTouchListener(AbsRecyclerViewFastScroller scroller) {
        this.scroller = scroller;
    }

    public final void updateIndicator(@Nullable SectionIndicator indicator, MotionEvent event) {
        if (indicator == null) {
            return;
        }
        // Only down shows the indicator and only up hides it; move events leave its alpha
        // unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                indicator.setIndicatorAlpha(1.0f);
                break;
            case MotionEvent.ACTION_UP:
                indicator.setIndicatorAlpha(0.0f);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SectionIndicator indicator = scroller.getSectionIndicator();
        updateIndicator(indicator, event);

        float proportion = scroller.getScrollProgress(event);
        scroller.scrollTo(proportion, true);
        scroller.moveHandleToPosition(proportion);

        // Returning true consumes every event, so this view keeps receiving the whole gesture.
        return true;
    }

}
