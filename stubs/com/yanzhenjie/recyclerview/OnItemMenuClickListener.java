// Stand-in for yanzhenjie SwipeRecyclerView's OnItemMenuClickListener (com.yanzhenjie.recyclerview:x).
package com.yanzhenjie.recyclerview;

public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
