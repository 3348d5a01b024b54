/*
 * Inflates or wraps the media info layout and keeps a typed reference to each of its eight child
 * views plus the LinearLayout root. inflate builds the view tree without attaching it, adds it to
 * the parent when asked, then hands the root to bind. bind looks each child up by id in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. The fields
 * are final, so a binding keeps the same views for its whole life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * Binding of MediaInfoView: the episode title with play, option, share and download buttons, the
 * episode selector label and strip, and the detail text.
 */
public final class ViewMediaInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvEpisodeTitle;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final TextView tvSelectEpisode;

  @NonNull
  public final RecyclerView rvEpisode;

  @NonNull
  public final TextView tvDetail;

  public ViewMediaInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEpisodeTitle,
      @NonNull ImageView ivPlay, @NonNull ImageView ivOption, @NonNull ImageView ivShare,
      @NonNull ImageView ivDownload, @NonNull TextView tvSelectEpisode,
      @NonNull RecyclerView rvEpisode, @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.tvEpisodeTitle = tvEpisodeTitle;
    this.ivPlay = ivPlay;
    this.ivOption = ivOption;
    this.ivShare = ivShare;
    this.ivDownload = ivDownload;
    this.tvSelectEpisode = tvSelectEpisode;
    this.rvEpisode = rvEpisode;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false so the layout's own root, not the parent,
    // reaches bind; passing the parent still lets its layout params be resolved against it.
    View root = inflater.inflate(R.layout.view_media_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below while id
    // still holds the id being looked up. For example, if ivShare is absent, the lookups of
    // tvEpisodeTitle, ivPlay and ivOption succeed and the exception names the ivShare resource.
    missingId: {
      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.tvSelectEpisode;
      TextView tvSelectEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectEpisode == null) {
        break missingId;
      }

      id = R.id.rvEpisode;
      RecyclerView rvEpisode = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisode == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException even when every child is found.
      return new ViewMediaInfoBinding((LinearLayout) rootView, tvEpisodeTitle, ivPlay, ivOption,
          ivShare, ivDownload, tvSelectEpisode, rvEpisode, tvDetail);
    }
    // Reached only through a break, so id is the first missing view's id, turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
