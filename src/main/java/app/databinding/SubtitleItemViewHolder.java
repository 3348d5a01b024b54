/*
 * Binds the eleven views of one subtitle row and keeps them in final fields, so callers reuse them
 * without repeated lookups. bind checks each required id in a fixed order and throws on the first
 * that is missing. inflate builds layout subtitle_item and binds its root. SubtitleItemBinding
 * also builds this binding from a child view, so the root here can be any View rather than only
 * the layout's top element.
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

import com.jallarix.common.ui.view.SelectableTextView;
import com.zenberia.gsxb.R;

/**
 * Binding of one subtitle row (layout subtitle_item): index and time, the two lines, collect and
 * note marks, the note text, the current-row background and the divider above.
 */
public final class SubtitleItemViewHolder implements ViewBinding {
  /**
   * Typed as a plain View and never cast in bind, so any view passed to bind becomes the root;
   * callers read it through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View vCurBg;

  @NonNull
  public final ImageView ivPlaying;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final ImageView noteIcon;

  @NonNull
  public final SelectableTextView line1;

  @NonNull
  public final SelectableTextView line2;

  @NonNull
  public final LinearLayout lineNote;

  @NonNull
  public final TextView tvNote;

  private SubtitleItemViewHolder(@NonNull View rootView, @NonNull View divider,
      @NonNull View vCurBg, @NonNull ImageView ivPlaying, @NonNull TextView indexText,
      @NonNull TextView timeText, @NonNull ImageView collectIcon, @NonNull ImageView noteIcon,
      @NonNull SelectableTextView line1, @NonNull SelectableTextView line2,
      @NonNull LinearLayout lineNote, @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.divider = divider;
    this.vCurBg = vCurBg;
    this.ivPlaying = ivPlaying;
    this.indexText = indexText;
    this.timeText = timeText;
    this.collectIcon = collectIcon;
    this.noteIcon = noteIcon;
    this.line1 = line1;
    this.line2 = line2;
    this.lineNote = lineNote;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleItemViewHolder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // SubtitleItemBinding inflates this same layout. Here the top element becomes the root, so the
    // row's views are searched from the top of the tree.
    View root = inflater.inflate(R.layout.subtitle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleItemViewHolder bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a failed lookup is named in the message. For
    // example, if the first six views are found and noteIcon is missing, the block is left at that
    // check and the exception text ends with id/noteIcon.
    int id;
    missingId: {
      id = R.id.divider;
      // A root that is not a ViewGroup has no children to search. This first lookup then returns
      // null, and the message names divider even though every other view is absent too.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.vCurBg;
      View vCurBg = ViewBindings.findChildViewById(rootView, id);
      if (vCurBg == null) {
        break missingId;
      }
      id = R.id.ivPlaying;
      ImageView ivPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaying == null) {
        break missingId;
      }
      id = R.id.indexText;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }
      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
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
      id = R.id.line1;
      SelectableTextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }
      id = R.id.line2;
      SelectableTextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }
      id = R.id.lineNote;
      LinearLayout lineNote = ViewBindings.findChildViewById(rootView, id);
      if (lineNote == null) {
        break missingId;
      }
      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root is passed on without a cast.
      return new SubtitleItemViewHolder(rootView, divider, vCurBg, ivPlaying, indexText, timeText,
          collectIcon, noteIcon, line1, line2, lineNote, tvNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
