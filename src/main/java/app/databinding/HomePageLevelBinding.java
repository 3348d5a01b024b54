/*
 * Binds a LinearLayout-rooted header with six level TextViews and one BubbleTextView. inflate
 * builds the layout, and bind resolves the seven children from tvLevel1 through btvLevelTip,
 * stopping at the first absent one with a NullPointerException that names it. The six level views
 * are separate fields rather than an array, so code that handles them by index must map each index
 * to its field itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.zenberia.gsxb.R;

/**
 * Binding of the Home level header: six level tabs and the level description bubble.
 */
public final class HomePageLevelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * tvLevel1 to tvLevel6 share the TextView type and differ only in their ids, so each needs its
   * own id in the layout.
   */
  @NonNull
  public final TextView tvLevel1;

  @NonNull
  public final TextView tvLevel2;

  @NonNull
  public final TextView tvLevel3;

  @NonNull
  public final TextView tvLevel4;

  @NonNull
  public final TextView tvLevel5;

  @NonNull
  public final TextView tvLevel6;

  /**
   * BubbleTextView comes from an external bubble view library. bind casts the found view to it, so
   * this id on a view of another class throws ClassCastException.
   */
  @NonNull
  public final BubbleTextView btvLevelTip;

  public HomePageLevelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLevel1, @NonNull TextView tvLevel2, @NonNull TextView tvLevel3, @NonNull TextView tvLevel4, @NonNull TextView tvLevel5, @NonNull TextView tvLevel6, @NonNull BubbleTextView btvLevelTip) {
    this.rootView = rootView;
    this.tvLevel1 = tvLevel1;
    this.tvLevel2 = tvLevel2;
    this.tvLevel3 = tvLevel3;
    this.tvLevel4 = tvLevel4;
    this.tvLevel5 = tvLevel5;
    this.tvLevel6 = tvLevel6;
    this.btvLevelTip = btvLevelTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePageLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_page_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in level order. If tvLevel3 is absent, tvLevel4 through btvLevelTip are never
      // searched and the message names tvLevel3.
      id = R.id.tvLevel1;
      TextView tvLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel1 == null) {
        break missingId;
      }

      id = R.id.tvLevel2;
      TextView tvLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel2 == null) {
        break missingId;
      }

      id = R.id.tvLevel3;
      TextView tvLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel3 == null) {
        break missingId;
      }

      id = R.id.tvLevel4;
      TextView tvLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel4 == null) {
        break missingId;
      }

      id = R.id.tvLevel5;
      TextView tvLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel5 == null) {
        break missingId;
      }

      id = R.id.tvLevel6;
      TextView tvLevel6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel6 == null) {
        break missingId;
      }

      id = R.id.btvLevelTip;
      BubbleTextView btvLevelTip = ViewBindings.findChildViewById(rootView, id);
      if (btvLevelTip == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout, or the cast
      // throws.
      return new HomePageLevelBinding((LinearLayout) rootView, tvLevel1, tvLevel2, tvLevel3, tvLevel4, tvLevel5, tvLevel6, btvLevelTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
