/*
 * Gives the settings screen typed access to its ten rows and its version label. inflate sends the
 * new root to bind, which looks each view up by ID in field order. bind stops at the first view
 * that is absent and throws with its resource name; otherwise it passes all eleven views to the
 * constructor. Every field is final, so each inflated tree needs a fresh binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.allen.library.SuperTextView;
import com.zenberia.gsxb.R;

/**
 * ScrollView root of the settings screen: its SuperTextView rows and the version text. All views are required.
 */
public final class ActivitySetBinding implements ViewBinding {
  /**
   * Typed ScrollView because bind casts the layout's root to that class; getRoot returns it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SuperTextView stvPlayerSet;

  /**
   * The four stvRichQr rows have separate IDs, and each one is looked up and checked on its own.
   */
  @NonNull
  public final SuperTextView stvRichQr;

  @NonNull
  public final SuperTextView stvRichQrSecond;

  @NonNull
  public final SuperTextView stvRichQrThird;

  @NonNull
  public final SuperTextView stvRichQrFourth;

  @NonNull
  public final SuperTextView stvCacheClear;

  @NonNull
  public final SuperTextView stvFileShare;

  @NonNull
  public final SuperTextView stvLogin;

  @NonNull
  public final SuperTextView stvFeedback;

  @NonNull
  public final SuperTextView stvAccountWrittenOff;

  @NonNull
  public final TextView tvVersion;

  /**
   * Arguments are taken positionally from bind, so their order must match the constructor call at
   * the end of bind.
   */
  public ActivitySetBinding(@NonNull ScrollView rootView,
      @NonNull SuperTextView stvPlayerSet,
      @NonNull SuperTextView stvRichQr,
      @NonNull SuperTextView stvRichQrSecond,
      @NonNull SuperTextView stvRichQrThird,
      @NonNull SuperTextView stvRichQrFourth,
      @NonNull SuperTextView stvCacheClear,
      @NonNull SuperTextView stvFileShare,
      @NonNull SuperTextView stvLogin,
      @NonNull SuperTextView stvFeedback,
      @NonNull SuperTextView stvAccountWrittenOff,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.stvPlayerSet = stvPlayerSet;
    this.stvRichQr = stvRichQr;
    this.stvRichQrSecond = stvRichQrSecond;
    this.stvRichQrThird = stvRichQrThird;
    this.stvRichQrFourth = stvRichQrFourth;
    this.stvCacheClear = stvCacheClear;
    this.stvFileShare = stvFileShare;
    this.stvLogin = stvLogin;
    this.stvFeedback = stvFeedback;
    this.stvAccountWrittenOff = stvAccountWrittenOff;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach mean the root comes back detached and without layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's own root needs attachToRoot false; attachment is then done by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup so that a break leaves the failing ID in it for the message
    // below.
    missingId: {
      id = R.id.stvPlayerSet;
      // The result is assigned to SuperTextView, so a view of another class under this ID raises
      // ClassCastException here instead of reaching the null check.
      SuperTextView stvPlayerSet = ViewBindings.findChildViewById(rootView, id);
      if (stvPlayerSet == null) {
        break missingId;
      }

      id = R.id.stvRichQr;
      SuperTextView stvRichQr = ViewBindings.findChildViewById(rootView, id);
      if (stvRichQr == null) {
        break missingId;
      }

      id = R.id.stvRichQrSecond;
      SuperTextView stvRichQrSecond = ViewBindings.findChildViewById(rootView, id);
      if (stvRichQrSecond == null) {
        break missingId;
      }

      id = R.id.stvRichQrThird;
      SuperTextView stvRichQrThird = ViewBindings.findChildViewById(rootView, id);
      if (stvRichQrThird == null) {
        break missingId;
      }

      id = R.id.stvRichQrFourth;
      SuperTextView stvRichQrFourth = ViewBindings.findChildViewById(rootView, id);
      if (stvRichQrFourth == null) {
        break missingId;
      }

      id = R.id.stvCacheClear;
      SuperTextView stvCacheClear = ViewBindings.findChildViewById(rootView, id);
      if (stvCacheClear == null) {
        break missingId;
      }

      id = R.id.stvFileShare;
      SuperTextView stvFileShare = ViewBindings.findChildViewById(rootView, id);
      if (stvFileShare == null) {
        break missingId;
      }

      id = R.id.stvLogin;
      SuperTextView stvLogin = ViewBindings.findChildViewById(rootView, id);
      if (stvLogin == null) {
        break missingId;
      }

      id = R.id.stvFeedback;
      SuperTextView stvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (stvFeedback == null) {
        break missingId;
      }

      id = R.id.stvAccountWrittenOff;
      SuperTextView stvAccountWrittenOff = ViewBindings.findChildViewById(rootView, id);
      if (stvAccountWrittenOff == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ScrollView.
      return new ActivitySetBinding((ScrollView) rootView, stvPlayerSet, stvRichQr, stvRichQrSecond, stvRichQrThird, stvRichQrFourth, stvCacheClear, stvFileShare, stvLogin, stvFeedback, stvAccountWrittenOff, tvVersion);
    }
    // Example: if stvCacheClear is absent, the five rows before it have already been found, id is
    // R.id.stvCacheClear and the message names "package:id/stvCacheClear"; stvFileShare and the
    // rows after it are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
