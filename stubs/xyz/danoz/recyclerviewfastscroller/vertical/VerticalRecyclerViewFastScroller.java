// Stand-in for danoz's VerticalRecyclerViewFastScroller: the vertical bar, whose calculators are
// made from its height once it is laid out.
package xyz.danoz.recyclerviewfastscroller.vertical;

import android.content.Context;
import android.util.AttributeSet;

import app.mapping.RangeMapper;
import app.range.FloatRange;
import app.scroller.LinearScrollProvider;
import app.scroller.TouchProportionProvider;
import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public class VerticalRecyclerViewFastScroller extends AbsRecyclerViewFastScroller {
    private TouchProportionProvider scrollProgressCalculator;
    private RangeMapper handlePositionCalculator;

    public VerticalRecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float height = bottom - top;
        scrollProgressCalculator = new LinearScrollProvider(new FloatRange(0, height));
        handlePositionCalculator = new RangeMapper(new FloatRange(0, Math.max(0, height - handle.getHeight())));
    }

    @Override
    protected TouchProportionProvider getScrollProgressCalculator() {
        return scrollProgressCalculator;
    }

    @Override
    protected RangeMapper getHandlePositionCalculator() {
        return handlePositionCalculator;
    }
}
