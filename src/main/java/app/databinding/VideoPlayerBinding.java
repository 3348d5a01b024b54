/*
 * Binds the video_player layout by turning its view tree into 33 typed, final fields: platform
 * widgets, views from two progress libraries and several custom views. inflate loads the layout
 * unattached and passes its root to bind. bind looks up 31 descendants by id in a fixed order and
 * stops at the first one missing, naming its resource in a NullPointerException. Only when every
 * lookup succeeds does bind call the constructor, so a binding it returns has every field
 * non-null. The root is stored twice, as rootView and as mediaLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.zenberia.gsxb.R;
import com.zenberia.gsxb.ui.view.MediaInfoView;
import com.zenberia.gsxb.ui.view.MediaUrlInfoView;
import com.zenberia.gsxb.ui.view.PlayerSubtitleListView;
import com.zenberia.gsxb.ui.view.VideoGestureView;
import com.zenberia.gsxb.ui.view.VideoSubtitleView;
import com.jallarix.kankan.ui.view.VideoShelterView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleProgressView cpvMute;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final VideoGestureView gestureView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivOpenSubListHorizontal;

  @NonNull
  public final ImageView ivSeekingAnim;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final ImageView ivVideoPaused;

  /**
   * A second FrameLayout, told apart from containerFrame only by the id R.id.containerFrame2 that
   * bind uses for it.
   */
  @NonNull
  public final FrameLayout containerFrame2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Same object as rootView. bind fills it by casting the root, not through an id lookup.
   */
  @NonNull
  public final RelativeLayout mediaLayout;

  @NonNull
  public final MediaInfoView mediaInfoView;

  @NonNull
  public final MediaUrlInfoView mediaUrlInfoView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final CircularProgressBar pbWaitRender;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final VideoShelterView vShelter;

  /**
   * vSubListVertical and vSubListHorizontal share the type PlayerSubtitleListView and are told
   * apart only by the ids bind uses for them.
   */
  @NonNull
  public final PlayerSubtitleListView vSubListVertical;

  @NonNull
  public final PlayerSubtitleListView vSubListHorizontal;

  @NonNull
  public final VideoSubtitleView subtitleView;

  /**
   * Stores each argument as given, without null checks. The non-null guarantee holds for bindings
   * made by bind, which passes only views it found.
   */
  public VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView cpvMute, @NonNull FrameLayout containerFrame,
      @NonNull VideoGestureView gestureView, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView ivMute,
      @NonNull ImageView ivOpenSubListHorizontal, @NonNull ImageView ivSeekingAnim, @NonNull ImageView ivVideoCover,
      @NonNull ImageView ivVideoPaused, @NonNull FrameLayout containerFrame2, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull RelativeLayout mediaLayout, @NonNull MediaInfoView mediaInfoView,
      @NonNull MediaUrlInfoView mediaUrlInfoView, @NonNull SeekBar seekBar,
      @NonNull CircularProgressBar pbWaitRender, @NonNull ScrollView scrollView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull VideoShelterView vShelter,
      @NonNull PlayerSubtitleListView vSubListVertical,
      @NonNull PlayerSubtitleListView vSubListHorizontal,
      @NonNull VideoSubtitleView subtitleView) {
    this.rootView = rootView;
    this.cpvMute = cpvMute;
    this.containerFrame = containerFrame;
    this.gestureView = gestureView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.ivMute = ivMute;
    this.ivOpenSubListHorizontal = ivOpenSubListHorizontal;
    this.ivSeekingAnim = ivSeekingAnim;
    this.ivVideoCover = ivVideoCover;
    this.ivVideoPaused = ivVideoPaused;
    this.containerFrame2 = containerFrame2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.mediaLayout = mediaLayout;
    this.mediaInfoView = mediaInfoView;
    this.mediaUrlInfoView = mediaUrlInfoView;
    this.seekBar = seekBar;
    this.pbWaitRender = pbWaitRender;
    this.scrollView = scrollView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.vShelter = vShelter;
    this.vSubListVertical = vSubListVertical;
    this.vSubListHorizontal = vSubListHorizontal;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root rather than the parent,
    // which bind needs to cast. When attachToParent is true the root is added below, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw with id still holding
    // the failing id. Returning from inside the block is the only way to skip the throw.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants and returns null when no
      // view has this id. The null check is what turns a missing view into the exception at the
      // end.
      id = R.id.cpvMute;
      CircleProgressView cpvMute = ViewBindings.findChildViewById(rootView, id);
      if (cpvMute == null) {
        break missingId;
      }

      id = R.id.containerFrame;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = R.id.gestureView;
      VideoGestureView gestureView = ViewBindings.findChildViewById(rootView, id);
      if (gestureView == null) {
        break missingId;
      }

      // image1 through image4 are four ImageViews checked in numeric order. As with every lookup
      // here, the first absent one is the one reported.
      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      // The five ImageViews prefixed iv are each required. A view hidden by visibility is still
      // found by id, but a view whose id is removed from the layout makes bind throw.
      id = R.id.ivMute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivOpenSubListHorizontal;
      ImageView ivOpenSubListHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSubListHorizontal == null) {
        break missingId;
      }

      id = R.id.ivSeekingAnim;
      ImageView ivSeekingAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekingAnim == null) {
        break missingId;
      }

      id = R.id.ivVideoCover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.ivVideoPaused;
      ImageView ivVideoPaused = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPaused == null) {
        break missingId;
      }

      id = R.id.containerFrame2;
      FrameLayout containerFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame2 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // mediaLayout is not looked up: the root is cast to RelativeLayout, so it and rootView are
      // the same object. A root of another type fails here with ClassCastException, after the
      // first 16 lookups have succeeded, rather than with the missing-view exception.
      RelativeLayout mediaLayout = (RelativeLayout) rootView;

      id = R.id.mediaInfoView;
      MediaInfoView mediaInfoView = ViewBindings.findChildViewById(rootView, id);
      if (mediaInfoView == null) {
        break missingId;
      }

      id = R.id.mediaUrlInfoView;
      MediaUrlInfoView mediaUrlInfoView = ViewBindings.findChildViewById(rootView, id);
      if (mediaUrlInfoView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.pbWaitRender;
      CircularProgressBar pbWaitRender = ViewBindings.findChildViewById(rootView, id);
      if (pbWaitRender == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The six TextViews are checked in numeric order. None of their text is read or set here.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.vShelter;
      VideoShelterView vShelter = ViewBindings.findChildViewById(rootView, id);
      if (vShelter == null) {
        break missingId;
      }

      // Both subtitle list lookups return PlayerSubtitleListView, so swapping their ids would
      // still compile but bind each field to the other view.
      id = R.id.vSubListVertical;
      PlayerSubtitleListView vSubListVertical = ViewBindings.findChildViewById(rootView, id);
      if (vSubListVertical == null) {
        break missingId;
      }

      id = R.id.vSubListHorizontal;
      PlayerSubtitleListView vSubListHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (vSubListHorizontal == null) {
        break missingId;
      }

      // subtitleView is the last lookup. Passing its check means all 31 lookups found a view.
      id = R.id.subtitleView;
      VideoSubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root is cast again for the first argument. Arguments must follow the constructor's
      // parameter order. Many neighbours share a type, such as image1 to image4 or textView1 to
      // textView6, so a swap compiles and silently crosses fields.
      return new VideoPlayerBinding((RelativeLayout) rootView, cpvMute, containerFrame,
          gestureView, image1, image2, image3, image4, ivMute, ivOpenSubListHorizontal, ivSeekingAnim, ivVideoCover, ivVideoPaused,
          containerFrame2, linearLayout1, linearLayout2, linearLayout3, mediaLayout, mediaInfoView,
          mediaUrlInfoView, seekBar, pbWaitRender, scrollView, textView1, textView2,
          textView3, textView4, textView5, textView6, vShelter, vSubListVertical,
          vSubListHorizontal, subtitleView);
    }
    // Reached only by a break, with id naming the first view in lookup order that was not found.
    // getResourceName turns the number into the full package:type/entry name for the message, for
    // example one ending in id/seekBar when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what callers of bind and of both inflate overloads see for a
    // layout missing any required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
