/*
 * Binds layout page_list: a pull-to-refresh frame and a swipeable list, both required. bind looks
 * up ptrFrame first and rvPageList second, so when both are missing the exception names ptrFrame.
 * inflate creates the tree and returns the result of bind on its FrameLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zenberia.gsxb.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binding of GsPageRecyclerView: pull-to-refresh frame around the paged list.
 */
public final class PageListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PtrFrameLayout ptrFrame;

  @NonNull
  public final SwipeRecyclerView rvPageList;

  public PageListBinding(@NonNull FrameLayout rootView, @NonNull PtrFrameLayout ptrFrame, @NonNull SwipeRecyclerView rvPageList) {
    this.rootView = rootView;
    this.ptrFrame = ptrFrame;
    this.rvPageList = rvPageList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ptrFrame;
      PtrFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.id.rvPageList;
      // Each lookup searches the whole tree below the root, so rvPageList is found whether it sits
      // directly under the root or deeper inside another child such as ptrFrame.
      SwipeRecyclerView rvPageList = ViewBindings.findChildViewById(rootView, id);
      if (rvPageList == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout comes last. A layout whose root has another type fails
      // here with ClassCastException rather than NullPointerException.
      return new PageListBinding((FrameLayout) rootView, ptrFrame, rvPageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
