/*
 * ItemTouchHelper tied to a single SwipeCallback, with setters that forward each setting to it so
 * the helper and its callback share one state.
 */
package widget.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeTouchHelper extends ItemTouchHelper {

    public SwipeCallback callback;

    public SwipeTouchHelper() {
        this(new SwipeCallback());
    }

    public SwipeTouchHelper(SwipeCallback callback) {
        // The same instance goes to the superclass and to the field, so settings made through this
        // helper reach the callback that ItemTouchHelper consults.
        super(callback);
        this.callback = callback;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }

    public void setDragEnabled(boolean dragEnabled) {
        callback.setDragEnabled(dragEnabled);
    }

    public void setSwipeListener(SwipeListener listener) {
        callback.setSwipeListener(listener);
    }

    public void setSwipeConfig(SwipeConfig config) {
        callback.setSwipeConfig(config);
    }

    public void setDragConfig(DragConfig config) {
        callback.setDragConfig(config);
    }

}
