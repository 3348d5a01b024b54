/*
 * Binds a search area whose views are inflated straight into a caller's ViewGroup. inflate adds
 * the layout to parent, and bind then treats parent as the root, resolving a RelativeLayout and a
 * LinearLayout beneath it. If either child is absent, bind throws a NullPointerException naming
 * its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * Binding of the Home search box (merge layout): the box and the row of hot searches.
 */
public final class HomePageSearchBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final LinearLayout llSearchHot;

  public HomePageSearchBinding(@NonNull ViewGroup rootView, @NonNull RelativeLayout rlSearch, @NonNull LinearLayout llSearchHot) {
    this.rootView = rootView;
    this.rlSearch = rlSearch;
    this.llSearchHot = llSearchHot;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added to parent, which becomes the root.
   */
  @NonNull
  public static HomePageSearchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail with a clear message before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the new views become children of
    // parent.
    inflater.inflate(R.layout.home_page_search, parent);
    return bind(parent);
  }

  @NonNull
  public static HomePageSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.llSearchHot;
      LinearLayout llSearchHot = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHot == null) {
        break missingId;
      }

      // rootView is cast to ViewGroup rather than a concrete layout, because when bind is called
      // through inflate the root is whatever container the caller passed.
      return new HomePageSearchBinding((ViewGroup) rootView, rlSearch, llSearchHot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
