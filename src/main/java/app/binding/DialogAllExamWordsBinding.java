/*
 * Holds typed references to the dialog_all_exam_words layout: a LinearLayout root, an
 * AutoLineLayout, a SwipeRecyclerView and a TextView. Both inflate overloads end in bind, and
 * callers holding an already inflated root can call bind directly. bind looks up each child by id
 * and builds the object only when all three are found, so a returned binding holds no null view;
 * otherwise it throws with the resource name of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallarix.common.R;
import com.jallarix.common.ui.widget.AutoLineLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class DialogAllExamWordsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutoLineLayout lyExamTypes;

  @NonNull
  public final SwipeRecyclerView rvWords;

  @NonNull
  public final TextView tvWordNum;

  public DialogAllExamWordsBinding(@NonNull LinearLayout rootView, @NonNull AutoLineLayout lyExamTypes,
      @NonNull SwipeRecyclerView rvWords, @NonNull TextView tvWordNum) {
    this.rootView = rootView;
    this.lyExamTypes = lyExamTypes;
    this.rvWords = rvWords;
    this.tvWordNum = tvWordNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAllExamWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAllExamWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only so it can build layout params for the root; attaching
    // happens separately below, so the root is added at most once. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_all_exam_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAllExamWordsBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the view that was
      // missing; lookups run in field order, so when several are absent only the first is
      // reported.
      id = R.id.lyExamTypes;
      AutoLineLayout lyExamTypes = ViewBindings.findChildViewById(rootView, id);
      if (lyExamTypes == null) {
        break missingId;
      }

      id = R.id.rvWords;
      SwipeRecyclerView rvWords = ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tvWordNum;
      TextView tvWordNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWordNum == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type makes
      // this throw ClassCastException rather than the missing-view exception.
      return new DialogAllExamWordsBinding((LinearLayout) rootView, lyExamTypes, rvWords, tvWordNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
