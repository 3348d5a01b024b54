/*
 * Binds the page_recycler_view layout: a FrameLayout root containing a PtrFrameLayout and a
 * SwipeRecyclerView. inflate creates the view tree, attaches it to parent on request and passes
 * the root to bind, which checks both children and builds the binding. No overload without a
 * parent is provided here. A missing child ends in a NullPointerException carrying that child's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallarix.common.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class PageRecyclerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PtrFrameLayout prPull;

  @NonNull
  public final SwipeRecyclerView rvPageList;

  public PageRecyclerViewBinding(@NonNull FrameLayout rootView, @NonNull PtrFrameLayout prPull,
      @NonNull SwipeRecyclerView rvPageList) {
    this.rootView = rootView;
    this.prPull = prPull;
    this.rvPageList = rvPageList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only at this step; when attachToParent is true, parent must
    // be non-null for the addView call below.
    View root = inflater.inflate(R.layout.page_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecyclerViewBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // prPull is checked before rvPageList, so if both are missing the error names prPull.
      id = R.id.prPull;
      PtrFrameLayout prPull = ViewBindings.findChildViewById(rootView, id);
      if (prPull == null) {
        break missingId;
      }

      id = R.id.rvPageList;
      SwipeRecyclerView rvPageList = ViewBindings.findChildViewById(rootView, id);
      if (rvPageList == null) {
        break missingId;
      }

      // The root has to be a FrameLayout; otherwise this cast throws ClassCastException.
      return new PageRecyclerViewBinding((FrameLayout) rootView, prPull, rvPageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
