// Stand-in for yanzhenjie SwipeRecyclerView's SwipeMenuLayout (com.yanzhenjie.recyclerview:x): a row with its right
// menu buttons laid over its end, hidden until the row is swiped to the left.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends FrameLayout {
    final View contentView;
    private final LinearLayout rightMenuView;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        rightMenuView = new LinearLayout(context);
        rightMenuView.setOrientation(LinearLayout.HORIZONTAL);
        rightMenuView.setVisibility(GONE);
        addView(rightMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void setRightMenu(SwipeMenu menu, SwipeRecyclerView recyclerView, SwipeRecyclerView.ViewHolderRef holderRef) {
        rightMenuView.removeAllViews();
        closeMenu();
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getImage(), null, null);
            button.setBackground(new ColorDrawable(item.getBackgroundColor()));
            int index = i;
            button.setOnClickListener(v -> recyclerView.onMenuItemClick(
                    new SwipeMenuBridge(this, SwipeMenuBridge.RIGHT_DIRECTION, index), holderRef.adapterPosition()));
            rightMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
    }

    boolean hasRightMenu() {
        return rightMenuView.getChildCount() > 0;
    }

    boolean isMenuOpen() {
        return rightMenuView.getVisibility() == VISIBLE;
    }

    void openRightMenu() {
        if (hasRightMenu()) rightMenuView.setVisibility(VISIBLE);
    }

    void closeMenu() {
        rightMenuView.setVisibility(GONE);
    }
}
