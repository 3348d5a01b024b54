/*
 * Turns the activity_player layout into typed references. inflate builds the view tree and hands
 * its root to bind. bind looks up the control view by id, then either returns a binding holding
 * the root, the content layout and the control view, or throws an exception naming the missing id.
 * The fields are final, so callers read them directly after a single inflate or bind call.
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
import com.zenberia.gsxb.ui.view.VideoCtrlView;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final VideoCtrlView controlView;

  public ActivityPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull VideoCtrlView controlView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.controlView = controlView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from parent
    // without adding the view. The add is done explicitly just below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout doubles as the content layout.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.controlView;
      // findChildViewById returns null when no descendant of rootView carries this id, and that
      // null is what routes control to the throw below.
      VideoCtrlView controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((RelativeLayout) rootView, contentLayout, controlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
