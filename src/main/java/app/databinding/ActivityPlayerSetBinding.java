/*
 * Binds the activity_player_set layout, a scroll view holding ten SuperTextView rows, to typed
 * fields. inflate builds the tree and delegates to bind. bind resolves the rows by id in order
 * from one to ten and returns a binding only when every row exists. A failed lookup stops the
 * search early and raises an exception naming the resource, so callers never receive a binding
 * with a null row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperTextView;
import com.zenberia.gsxb.R;

public final class ActivityPlayerSetBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SuperTextView itemOne;

  @NonNull
  public final SuperTextView itemTwo;

  @NonNull
  public final SuperTextView itemThree;

  @NonNull
  public final SuperTextView itemFour;

  @NonNull
  public final SuperTextView itemFive;

  @NonNull
  public final SuperTextView itemSix;

  @NonNull
  public final SuperTextView itemSeven;

  @NonNull
  public final SuperTextView itemEight;

  @NonNull
  public final SuperTextView itemNine;

  @NonNull
  public final SuperTextView itemTen;

  public ActivityPlayerSetBinding(@NonNull ScrollView rootView, @NonNull SuperTextView itemOne,
      @NonNull SuperTextView itemTwo, @NonNull SuperTextView itemThree,
      @NonNull SuperTextView itemFour, @NonNull SuperTextView itemFive,
      @NonNull SuperTextView itemSix, @NonNull SuperTextView itemSeven,
      @NonNull SuperTextView itemEight, @NonNull SuperTextView itemNine,
      @NonNull SuperTextView itemTen) {
    this.rootView = rootView;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemSeven = itemSeven;
    this.itemEight = itemEight;
    this.itemNine = itemNine;
    this.itemTen = itemTen;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens through the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_player_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerSetBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the most recent lookup, so when a break leaves the
    // labeled block it names the view that was not found.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. With item_three absent, id equals
      // R.id.item_three at the break, and items four through ten are never searched.
      id = R.id.item_one;
      SuperTextView itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = R.id.item_two;
      SuperTextView itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = R.id.item_three;
      SuperTextView itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = R.id.item_four;
      SuperTextView itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = R.id.item_five;
      SuperTextView itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = R.id.item_six;
      SuperTextView itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = R.id.item_seven;
      SuperTextView itemSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }

      id = R.id.item_eight;
      SuperTextView itemEight = ViewBindings.findChildViewById(rootView, id);
      if (itemEight == null) {
        break missingId;
      }

      id = R.id.item_nine;
      SuperTextView itemNine = ViewBindings.findChildViewById(rootView, id);
      if (itemNine == null) {
        break missingId;
      }

      id = R.id.item_ten;
      SuperTextView itemTen = ViewBindings.findChildViewById(rootView, id);
      if (itemTen == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView. Any other root type fails here
      // with a ClassCastException, even after all ten rows were found.
      return new ActivityPlayerSetBinding((ScrollView) rootView, itemOne, itemTwo, itemThree, itemFour,
          itemFive, itemSix, itemSeven, itemEight, itemNine, itemTen);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message
    // identifies the view by name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
