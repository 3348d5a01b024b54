// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuBridge (com.yanzhenjie.recyclerview:x): the tapped menu button.
package com.yanzhenjie.recyclerview;

public class SwipeMenuBridge {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private final SwipeMenuLayout layout;
    private final int direction;
    private final int position;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position) {
        this.layout = layout;
        this.direction = direction;
        this.position = position;
    }

    public int getDirection() { return direction; }

    /** Index of the tapped button within its menu. */
    public int getPosition() { return position; }

    public void closeMenu() {
        layout.closeMenu();
    }
}
