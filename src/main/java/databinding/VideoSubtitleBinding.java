/*
 * Gives VideoSubtitleView typed access to fourteen views under its ConstraintLayout root. inflate
 * hands the new root to bind, which looks up thirteen child IDs in order and stops at the first
 * one that is absent, throwing with its resource name. Otherwise bind reuses the root as
 * transitionRoot before building the holder. Unlike the other bindings, the constructor and
 * rootView are private, so instances come only from inflate or bind and the root is reached only
 * through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallarix.common.ui.view.SelectableTextView;
import com.zenberia.gsxb.R;

/**
 * Binding of VideoSubtitleView (layout video_subtitle): the subtitle lines and their marks, the
 * note entry and the note panel.
 */
public final class VideoSubtitleBinding implements ViewBinding {
  /**
   * Private, unlike the fields below; getRoot is its only reader.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly as a ConstraintLayout; bind fills it from the
   * root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout transitionRoot;

  @NonNull
  public final LinearLayout collapsedView;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ImageView collapseView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView expandedView;

  @NonNull
  public final LinearLayout subTitleBox;

  @NonNull
  public final SelectableTextView tvSubTitleLine1;

  @NonNull
  public final SelectableTextView tvSubTitleLine2;

  @NonNull
  public final ImageView ivSubtitleMenu;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final ImageView noteIcon;

  @NonNull
  public final TextView tvSubtitleIndex;

  @NonNull
  public final TextView loopRepeatText;

  /**
   * Private, so bind is the only place that creates a binding, and it passes the root twice: once
   * as rootView and once as transitionRoot.
   */
  private VideoSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout transitionRoot,
      @NonNull LinearLayout collapsedView,
      @NonNull TextView noteText,
      @NonNull ImageView collapseView,
      @NonNull RelativeLayout container,
      @NonNull ImageView expandedView,
      @NonNull LinearLayout subTitleBox,
      @NonNull SelectableTextView tvSubTitleLine1,
      @NonNull SelectableTextView tvSubTitleLine2,
      @NonNull ImageView ivSubtitleMenu,
      @NonNull ImageView collectIcon,
      @NonNull ImageView noteIcon,
      @NonNull TextView tvSubtitleIndex,
      @NonNull TextView loopRepeatText) {
    this.rootView = rootView;
    this.transitionRoot = transitionRoot;
    this.collapsedView = collapsedView;
    this.noteText = noteText;
    this.collapseView = collapseView;
    this.container = container;
    this.expandedView = expandedView;
    this.subTitleBox = subTitleBox;
    this.tvSubTitleLine1 = tvSubTitleLine1;
    this.tvSubTitleLine2 = tvSubTitleLine2;
    this.ivSubtitleMenu = ivSubtitleMenu;
    this.collectIcon = collectIcon;
    this.noteIcon = noteIcon;
    this.tvSubtitleIndex = tvSubtitleIndex;
    this.loopRepeatText = loopRepeatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own ConstraintLayout for bind; attachToParent
    // true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break leaves it naming the missing view; for
    // example, with tvSubTitleLine2 absent, id is R.id.tvSubTitleLine2, and ivSubtitleMenu and the
    // views after it are not searched.
    missingId: {
      id = R.id.collapsedView;
      LinearLayout collapsedView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedView == null) {
        break missingId;
      }
      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }
      id = R.id.collapseView;
      ImageView collapseView = ViewBindings.findChildViewById(rootView, id);
      if (collapseView == null) {
        break missingId;
      }
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.expandedView;
      ImageView expandedView = ViewBindings.findChildViewById(rootView, id);
      if (expandedView == null) {
        break missingId;
      }
      id = R.id.subTitleBox;
      LinearLayout subTitleBox = ViewBindings.findChildViewById(rootView, id);
      if (subTitleBox == null) {
        break missingId;
      }
      id = R.id.tvSubTitleLine1;
      SelectableTextView tvSubTitleLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitleLine1 == null) {
        break missingId;
      }
      id = R.id.tvSubTitleLine2;
      SelectableTextView tvSubTitleLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitleLine2 == null) {
        break missingId;
      }
      id = R.id.ivSubtitleMenu;
      ImageView ivSubtitleMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSubtitleMenu == null) {
        break missingId;
      }
      id = R.id.collectIcon;
      ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }
      id = R.id.noteIcon;
      ImageView noteIcon = ViewBindings.findChildViewById(rootView, id);
      if (noteIcon == null) {
        break missingId;
      }
      id = R.id.tvSubtitleIndex;
      TextView tvSubtitleIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleIndex == null) {
        break missingId;
      }
      id = R.id.loopRepeatText;
      TextView loopRepeatText = ViewBindings.findChildViewById(rootView, id);
      if (loopRepeatText == null) {
        break missingId;
      }
      // Taken only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, and the constructor call repeats the same cast.
      ConstraintLayout transitionRoot = (ConstraintLayout) rootView;

      return new VideoSubtitleBinding((ConstraintLayout) rootView, transitionRoot,
          collapsedView, noteText, collapseView, container, expandedView, subTitleBox,
          tvSubTitleLine1, tvSubTitleLine2, ivSubtitleMenu, collectIcon, noteIcon, tvSubtitleIndex,
          loopRepeatText);
    }
    // getResourceName turns the integer ID into its "package:type/entry" name, so the exception
    // message shows a layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
