// Stand-in for material's TabLayout: a horizontal row of tab labels; a tap selects a tab and tells
// the listeners; it can follow a ViewPager's pages (rebuilt when its adapter changes or is
// replaced). TabItems in its layout become its tabs.
package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a LinearLayout, not material's HorizontalScrollView. Tabs share the width equally, never
 * scroll and draw no indicator, and the selected tab shows only as a bold label.
 */
public class TabLayout extends LinearLayout {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private int tabMode = MODE_FIXED;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A TabItem inflated from a layout becomes a tab. */
    @Override
    public void addView(android.view.View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            addTab(newTab().setText(((TabItem) child).text));
            return;
        }
        super.addView(child, index, params);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        addTab(tab, selected == null);
    }

    private void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        for (Tab t : tabs) {
            t.view.setTypeface(null, t == tab ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (previous != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * The mode is stored and returned but does not change the layout, whereas material switches
     * between equal-width and scrolling tabs.
     */
    public void setTabMode(int mode) {
        tabMode = mode;
    }

    public int getTabMode() {
        return tabMode;
    }

    /**
     * Each call adds listeners without removing those of an earlier call, and a null pager is not
     * accepted; material removes the old links and treats null as unlinking.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> {
            if (pager == this.viewPager) {
                setPagerAdapter(newAdapter);
            }
        });
        setPagerAdapter(viewPager.getAdapter());
    }

    /** Follows the adapter: its tabs are rebuilt on each change it notifies. */
    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    public static class Tab {
        final TabLayout parent;
        final TextView view;
        int position = -1;
        private Object tag;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(16, 16, 16, 16);
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent.selected == this;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Scroll offsets are ignored, so nothing follows a drag; material's listener slides its
         * indicator here.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != null && !tab.isSelected()) {
                tabLayout.selectTab(tab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
