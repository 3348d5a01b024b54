/*
 * Binds layout subtitle_item as a row wrapper: a FrameLayout root, a check-mark image, and a
 * nested SubtitleItemViewHolder built from the child lySubtitleItem. bind resolves lySubtitleItem,
 * hands it to SubtitleItemViewHolder.bind for the row's own views, and then finds ivChecked. The
 * constructor is private, so bind, called directly or through inflate, is the only way to get an
 * instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * Binding of layout subtitle_item as a selectable row: the row itself (lySubtitleItem) and the
 * check mark shown on selected rows.
 */
public final class SubtitleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubtitleItemViewHolder lySubtitleItem;

  @NonNull
  public final ImageView ivChecked;

  private SubtitleItemBinding(@NonNull FrameLayout rootView,
      @NonNull SubtitleItemViewHolder lySubtitleItem, @NonNull ImageView ivChecked) {
    this.rootView = rootView;
    this.lySubtitleItem = lySubtitleItem;
    this.ivChecked = ivChecked;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subtitle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lySubtitleItem;
      View lySubtitleItem = ViewBindings.findChildViewById(rootView, id);
      if (lySubtitleItem == null) {
        break missingId;
      }
      // The nested bind searches only below lySubtitleItem. If one of its children is missing it
      // throws its own NullPointerException naming that nested id, before ivChecked is ever
      // checked.
      SubtitleItemViewHolder binding_lySubtitleItem = SubtitleItemViewHolder.bind(lySubtitleItem);
      id = R.id.ivChecked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      // rootView is private, so callers reach the FrameLayout through getRoot.
      return new SubtitleItemBinding((FrameLayout) rootView, binding_lySubtitleItem, ivChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
