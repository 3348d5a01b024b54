/*
 * Wraps an inflated option dialog layout. Either inflate overload creates the view tree and hands
 * it to bind, which finds the title and option container below the LinearLayout root and stores
 * them with the root in final fields. If either child is absent, bind throws a
 * NullPointerException naming that resource, so a constructed binding holds all three views.
 */
package app.databinding;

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
 * The option dialog: a title above the container of option rows.
 */
public final class DialogOptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout optionContainer;

  public DialogOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull LinearLayout optionContainer) {
    this.rootView = rootView;
    this.title = title;
    this.optionContainer = optionContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, and a break leaves the block with id still naming that
    // child. For example, if the title is present but the option container is absent, the message
    // names optionContainer.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.optionContainer;
      LinearLayout optionContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionContainer == null) {
        break missingId;
      }

      return new DialogOptionBinding((LinearLayout) rootView, title, optionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
