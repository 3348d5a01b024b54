// Stand-in for danoz's RecyclerViewFastScroller (xyz.danoz:recyclerviewfastscroller, an AAR): a
// FrameLayout with a handle beside a RecyclerView. The library's helpers are in the project under
// new names (app.scroller, app.mapping, app.range, app.indicator, app.touch), and this stand-in
// is built on them.
package xyz.danoz.recyclerviewfastscroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.indicator.SectionIndicator;
import app.mapping.RangeMapper;
import app.scroller.TouchProportionProvider;
import app.touch.FastScrollTouchListener;

public abstract class AbsRecyclerViewFastScroller extends FrameLayout {
    protected final View handle;
    private RecyclerView recyclerView;
    private SectionIndicator sectionIndicator;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            TouchProportionProvider calculator = getScrollProgressCalculator();
            if (calculator == null) {
                return;
            }
            float progress = calculator.getScrollProportion(rv);
            moveHandleToPosition(progress);
            if (sectionIndicator != null) {
                sectionIndicator.setProgress(progress);
            }
        }
    };

    public AbsRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        int density = (int) context.getResources().getDisplayMetrics().density;
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, 48 * Math.max(density, 1)));
        setOnTouchListener(new FastScrollTouchListener(this));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setSectionIndicator(SectionIndicator sectionIndicator) {
        this.sectionIndicator = sectionIndicator;
    }

    public SectionIndicator getSectionIndicator() {
        return sectionIndicator;
    }

    /** The list proportion that a touch on the bar stands for. */
    public float getScrollProgress(MotionEvent event) {
        TouchProportionProvider calculator = getScrollProgressCalculator();
        return calculator == null ? 0f : calculator.getTouchProportion(event);
    }

    /** Moves the list to the item at that proportion of the adapter. */
    public void scrollTo(float scrollProgress, boolean fromTouch) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        int position = Math.max(0, Math.min(count - 1, (int) (count * scrollProgress)));
        recyclerView.scrollToPosition(position);
        if (sectionIndicator != null) {
            sectionIndicator.setProgress(scrollProgress);
        }
    }

    /** Places the handle at that proportion of the bar. */
    public void moveHandleToPosition(float scrollProgress) {
        RangeMapper mapper = getHandlePositionCalculator();
        if (mapper != null) {
            handle.setY(mapper.mapToRange(scrollProgress));
        }
    }

    protected abstract TouchProportionProvider getScrollProgressCalculator();

    protected abstract RangeMapper getHandlePositionCalculator();
}
