/*
 * ItemTouchHelper callback whose swipe and long-press drag are switched on and off by two flags,
 * with movement directions chosen from the RecyclerView's layout manager and orientation. Swipes
 * run across the scroll axis, and onChildDraw fades the swiped item in proportion to how far it
 * has moved.
 */
package widget.swipe;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Read by ItemTouchHelper through isItemViewSwipeEnabled and isLongPressDragEnabled; both
     * start false, so no item can be swiped or dragged until a setter turns them on.
     */
    public boolean swipeEnabled;
    public boolean dragEnabled;

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setSwipeListener(SwipeListener listener) {
    }

    public void setSwipeConfig(SwipeConfig config) {

    }

    public void setDragConfig(DragConfig config) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The grid check must come first, because GridLayoutManager is a subclass of
        // LinearLayoutManager and would otherwise take the list branch.
        if (lm instanceof GridLayoutManager) {
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            // A horizontal grid drags in all four directions and swipes vertically, across its
            // scroll axis.
            if (orientation == RecyclerView.HORIZONTAL) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                // A vertical grid also drags freely but swipes left or right.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        } else if (lm instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) lm).getOrientation();
            if (orientation == RecyclerView.HORIZONTAL) {
                // A horizontal list reorders only along its own axis and swipes up or down.
                int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                // A vertical list reorders up and down and swipes sideways.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        } else {
            // Any other layout manager, or none at all, gets no drag or swipe directions.
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false tells ItemTouchHelper that no move took place, so the adapter order
        // stays as it is.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // Fade the item out as it is swiped away
            float alpha = 1;
            // GridLayoutManager passes this check too, so grids fade in the same way, while other
            // layout managers keep alpha at 1.
            if (lm instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) lm).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    // The fade follows the swipe axis: in a horizontal list a 100 px tall item
                    // swiped 40 px up gets alpha 1 - 40 / 100 = 0.6.
                    alpha = 1 - Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (orientation == RecyclerView.VERTICAL) {
                    alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // Called for every action state, so the default drawing still moves the item by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }
}
