/*
 * Binds the activity_download_set layout, a LinearLayout root with one required SuperTextView,
 * into a holder object. Both inflate overloads end in bind, which looks up the child once and
 * stores it. The binding keeps no other state. Its constructor is private, so inflate and bind are
 * the only ways to build one.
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

import com.allen.library.SuperTextView;
import com.zenberia.gsxb.R;

/**
 * Binding for R.layout.activity_download_set: the Wi-Fi-only switch row.
 */
public final class ActivityDownloadSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView downloadOnlyWifiSwitch;

  private ActivityDownloadSetBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView downloadOnlyWifiSwitch) {
    this.rootView = rootView;
    this.downloadOnlyWifiSwitch = downloadOnlyWifiSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root and not the parent. The parent
    // only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_download_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadSetBinding bind(@NonNull View rootView) {
    int id = R.id.downloadOnlyWifiSwitch;
    SuperTextView downloadOnlyWifiSwitch = ViewBindings.findChildViewById(rootView, id);
    // A missing switch throws with its readable resource name before the root cast is reached.
    if (downloadOnlyWifiSwitch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    return new ActivityDownloadSetBinding((LinearLayout) rootView, downloadOnlyWifiSwitch);
  }
}
