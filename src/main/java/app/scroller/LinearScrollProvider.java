/*
 * Turns a linear RecyclerView's scroll position into a 0-to-1 fraction, treating every row as
 * being as tall as the first visible child.
 */
package app.scroller;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.range.FloatRange;

public class LinearScrollProvider extends TouchProportionBase {

    public LinearScrollProvider(FloatRange range) {
        super(range);
    }

    @Override
    public float getScrollProportion(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lowestViewPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        View lowestView = recyclerView.getChildAt(0);
        if (lowestView == null) {
            return 0;
        }
        int itemHeight = recyclerView.getChildViewHolder(lowestView).itemView.getHeight();
        if (itemHeight == 0) {
            return 0;
        }
        // Integer division counts whole rows per screen. Example: height 1000, rows 100 tall and
        // 50 items give 10 per screen and 40 scrollable; a last fully visible position of 29
        // leaves 20 rows below, so 20 of 40 scrolled gives 0.5, while 9 gives 0 and 49 gives 1.
        int itemsPerScreen = recyclerView.getHeight() / itemHeight;
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int scrollableElements = totalItemCount - itemsPerScreen;
        int scrollAmountInTermsOfLocations = scrollableElements - (totalItemCount - lowestViewPosition - 1);
        if (scrollableElements == 0) {
            return 0;
        }
        float scrollProportion = ((float)scrollAmountInTermsOfLocations) / ((float)scrollableElements);
        return scrollProportion;
    }
}
