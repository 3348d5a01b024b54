/*
 * Gives typed access to the activity_sub_title_note_list layout: a LinearLayout root with a
 * TabLayout, a TextView and a ViewPager. Both inflate overloads end in bind, which can also be
 * called on an already inflated root. bind looks up the three children in order and returns a
 * binding only when all are present; otherwise it throws naming the first missing id.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallarix.common.R;

public final class SubTitleNoteListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabView;

  /**
   * Filled from the view whose id is tvWords, not an id matching this field's name.
   */
  @NonNull
  public final TextView tvWordNum;

  @NonNull
  public final ViewPager vpSubTitle;

  public SubTitleNoteListBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabView,
      @NonNull TextView tvWordNum, @NonNull ViewPager vpSubTitle) {
    this.rootView = rootView;
    this.tabView = tabView;
    this.tvWordNum = tvWordNum;
    this.vpSubTitle = vpSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubTitleNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubTitleNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params during inflation; with attachToParent true, the root is
    // added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_sub_title_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubTitleNoteListBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tabView;
      TabLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      // The id looked up here is tvWords; if it is absent, the error message names tvWords, not
      // tvWordNum.
      id = R.id.tvWords;
      TextView tvWordNum = ViewBindings.findChildViewById(rootView, id);
      if (tvWordNum == null) {
        break missingId;
      }

      id = R.id.vpSubTitle;
      ViewPager vpSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpSubTitle == null) {
        break missingId;
      }

      // Throws ClassCastException instead of building the binding if the root is not a
      // LinearLayout.
      return new SubTitleNoteListBinding((LinearLayout) rootView, tabView, tvWordNum, vpSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
