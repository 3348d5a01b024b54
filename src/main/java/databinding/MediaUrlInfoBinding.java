/*
 * Gives typed access to the name, divider and description views of the URL info layout. Only the
 * three-argument inflate exists; it sends the new root to bind. bind finds tvName, divider and
 * tvDescription in that order, then either builds the holder or throws naming the first ID it did
 * not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * Binding of MediaUrlInfoView: the URL video's name, a divider and its description.
 */
public final class MediaUrlInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvDescription;

  public MediaUrlInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull View divider, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.divider = divider;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaUrlInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root; attachment is then done by
    // hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.media_url_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaUrlInfoBinding bind(@NonNull View rootView) {
    int id;
    // id holds each ID before its lookup, so after a break it names the missing view; for example,
    // a missing divider gives R.id.divider, and tvDescription is never searched.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // ClassCastException results if the layout's root is not a LinearLayout.
      return new MediaUrlInfoBinding((LinearLayout) rootView, tvName, divider, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
