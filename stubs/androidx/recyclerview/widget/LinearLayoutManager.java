// Stand-in for androidx.recyclerview's LinearLayoutManager: orientation and the visible-position
// queries, answered from the stand-in RecyclerView, which shows every item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    /**
     * Ignored here; the library lays items out from the end when this is true.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        // The offset is dropped; the library places the item that many pixels from the start edge.
        scrollToPosition(position);
    }

    private boolean isVisible(View child, boolean completely) {
        if (recyclerView == null || child == null) {
            return false;
        }
        int top = recyclerView.getScrollY();
        int bottom = top + recyclerView.getHeight();
        if (recyclerView.getHeight() == 0) {
            return true;
        }
        return completely ? child.getTop() >= top && child.getBottom() <= bottom
                : child.getBottom() > top && child.getTop() < bottom;
    }

    private int find(boolean first, boolean completely) {
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            int i = first ? k : count - 1 - k;
            if (isVisible(getChildAt(i), completely)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(false, true);
    }
}
