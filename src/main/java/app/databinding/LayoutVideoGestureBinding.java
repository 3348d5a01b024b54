/*
 * Binds a FrameLayout-rooted layout of thirteen child views: a content frame, four LinearLayout
 * boxes, and the TextViews and ImageViews that go with them. The three-argument inflate creates
 * the tree, and bind resolves the children in field order from contentArea to forwardIcon,
 * building the binding only when all are present. The first absent id is reported by resource name
 * in a NullPointerException, and later ids are not checked. The binding sets nothing on the views;
 * showing, hiding and updating the boxes is left to the caller.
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

import com.zenberia.gsxb.R;

/**
 * Binding of VideoGestureView's hint boxes: brightness, volume, seek step and progress, and the
 * drag speed with its backward and forward icons, inside the content area.
 */
public final class LayoutVideoGestureBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as FrameLayout. Every box and text is looked up from rootView, so whether they are
   * nested under this frame does not change how they are found.
   */
  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout brightnessBox;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final LinearLayout volumeBox;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final LinearLayout fastForwardBox;

  @NonNull
  public final TextView fastForwardStepText;

  @NonNull
  public final TextView fastForwardProgressText;

  @NonNull
  public final LinearLayout speedBox;

  @NonNull
  public final ImageView backwardIcon;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final ImageView forwardIcon;

  /**
   * Fourteen parameters in field order. The constructor copies them without checks, so bind is the
   * route that ensures none is null.
   */
  public LayoutVideoGestureBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentArea,
      @NonNull LinearLayout brightnessBox, @NonNull TextView brightnessText,
      @NonNull LinearLayout volumeBox, @NonNull ImageView volumeIcon, @NonNull TextView volumeText,
      @NonNull LinearLayout fastForwardBox, @NonNull TextView fastForwardStepText,
      @NonNull TextView fastForwardProgressText, @NonNull LinearLayout speedBox,
      @NonNull ImageView backwardIcon, @NonNull TextView speedText,
      @NonNull ImageView forwardIcon) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.brightnessBox = brightnessBox;
    this.brightnessText = brightnessText;
    this.volumeBox = volumeBox;
    this.volumeIcon = volumeIcon;
    this.volumeText = volumeText;
    this.fastForwardBox = fastForwardBox;
    this.fastForwardStepText = fastForwardStepText;
    this.fastForwardProgressText = fastForwardProgressText;
    this.speedBox = speedBox;
    this.backwardIcon = backwardIcon;
    this.speedText = speedText;
    this.forwardIcon = forwardIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the new root, not parent, is returned and bound.
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_video_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoGestureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of thirteen lookups; a missing contentArea stops bind before any box is searched.
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.brightnessBox;
      LinearLayout brightnessBox = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBox == null) {
        break missingId;
      }

      id = R.id.brightnessText;
      TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.volumeBox;
      LinearLayout volumeBox = ViewBindings.findChildViewById(rootView, id);
      if (volumeBox == null) {
        break missingId;
      }

      id = R.id.volumeIcon;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volumeText;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // Example: if the brightness and volume views are all present but fastForwardBox is absent,
      // id stays at R.id.fastForwardBox and the message names it; the speed views are not
      // searched.
      id = R.id.fastForwardBox;
      LinearLayout fastForwardBox = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardBox == null) {
        break missingId;
      }

      id = R.id.fastForwardStepText;
      TextView fastForwardStepText = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardStepText == null) {
        break missingId;
      }

      id = R.id.fastForwardProgressText;
      TextView fastForwardProgressText = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardProgressText == null) {
        break missingId;
      }

      id = R.id.speedBox;
      LinearLayout speedBox = ViewBindings.findChildViewById(rootView, id);
      if (speedBox == null) {
        break missingId;
      }

      id = R.id.backwardIcon;
      ImageView backwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (backwardIcon == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor only when forwardIcon is also found.
      id = R.id.forwardIcon;
      ImageView forwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (forwardIcon == null) {
        break missingId;
      }

      // Because the root is cast to FrameLayout after all lookups, a wrong root type throws
      // ClassCastException rather than the missing-view exception.
      return new LayoutVideoGestureBinding((FrameLayout) rootView, contentArea, brightnessBox, brightnessText,
          volumeBox, volumeIcon, volumeText, fastForwardBox, fastForwardStepText,
          fastForwardProgressText, speedBox, backwardIcon, speedText, forwardIcon);
    }
    // getResourceName gives the full package:type/entry name for the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
