/*
 * Binds the page_recycler layout. inflate loads it and passes the root to bind, which requires one
 * GsPageRecyclerView descendant and keeps it with the RelativeLayout root. Only a three-argument
 * inflate is offered, so callers always state the parent and whether to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;
import com.zenberia.gsxb.ui.view.GsPageRecyclerView;

public final class PageRecyclerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GsPageRecyclerView pageRecyclerView;

  public PageRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull GsPageRecyclerView pageRecyclerView) {
    this.rootView = rootView;
    this.pageRecyclerView = pageRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root, which bind casts. A
    // true attachToParent then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.page_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecyclerBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.pageRecyclerView;
      GsPageRecyclerView pageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pageRecyclerView == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root to be a RelativeLayout, or it throws
      // ClassCastException.
      return new PageRecyclerBinding((RelativeLayout) rootView, pageRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
