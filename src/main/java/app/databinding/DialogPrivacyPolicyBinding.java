/*
 * Holds the views of the privacy policy dialog layout. Either inflate overload inflates the layout
 * and passes the root to bind, which resolves the text view and the two buttons and keeps them in
 * public final fields next to the root. Callers set text and click listeners through these fields;
 * the binding itself only stores references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenberia.gsxb.R;

/**
 * The privacy policy dialog: the policy text and the decline and accept buttons.
 */
public final class DialogPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button btnDecline;

  @NonNull
  public final Button btnAccept;

  public DialogPrivacyPolicyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull Button btnDecline, @NonNull Button btnAccept) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.btnDecline = btnDecline;
    this.btnAccept = btnAccept;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params for the
    // root from parent, and the return value stays the new root. Adding happens below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      // The generic result of findChildViewById is cast on assignment, so a view with this id that
      // is not a Button throws ClassCastException.
      Button btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      return new DialogPrivacyPolicyBinding((LinearLayout) rootView, tvContent, btnDecline, btnAccept);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
