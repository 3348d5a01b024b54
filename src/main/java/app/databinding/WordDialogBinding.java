/*
 * Binds layout word_dialog: a LinearLayout holding a RecyclerView, three description texts and a
 * finish text, all required. The one-argument inflate forwards to the three-argument form with no
 * parent, and both end in bind. bind finds the five children in order and builds the binding. The
 * constructor and the root field are private, so instances come only from bind and the root is
 * read through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * Binding of the subtitle range picker (layout word_dialog): the frame list, the selection
 * descriptions and the finish button.
 */
public final class WordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView frameList;

  @NonNull
  public final TextView tvDesUnselect;

  @NonNull
  public final TextView tvDesSelect1;

  @NonNull
  public final TextView tvDesSelect2;

  @NonNull
  public final TextView tvFinished;

  private WordDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView frameList,
      @NonNull TextView tvDesUnselect, @NonNull TextView tvDesSelect1,
      @NonNull TextView tvDesSelect2, @NonNull TextView tvFinished) {
    this.rootView = rootView;
    this.frameList = frameList;
    this.tvDesUnselect = tvDesUnselect;
    this.tvDesSelect1 = tvDesSelect1;
    this.tvDesSelect2 = tvDesSelect2;
    this.tvFinished = tvFinished;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout_
    // attributes from the layout file are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.word_dialog, parent, false);
    if (attachToParent) {
      // The root is attached only after inflating with attachToRoot false. parent must be non-null
      // here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frameList;
      RecyclerView frameList = ViewBindings.findChildViewById(rootView, id);
      if (frameList == null) {
        break missingId;
      }
      id = R.id.tvDesUnselect;
      TextView tvDesUnselect = ViewBindings.findChildViewById(rootView, id);
      if (tvDesUnselect == null) {
        break missingId;
      }
      id = R.id.tvDesSelect1;
      TextView tvDesSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesSelect1 == null) {
        break missingId;
      }
      id = R.id.tvDesSelect2;
      TextView tvDesSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesSelect2 == null) {
        break missingId;
      }
      id = R.id.tvFinished;
      TextView tvFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvFinished == null) {
        break missingId;
      }

      // All five lookups have succeeded. The cast to LinearLayout throws ClassCastException if the
      // root is another ViewGroup.
      return new WordDialogBinding((LinearLayout) rootView, frameList, tvDesUnselect, tvDesSelect1,
          tvDesSelect2, tvFinished);
    }
    // The message uses the full resource name of the id that failed. If the first three views were
    // found and tvDesSelect2 was not, the name ends in id/tvDesSelect2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
