/*
 * Binds the system_webview layout: a RelativeLayout root with a ProgressBar, a nested
 * RelativeLayout, two TextViews and a WebView. Both inflate overloads end in bind, and bind also
 * accepts a root inflated elsewhere. bind resolves the five children in a fixed order and returns
 * a binding only when every one exists. The first one missing stops the search, and its resource
 * name is reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallarix.common.R;

public final class SystemWebviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final RelativeLayout rlWebNotFound;

  @NonNull
  public final TextView tvWebLoadFail;

  @NonNull
  public final TextView tvWebReload;

  @NonNull
  public final WebView wvWeb;

  public SystemWebviewBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pbProgress,
      @NonNull RelativeLayout rlWebNotFound, @NonNull TextView tvWebLoadFail,
      @NonNull TextView tvWebReload, @NonNull WebView wvWeb) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.rlWebNotFound = rlWebNotFound;
    this.tvWebLoadFail = tvWebLoadFail;
    this.tvWebReload = tvWebReload;
    this.wvWeb = wvWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually only if attachToParent is true, in which
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.system_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemWebviewBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order, from pbProgress to wvWeb, and id always holds the one just
      // tried; for example, if rlWebNotFound and wvWeb are both missing, the break after the
      // second lookup reports rlWebNotFound.
      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rlWebNotFound;
      // This RelativeLayout is a child found by id, separate from rootView, even though both have
      // the same type.
      RelativeLayout rlWebNotFound = ViewBindings.findChildViewById(rootView, id);
      if (rlWebNotFound == null) {
        break missingId;
      }

      id = R.id.tvWebLoadFail;
      TextView tvWebLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLoadFail == null) {
        break missingId;
      }

      id = R.id.tvWebReload;
      TextView tvWebReload = ViewBindings.findChildViewById(rootView, id);
      if (tvWebReload == null) {
        break missingId;
      }

      id = R.id.wvWeb;
      WebView wvWeb = ViewBindings.findChildViewById(rootView, id);
      if (wvWeb == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root throws
      // ClassCastException after all five children were found.
      return new SystemWebviewBinding((RelativeLayout) rootView, pbProgress, rlWebNotFound, tvWebLoadFail,
          tvWebReload, wvWeb);
    }
    // Only reached through a break, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
