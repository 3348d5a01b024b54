/*
 * Holds the subtitle list layout's root with its fast scroller and subtitle list view. Both
 * inflate paths load activity_all_subtitle_list and pass its root to bind, which looks up each
 * required child by id and builds the holder only when both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallarix.common.R;
import com.jallarix.common.ui.view.SubTitleNoteList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public final class AllSubtitleListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final VerticalRecyclerViewFastScroller fastScroller;

  @NonNull
  public final SubTitleNoteList subTitleList;

  public AllSubtitleListBinding(@NonNull RelativeLayout rootView,
      @NonNull VerticalRecyclerViewFastScroller fastScroller,
      @NonNull SubTitleNoteList subTitleList) {
    this.rootView = rootView;
    this.fastScroller = fastScroller;
    this.subTitleList = subTitleList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSubtitleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllSubtitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs. With
    // attachToParent true the root is added afterwards, so parent must then be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_all_subtitle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSubtitleListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // Lookups go fastScroller then rvList, and id keeps the last one tried, so with both absent
    // the error names fastScroller.
    missingId: {
      id = R.id.fastScroller;
      VerticalRecyclerViewFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.rvList;
      SubTitleNoteList subTitleList = ViewBindings.findChildViewById(rootView, id);
      if (subTitleList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new AllSubtitleListBinding((RelativeLayout) rootView, fastScroller, subTitleList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
