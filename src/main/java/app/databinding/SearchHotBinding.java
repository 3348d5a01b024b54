/*
 * Binds layout search_hot, a merge layout, so its views have no root of their own and land
 * directly in the caller's container. The only inflate attaches them to parent and binds parent,
 * which makes parent the binding's root. bind then needs one TextView to exist somewhere under
 * that root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * Binding of one hot-search chip (merge layout).
 */
public final class SearchHotBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final TextView tvHotSearch;

  public SearchHotBinding(@NonNull ViewGroup rootView, @NonNull TextView tvHotSearch) {
    this.rootView = rootView;
    this.tvHotSearch = tvHotSearch;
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
  public static SearchHotBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation alone does not stop a Java caller passing null. This check fails early with
    // the argument's name, before the inflater rejects a merge layout that has no root to attach
    // to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.search_hot, parent);
    return bind(parent);
  }

  @NonNull
  public static SearchHotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvHotSearch;
      TextView tvHotSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvHotSearch == null) {
        break missingId;
      }

      return new SearchHotBinding((ViewGroup) rootView, tvHotSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
