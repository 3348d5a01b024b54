/*
 * Reports how far a RecyclerView has scrolled, as a proportion.
 */
package app.scroller;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollProportionProvider {

    float getScrollProportion(RecyclerView recyclerView);

}
