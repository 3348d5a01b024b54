/*
 * Gives typed access to the media_post layout's children and its RelativeLayout root. Both inflate
 * overloads funnel into bind, which looks each child up by id in the same order as the fields and
 * stops at the first one not found. The binding only holds references and sets up no listeners or
 * other state, so the owning screen attaches behaviour to these fields after one inflate or bind
 * call.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperButton;
import com.zenberia.gsxb.R;
import com.zenberia.gsxb.ui.view.GsAutoLineLayout;
import com.zenberia.gsxb.ui.view.MediaListView;

/**
 * Views of one media post layout. bind resolves all fifteen children and throws rather than return
 * a binding with any field null.
 */
public final class MediaPostBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GsAutoLineLayout autoLineLayout;

  @NonNull
  public final ImageView addImageView;

  @NonNull
  public final ImageView removeImageView;

  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final ImageView galleryImageView;

  @NonNull
  public final SuperButton submitButton;

  @NonNull
  public final EditText contentEditText;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final RelativeLayout audioLayout;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final RelativeLayout fileLayout;

  @NonNull
  public final MediaListView mediaListView;

  @NonNull
  public final RelativeLayout rlHot;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final TextView btnExpand;

  public MediaPostBinding(@NonNull RelativeLayout rootView,
      @NonNull GsAutoLineLayout autoLineLayout, @NonNull ImageView addImageView,
      @NonNull ImageView removeImageView, @NonNull ImageView cameraImageView,
      @NonNull ImageView galleryImageView, @NonNull SuperButton submitButton,
      @NonNull EditText contentEditText, @NonNull ImageView coverImageView,
      @NonNull RelativeLayout audioLayout, @NonNull RelativeLayout videoLayout,
      @NonNull RelativeLayout fileLayout, @NonNull MediaListView mediaListView,
      @NonNull RelativeLayout rlHot, @NonNull RelativeLayout rlHistory,
      @NonNull TextView btnExpand) {
    this.rootView = rootView;
    this.autoLineLayout = autoLineLayout;
    this.addImageView = addImageView;
    this.removeImageView = removeImageView;
    this.cameraImageView = cameraImageView;
    this.galleryImageView = galleryImageView;
    this.submitButton = submitButton;
    this.contentEditText = contentEditText;
    this.coverImageView = coverImageView;
    this.audioLayout = audioLayout;
    this.videoLayout = videoLayout;
    this.fileLayout = fileLayout;
    this.mediaListView = mediaListView;
    this.rlHot = rlHot;
    this.rlHistory = rlHistory;
    this.btnExpand = btnExpand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    // Adding it to the screen is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. The addView
    // below runs only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.media_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPostBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it holds the first child id that could
    // not be found.
    int id;
    missingId: {
      // With coverImageView absent, the first seven lookups succeed, id holds R.id.coverImageView
      // at the break, and the seven lookups after it are skipped.
      id = R.id.autoLineLayout;
      GsAutoLineLayout autoLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLineLayout == null) {
        break missingId;
      }

      id = R.id.addImageView;
      ImageView addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.removeImageView;
      ImageView removeImageView = ViewBindings.findChildViewById(rootView, id);
      if (removeImageView == null) {
        break missingId;
      }

      id = R.id.cameraImageView;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.galleryImageView;
      ImageView galleryImageView = ViewBindings.findChildViewById(rootView, id);
      if (galleryImageView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      // findChildViewById is generic and casts to the declared type. A view with this id but of
      // another class therefore fails here with a ClassCastException rather than a missing-id
      // error.
      SuperButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.contentEditText;
      EditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.audioLayout;
      RelativeLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.fileLayout;
      RelativeLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.mediaListView;
      MediaListView mediaListView = ViewBindings.findChildViewById(rootView, id);
      if (mediaListView == null) {
        break missingId;
      }

      id = R.id.rlHot;
      RelativeLayout rlHot = ViewBindings.findChildViewById(rootView, id);
      if (rlHot == null) {
        break missingId;
      }

      id = R.id.rlHistory;
      RelativeLayout rlHistory = ViewBindings.findChildViewById(rootView, id);
      if (rlHistory == null) {
        break missingId;
      }

      id = R.id.btnExpand;
      TextView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      // All fifteen children were found, and the cast demands a RelativeLayout root. Keep the
      // arguments in constructor order: several share a type, so a swap would still compile.
      return new MediaPostBinding((RelativeLayout) rootView, autoLineLayout, addImageView,
          removeImageView, cameraImageView, galleryImageView, submitButton, contentEditText,
          coverImageView, audioLayout, videoLayout, fileLayout, mediaListView, rlHot, rlHistory,
          btnExpand);
    }
    // The resource name, not the raw integer, goes into the message, so the failing view can be
    // located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
