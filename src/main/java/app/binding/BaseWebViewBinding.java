/*
 * Holds the web page layout's root with its progress bar, not-found panel, load-fail and reload
 * texts, and the SDK web view. Both inflate paths load base_webview and pass the root to bind,
 * which looks up all five children by id and builds the holder only when each is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.tencent.smtt.sdk.WebView;
import com.jallarix.common.R;

public final class BaseWebViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final RelativeLayout notFoundLayout;

  @NonNull
  public final TextView loadFailText;

  @NonNull
  public final TextView reloadText;

  @NonNull
  public final WebView wvWeb;

  public BaseWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull RelativeLayout notFoundLayout, @NonNull TextView loadFailText,
      @NonNull TextView reloadText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.notFoundLayout = notFoundLayout;
    this.loadFailText = loadFailText;
    this.reloadText = reloadText;
    // The constructor's webView argument is stored under the field name wvWeb, matching the layout
    // id rather than the parameter.
    this.wvWeb = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs. With
    // attachToParent true the root is added afterwards, so parent must then be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // Lookups go pbProgress, rlWebNotFound, tvWebLoadFail, tvWebReload, wvWeb, and id keeps the
    // last one tried, so a layout lacking only the web view reports wvWeb after the other four
    // succeed.
    missingId: {
      id = R.id.pbProgress;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rlWebNotFound;
      RelativeLayout notFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (notFoundLayout == null) {
        break missingId;
      }

      id = R.id.tvWebLoadFail;
      TextView loadFailText = ViewBindings.findChildViewById(rootView, id);
      if (loadFailText == null) {
        break missingId;
      }

      id = R.id.tvWebReload;
      TextView reloadText = ViewBindings.findChildViewById(rootView, id);
      if (reloadText == null) {
        break missingId;
      }

      id = R.id.wvWeb;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new BaseWebViewBinding((RelativeLayout) rootView, progressIndicator, notFoundLayout,
          loadFailText, reloadText, webView);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
