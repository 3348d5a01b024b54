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

import com.zenberia.gsxb.ui.view.MediaInfoView;
import com.zenberia.gsxb.ui.view.MediaUrlInfoView;
import com.zenberia.gsxb.ui.view.PlayerSubtitleListView;
import com.zenberia.gsxb.ui.view.VideoGestureView;
import com.zenberia.gsxb.ui.view.VideoSubtitleView;
import com.jallarix.kankan.ui.view.VideoShelterView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Holds direct references to the views of one inflated video player layout, so callers skip
 * repeated ID lookups. Every field is set once in the constructor and is non-null whenever the
 * instance came from bind.
 */
public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleProgressView circleProgressView;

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
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView image7;

  @NonNull
  public final ImageView image8;

  @NonNull
  public final ImageView image9;

  @NonNull
  public final FrameLayout layout1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Same object as rootView, not a separate child; bind reuses the root here instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout mediaLayout;

  @NonNull
  public final MediaInfoView mediaView;

  @NonNull
  public final MediaUrlInfoView mediaUrlInfoView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final CircularProgressBar seekBarProgress;

  @NonNull
  public final ScrollView subtitleConfigScrollView;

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
  public final VideoShelterView videoShelterView;

  @NonNull
  public final PlayerSubtitleListView videoSubtitleListView1;

  @NonNull
  public final PlayerSubtitleListView videoSubtitleListView2;

  @NonNull
  public final VideoSubtitleView videoSubtitleView;

  /**
   * Stores the given views as they are, without checking that they come from one hierarchy, so
   * callers normally go through bind.
   */
  public VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView circleProgressView, @NonNull FrameLayout containerFrame,
      @NonNull VideoGestureView gestureView, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView image3, @NonNull ImageView image4, @NonNull ImageView image5,
      @NonNull ImageView image6, @NonNull ImageView image7, @NonNull ImageView image8,
      @NonNull ImageView image9, @NonNull FrameLayout layout1, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull RelativeLayout mediaLayout, @NonNull MediaInfoView mediaView,
      @NonNull MediaUrlInfoView mediaUrlInfoView, @NonNull SeekBar seekBar,
      @NonNull CircularProgressBar seekBarProgress, @NonNull ScrollView subtitleConfigScrollView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull VideoShelterView videoShelterView,
      @NonNull PlayerSubtitleListView videoSubtitleListView1,
      @NonNull PlayerSubtitleListView videoSubtitleListView2,
      @NonNull VideoSubtitleView videoSubtitleView) {
    this.rootView = rootView;
    this.circleProgressView = circleProgressView;
    this.containerFrame = containerFrame;
    this.gestureView = gestureView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
    this.layout1 = layout1;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.mediaLayout = mediaLayout;
    this.mediaView = mediaView;
    this.mediaUrlInfoView = mediaUrlInfoView;
    this.seekBar = seekBar;
    this.seekBarProgress = seekBarProgress;
    this.subtitleConfigScrollView = subtitleConfigScrollView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.videoShelterView = videoShelterView;
    this.videoSubtitleListView1 = videoSubtitleListView1;
    this.videoSubtitleListView2 = videoSubtitleListView2;
    this.videoSubtitleView = videoSubtitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against,
   * and the returned tree is left detached.
   */
  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a NullPointerException
   * after inflation has already run.
   */
  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than parent, which bind needs; parent
    // still supplies the layout params.
    View root = inflater.inflate(2131558622, parent, false);
    // Attaching happens before binding, so if a required child is missing, bind throws while the
    // root is already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only below rootView, so an ID set on the root alone counts as missing. If two
   * children share an ID, the first match in child order is used.
   */
  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it names exactly the view
    // that was not found. When several are absent, this order decides which one is reported.
    missingId: {
      id = 2131362030;
      // A view found under this ID but of another class fails here with ClassCastException, not
      // with the missing-view error below.
      CircleProgressView circleProgressView = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressView == null) {
        break missingId;
      }

      id = 2131362164;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = 2131362172;
      VideoGestureView gestureView = ViewBindings.findChildViewById(rootView, id);
      if (gestureView == null) {
        break missingId;
      }

      id = 2131362213;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131362215;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131362232;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131362239;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131362240;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131362245;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = 2131362260;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = 2131362269;
      ImageView image8 = ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = 2131362270;
      ImageView image9 = ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      id = 2131362298;
      FrameLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131362309;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131362313;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131362322;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is cast, and a root that is not a RelativeLayout
      // throws ClassCastException after all the earlier lookups succeeded. id still holds the
      // previous lookup's value at this point.
      RelativeLayout mediaLayout = (RelativeLayout) rootView;

      id = 2131362355;
      MediaInfoView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = 2131362356;
      MediaUrlInfoView mediaUrlInfoView = ViewBindings.findChildViewById(rootView, id);
      if (mediaUrlInfoView == null) {
        break missingId;
      }

      id = 2131362438;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131362439;
      CircularProgressBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekBarProgress == null) {
        break missingId;
      }

      id = 2131362628;
      ScrollView subtitleConfigScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleConfigScrollView == null) {
        break missingId;
      }

      id = 2131362702;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131362708;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131362717;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131362718;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131362795;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131362796;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131362827;
      VideoShelterView videoShelterView = ViewBindings.findChildViewById(rootView, id);
      if (videoShelterView == null) {
        break missingId;
      }

      id = 2131362828;
      PlayerSubtitleListView videoSubtitleListView1 = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitleListView1 == null) {
        break missingId;
      }

      id = 2131362829;
      PlayerSubtitleListView videoSubtitleListView2 = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitleListView2 == null) {
        break missingId;
      }

      id = 2131362834;
      VideoSubtitleView videoSubtitleView = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitleView == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; rootView and mediaLayout are passed as the
      // same object.
      return new VideoPlayerBinding((RelativeLayout) rootView, circleProgressView, containerFrame,
          gestureView, image1, image2, image3, image4, image5, image6, image7, image8, image9,
          layout1, linearLayout1, linearLayout2, linearLayout3, mediaLayout, mediaView,
          mediaUrlInfoView, seekBar, seekBarProgress, subtitleConfigScrollView, textView1, textView2,
          textView3, textView4, textView5, textView6, videoShelterView, videoSubtitleListView1,
          videoSubtitleListView2, videoSubtitleView);
    }
    // Control reaches this line only through a break, so id is always one of the IDs tried above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's non-null contract: callers get a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
