/*
 * Wraps layout page_list2, whose single required child is a GsPageRecyclerView, in a binding
 * object. inflate builds the tree and passes its root to bind. bind looks the list up and throws a
 * NullPointerException naming the missing id. Otherwise it returns a binding whose root is the
 * RelativeLayout itself.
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

/**
 * RelativeLayout root holding one required GsPageRecyclerView.
 */
public final class PageList2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GsPageRecyclerView pageRecyclerView;

  public PageList2Binding(@NonNull RelativeLayout rootView,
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
  public static PageList2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so adding
    // the root to a container later gives it that container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_list2, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageList2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pageRecyclerView;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself. It returns null when the root is not a ViewGroup, and either case ends in the
      // exception below.
      GsPageRecyclerView pageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pageRecyclerView == null) {
        break missingId;
      }

      return new PageList2Binding((RelativeLayout) rootView, pageRecyclerView);
    }
    // getResourceName turns the failing id back into its full resource name, so the message ends
    // in id/pageRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
