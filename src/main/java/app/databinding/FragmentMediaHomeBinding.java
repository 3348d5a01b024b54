/*
 * Gives typed access to a layout with a LinearLayout root, a plain view, a HomePageLevelView and a
 * ViewPager. inflate builds the tree, and bind resolves the three children in order, constructing
 * the binding only when all are found. Otherwise a NullPointerException names the first missing
 * id. The binding keeps the references and sets nothing on them, so pager adapters and view state
 * are left to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenberia.gsxb.R;
import com.zenberia.gsxb.ui.view.HomePageLevelView;

/**
 * Binding of the Home tab (MediaHomeFragment): status-bar spacer, level header and the level pager.
 */
public final class FragmentMediaHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A plain View, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View vStatusBar;

  @NonNull
  public final HomePageLevelView vHomePageLevel;

  @NonNull
  public final ViewPager vMediaPager;

  public FragmentMediaHomeBinding(@NonNull LinearLayout rootView, @NonNull View vStatusBar, @NonNull HomePageLevelView vHomePageLevel, @NonNull ViewPager vMediaPager) {
    this.rootView = rootView;
    this.vStatusBar = vStatusBar;
    this.vHomePageLevel = vHomePageLevel;
    this.vMediaPager = vMediaPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the call returns the new root rather than parent;
    // attaching follows only when asked.
    View root = inflater.inflate(R.layout.fragment_media_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vStatusBar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      // If vStatusBar was missing, this lookup is skipped and the message names vStatusBar, not
      // this id.
      id = R.id.vHomePageLevel;
      HomePageLevelView vHomePageLevel = ViewBindings.findChildViewById(rootView, id);
      if (vHomePageLevel == null) {
        break missingId;
      }

      id = R.id.vMediaPager;
      ViewPager vMediaPager = ViewBindings.findChildViewById(rootView, id);
      if (vMediaPager == null) {
        break missingId;
      }

      // A ClassCastException here means the inflated root is not a LinearLayout, even though every
      // child was found.
      return new FragmentMediaHomeBinding((LinearLayout) rootView, vStatusBar, vHomePageLevel, vMediaPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
