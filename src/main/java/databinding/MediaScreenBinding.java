/*
 * Gives typed access to the three choice buttons of a merge layout, which has no top view of its
 * own. inflate therefore places the buttons inside a host ViewGroup and then binds against that
 * host. As a result getRoot returns the caller's view, not one this layout created.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperButton;
import com.zenberia.gsxb.R;

/**
 * Binding of MediaScreenView (merge layout): its three choice buttons.
 */
public final class MediaScreenBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final SuperButton first;

  @NonNull
  public final SuperButton second;

  @NonNull
  public final SuperButton third;

  public MediaScreenBinding(@NonNull ViewGroup rootView, @NonNull SuperButton first, @NonNull SuperButton second, @NonNull SuperButton third) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.third = third;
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
  public static MediaScreenBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked before inflating because LayoutInflater cannot inflate a merge layout without a
    // parent; the explicit throw names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when parent is non-null, so the three buttons
    // end up as parent's descendants for bind to find.
    inflater.inflate(R.layout.media_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static MediaScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first;
      SuperButton first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      SuperButton second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      SuperButton third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      // Throws ClassCastException if bind receives a view that is not a ViewGroup.
      return new MediaScreenBinding((ViewGroup) rootView, first, second, third);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
