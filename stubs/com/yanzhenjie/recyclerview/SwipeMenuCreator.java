// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuCreator (com.yanzhenjie.recyclerview:x): fills the menus of a row.
package com.yanzhenjie.recyclerview;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
