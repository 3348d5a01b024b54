/*
 * Binds the activity_subtitle_text_size_set layout to typed fields. inflate loads the layout and
 * hands its root to bind. bind finds the one required BaseSelectView child and builds the binding
 * around the ConstraintLayout root. When that child is absent, bind throws instead of returning,
 * so a binding from either factory always holds a non-null selectView.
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

public final class ActivitySubtitleTextSizeSetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseSelectView selectView;

  public ActivitySubtitleTextSizeSetBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivitySubtitleTextSizeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubtitleTextSizeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, not the parent, which
    // is what bind needs. Attaching is done below instead, and that needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subtitle_text_size_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubtitleTextSizeSetBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.selectView;
      BaseSelectView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      return new ActivitySubtitleTextSizeSetBinding((ConstraintLayout) rootView, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
