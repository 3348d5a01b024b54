/*
 * Binds the welcome layout, whose only referenced view is its FrameLayout root. The one-argument
 * inflate passes no parent and never attaches. The three-argument form inflates detached, attaches
 * on request and then binds. bind only casts the given view, so a root of any other type throws
 * ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenberia.gsxb.R;

/**
 * The splash screen: a FrameLayout root only.
 */
public final class WelcomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public WelcomeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    return new WelcomeBinding((FrameLayout) rootView);
  }
}
