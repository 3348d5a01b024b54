/*
 * Collects the views of the pop_translation layout into one typed object: two image buttons, a
 * card, an AutoLineLayout, a MaxHeightScrollView and four TextViews under a FrameLayout root.
 * inflate builds the tree, attaches it when asked and passes the root to bind. bind searches for
 * nine children in a fixed order, and also takes fyRoot from the root itself. It returns the
 * binding only when every lookup succeeds; otherwise it throws NullPointerException with the
 * resource name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jallarix.common.R;
import com.jallarix.common.ui.widget.AutoLineLayout;
import com.jallarix.common.ui.widget.maxheightscrollview.MaxHeightScrollView;

public final class PopTranslationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnAddNewWord;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialCardView cvRoot;

  /**
   * Refers to the same object as rootView: bind fills it by casting the root, not by searching its
   * children.
   */
  @NonNull
  public final FrameLayout fyRoot;

  @NonNull
  public final AutoLineLayout lyExamTypes;

  @NonNull
  public final MaxHeightScrollView svExplains;

  @NonNull
  public final TextView tvExplains;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvPhonetic;

  public PopTranslationBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAddNewWord,
      @NonNull ImageView btnClose, @NonNull MaterialCardView cvRoot, @NonNull FrameLayout fyRoot,
      @NonNull AutoLineLayout lyExamTypes, @NonNull MaxHeightScrollView svExplains,
      @NonNull TextView tvExplains, @NonNull TextView tvKey, @NonNull TextView tvMore,
      @NonNull TextView tvPhonetic) {
    this.rootView = rootView;
    this.btnAddNewWord = btnAddNewWord;
    this.btnClose = btnClose;
    this.cvRoot = cvRoot;
    this.fyRoot = fyRoot;
    this.lyExamTypes = lyExamTypes;
    this.svExplains = svExplains;
    this.tvExplains = tvExplains;
    this.tvKey = tvKey;
    this.tvMore = tvMore;
    this.tvPhonetic = tvPhonetic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent used only for layout params; attachToParent
    // true adds it afterwards and then requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTranslationBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // id is overwritten before each search, so whichever lookup breaks out leaves its own id for
      // the error message; with both buttons missing, only btnAddNewWord would be named.
      id = R.id.btnAddNewWord;
      ImageView btnAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewWord == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cvRoot;
      MaterialCardView cvRoot = ViewBindings.findChildViewById(rootView, id);
      if (cvRoot == null) {
        break missingId;
      }

      // Taken from the root, so this step cannot fail as missing and leaves id unchanged; a root
      // that is not a FrameLayout throws ClassCastException here, before the later lookups run.
      FrameLayout fyRoot = (FrameLayout) rootView;

      id = R.id.lyExamTypes;
      AutoLineLayout lyExamTypes = ViewBindings.findChildViewById(rootView, id);
      if (lyExamTypes == null) {
        break missingId;
      }

      id = R.id.svExplains;
      MaxHeightScrollView svExplains = ViewBindings.findChildViewById(rootView, id);
      if (svExplains == null) {
        break missingId;
      }

      id = R.id.tvExplains;
      TextView tvExplains = ViewBindings.findChildViewById(rootView, id);
      if (tvExplains == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvPhonetic;
      TextView tvPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonetic == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded. rootView and fyRoot both receive the
      // same root instance.
      return new PopTranslationBinding((FrameLayout) rootView, btnAddNewWord, btnClose, cvRoot, fyRoot,
          lyExamTypes, svExplains, tvExplains, tvKey, tvMore, tvPhonetic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
