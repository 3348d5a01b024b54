// Stand-in for androidx.viewpager's ViewPager: a FrameLayout that instantiates every page of its
// adapter and shows the current one; page changes are made through setCurrentItem.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = this.adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            // Old pages are destroyed without the startUpdate and finishUpdate calls that
            // ViewPager makes around them.
            for (int i = 0; i < pages.size(); i++) {
                old.destroyItem(this, i, pages.get(i));
            }
            pages.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterChangeListeners)) {
            listener.onAdapterChanged(this, old, adapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        int count = adapter.getCount();
        while (pages.size() > count) {
            int last = pages.size() - 1;
            adapter.destroyItem(this, last, pages.remove(last));
        }
        // Every page is instantiated, unlike ViewPager, which keeps only offscreenPageLimit pages
        // on each side of the current one.
        for (int i = 0; i < count; i++) {
            if (i >= pages.size()) {
                pages.add(adapter.instantiateItem(this, i));
            } else if (adapter.getItemPosition(pages.get(i)) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, i, pages.get(i));
                pages.set(i, adapter.instantiateItem(this, i));
            }
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        adapter.finishUpdate(this);
        showCurrent();
    }

    private void showCurrent() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            boolean current = currentItem < pages.size() && adapter.isViewFromObject(child, pages.get(currentItem));
            // Pages are not laid out or scrolled; all but the current page are set GONE.
            child.setVisibility(current ? VISIBLE : GONE);
        }
        if (currentItem < pages.size()) {
            adapter.setPrimaryItem(this, currentItem, pages.get(currentItem));
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored: nothing animates, and the listeners are called at once, with no
     * dragging or settling state.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        showCurrent();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrolled(target, 0f, 0);
                listener.onPageSelected(target);
                listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        // The limit is stored as given and never read; ViewPager raises a limit below 1 to 1.
        offscreenPageLimit = limit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.add(listener);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
