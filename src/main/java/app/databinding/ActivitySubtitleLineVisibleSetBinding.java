/*
 * Binds the activity_subtitle_line_visible_set layout, a constraint layout root with one
 * BaseSelectView child, so callers get both views as fields after one inflate or bind call. bind
 * throws an exception naming the id when the select view is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;
import com.zenberia.gsxb.ui.view.BaseSelectView;

public final class ActivitySubtitleLineVisibleSetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseSelectView selectView;

  public ActivitySubtitleLineVisibleSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseSelectView selectView) {
    this.rootView = rootView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubtitleLineVisibleSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubtitleLineVisibleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout params from parent. The
    // explicit addView follows only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subtitle_line_visible_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubtitleLineVisibleSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.selectView;
      BaseSelectView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // Reached only when the select view was found. The root must be a ConstraintLayout or this
      // cast throws.
      return new ActivitySubtitleLineVisibleSetBinding((ConstraintLayout) rootView, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
