/*
 * Binds the resource detail dialog layout. inflate produces the tree, bind resolves six child
 * views in field order, and the constructor stores them with the root. Lookup stops at the first
 * absent view and puts its resource name into the NullPointerException message; views after it are
 * not checked. The fields are public and final, so callers read them directly for the life of the
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenberia.gsxb.R;

/**
 * LinearLayout root of the course detail dialog: close area and icon, cover, titles and the detail text. All views are required.
 */
public final class DialogResourceDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class with this id passes the lookup, and only View members
   * are usable without a cast.
   */
  @NonNull
  public final View layoutClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvTitleZh;

  @NonNull
  public final TextView tvTitleEn;

  @NonNull
  public final TextView tvDetail;

  public DialogResourceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull View layoutClose,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivPic,
      @NonNull TextView tvTitleZh,
      @NonNull TextView tvTitleEn,
      @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.layoutClose = layoutClose;
    this.ivClose = ivClose;
    this.ivPic = ivPic;
    this.tvTitleZh = tvTitleZh;
    this.tvTitleEn = tvTitleEn;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResourceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, so the caller must place getRoot() into a window or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_resource_detail, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResourceDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutClose;
      View layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tvTitleZh;
      TextView tvTitleZh = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleZh == null) {
        break missingId;
      }

      id = R.id.tvTitleEn;
      TextView tvTitleEn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEn == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new DialogResourceDetailBinding((LinearLayout) rootView, layoutClose, ivClose, ivPic, tvTitleZh, tvTitleEn, tvDetail);
    }
    // getResourceName turns the id still held in id into the package:type/entry form shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
