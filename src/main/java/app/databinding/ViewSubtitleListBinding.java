/*
 * Binds the view_subtitle_list layout, whose FrameLayout root holds six ImageViews, two
 * LinearLayouts, a SwipeRecyclerView and a TextView. inflate loads the layout unattached and hands
 * the root to bind. bind looks the ten children up by id in order and throws at the first missing
 * one. Several fields are named differently from the ids that fill them, so the ids in bind, not
 * the field names, tie each field to the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zenberia.gsxb.R;

public final class ViewSubtitleListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivEditSubTitle;

  @NonNull
  public final ImageView ivKeepCenter;

  @NonNull
  public final ImageView ivNewWord;

  @NonNull
  public final ImageView ivOpenCtrl;

  @NonNull
  public final ImageView ivSearchSubTitle;

  /**
   * Filled by casting the root rather than by an id lookup, so it never refers to a separate
   * child.
   */
  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final LinearLayout lySlide;

  /**
   * Filled from R.id.lyThumbInfo, not from an id matching this name.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final SwipeRecyclerView rvSubTitle;

  /**
   * Filled from R.id.tvSubListTitle.
   */
  @NonNull
  public final TextView textView;

  /**
   * Stores the arguments without checks. Only bind guarantees they are non-null views.
   */
  public ViewSubtitleListBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCollect,
      @NonNull ImageView ivEditSubTitle, @NonNull ImageView ivKeepCenter,
      @NonNull ImageView ivNewWord, @NonNull ImageView ivOpenCtrl,
      @NonNull ImageView ivSearchSubTitle, @NonNull FrameLayout containerFrame,
      @NonNull LinearLayout lySlide, @NonNull LinearLayout linearLayout2,
      @NonNull SwipeRecyclerView rvSubTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.ivCollect = ivCollect;
    this.ivEditSubTitle = ivEditSubTitle;
    this.ivKeepCenter = ivKeepCenter;
    this.ivNewWord = ivNewWord;
    this.ivOpenCtrl = ivOpenCtrl;
    this.ivSearchSubTitle = ivSearchSubTitle;
    this.containerFrame = containerFrame;
    this.lySlide = lySlide;
    this.linearLayout2 = linearLayout2;
    this.rvSubTitle = rvSubTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubtitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the inflater returns the FrameLayout root itself. With attachToParent
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_subtitle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubtitleListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names only the
      // first, for example ivCollect before ivEditSubTitle.
      id = R.id.ivCollect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivEditSubTitle;
      ImageView ivEditSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivEditSubTitle == null) {
        break missingId;
      }

      id = R.id.ivKeepCenter;
      ImageView ivKeepCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivKeepCenter == null) {
        break missingId;
      }

      id = R.id.ivNewWord;
      ImageView ivNewWord = ViewBindings.findChildViewById(rootView, id);
      if (ivNewWord == null) {
        break missingId;
      }

      id = R.id.ivOpenCtrl;
      ImageView ivOpenCtrl = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenCtrl == null) {
        break missingId;
      }

      id = R.id.ivSearchSubTitle;
      ImageView ivSearchSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchSubTitle == null) {
        break missingId;
      }

      // A cast, not a lookup, and id is not updated here. A root that is not a FrameLayout fails
      // with ClassCastException once the six ImageView lookups have passed.
      FrameLayout containerFrame = (FrameLayout) rootView;

      id = R.id.lySlide;
      LinearLayout lySlide = ViewBindings.findChildViewById(rootView, id);
      if (lySlide == null) {
        break missingId;
      }

      // The layout id lyThumbInfo feeds the field linearLayout2. Renaming the id in the layout
      // requires changing it here, not the field name.
      id = R.id.lyThumbInfo;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.rvSubTitle;
      SwipeRecyclerView rvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSubListTitle;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; rootView and containerFrame are the same object.
      return new ViewSubtitleListBinding((FrameLayout) rootView, ivCollect, ivEditSubTitle, ivKeepCenter,
          ivNewWord, ivOpenCtrl, ivSearchSubTitle, containerFrame, lySlide, linearLayout2, rvSubTitle,
          textView);
    }
    // Reached only by a break, with id set to the failed lookup. The resource name, not the
    // number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
