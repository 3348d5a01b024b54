/*
 * Holds the note editing layout's ScrollView root with its note input, the note input's layout, a
 * collect icon and a subtitle text. Both inflate paths load activity_edit_note and pass the root
 * to bind, which looks up all four children by id and builds the holder only when each is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jallarix.common.R;

public final class EditNoteBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputEditText noteText;

  @NonNull
  public final TextInputLayout noteTextLayout;

  @NonNull
  public final ImageView collectIcon;

  @NonNull
  public final TextView subTitle;

  public EditNoteBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText noteText,
      @NonNull TextInputLayout noteTextLayout, @NonNull ImageView collectIcon,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.noteText = noteText;
    this.noteTextLayout = noteTextLayout;
    this.collectIcon = collectIcon;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs. With
    // attachToParent true the root is added afterwards, so parent must then be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_edit_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditNoteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // Lookups go etNote, etNoteLayout, ivCollect, tvSubTitle, and id keeps the last one tried, so
    // if only ivCollect is absent the error names it after the first two succeed.
    missingId: {
      id = R.id.etNote;
      TextInputEditText noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.etNoteLayout;
      TextInputLayout noteTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteTextLayout == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView collectIcon = ViewBindings.findChildViewById(rootView, id);
      if (collectIcon == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView, otherwise this cast throws ClassCastException.
      return new EditNoteBinding((ScrollView) rootView, noteText, noteTextLayout, collectIcon,
          subTitle);
    }
    // getResourceName gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
