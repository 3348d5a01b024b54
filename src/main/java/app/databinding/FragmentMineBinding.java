/*
 * Binds a ScrollView-rooted screen with fifteen child views: an avatar image, four text views,
 * eight rows typed as plain View and two SuperTextView rows. Both inflate overloads create the
 * layout and pass its root to bind, which resolves the children one by one in field order and
 * builds the binding only when every lookup succeeds. A missing view ends the search at once and
 * raises a NullPointerException with that view's resource name, so later views go unchecked. The
 * fields are final, and the binding sets no text, images or listeners.
 */
package app.databinding;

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
import com.allen.library.SuperTextView;
import com.zenberia.gsxb.R;

/**
 * ScrollView root of the Mine tab: account header, VIP block and the rows. All views are required.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountNickName;

  @NonNull
  public final TextView tvVipTitle;

  @NonNull
  public final TextView tvExpiredTime;

  /**
   * This and the seven item fields below are plain View. The lookup checks only the id, and
   * callers can use View members such as click listeners and visibility without a cast.
   */
  @NonNull
  public final View itemBuyVip;

  @NonNull
  public final View itemRecent;

  @NonNull
  public final View itemPurchase;

  @NonNull
  public final View itemNotes;

  @NonNull
  public final View itemFeedback;

  @NonNull
  public final View itemApps;

  @NonNull
  public final View itemExchange;

  @NonNull
  public final View itemSetting;

  /**
   * SuperTextView comes from an external library. The assignment from findChildViewById casts to
   * it, so a view of another class with this id throws ClassCastException.
   */
  @NonNull
  public final SuperTextView stvDownload;

  @NonNull
  public final SuperTextView stvNewWord;

  /**
   * The constructor stores its arguments as given and checks none of them; bind is the path that
   * guarantees non-null views.
   */
  public FragmentMineBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivAvatar,
      @NonNull TextView tvAccount,
      @NonNull TextView tvAccountNickName,
      @NonNull TextView tvVipTitle,
      @NonNull TextView tvExpiredTime,
      @NonNull View itemBuyVip,
      @NonNull View itemRecent,
      @NonNull View itemPurchase,
      @NonNull View itemNotes,
      @NonNull View itemFeedback,
      @NonNull View itemApps,
      @NonNull View itemExchange,
      @NonNull View itemSetting,
      @NonNull SuperTextView stvDownload,
      @NonNull SuperTextView stvNewWord) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvAccount = tvAccount;
    this.tvAccountNickName = tvAccountNickName;
    this.tvVipTitle = tvVipTitle;
    this.tvExpiredTime = tvExpiredTime;
    this.itemBuyVip = itemBuyVip;
    this.itemRecent = itemRecent;
    this.itemPurchase = itemPurchase;
    this.itemNotes = itemNotes;
    this.itemFeedback = itemFeedback;
    this.itemApps = itemApps;
    this.itemExchange = itemExchange;
    this.itemSetting = itemSetting;
    this.stvDownload = stvDownload;
    this.stvNewWord = stvNewWord;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent layout params and leaves the root detached; the caller adds
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so attachToParent true needs a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of fifteen lookups. Each one searches the children of rootView and their
      // descendants, so the root itself is not matched by id.
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAccountNickName;
      TextView tvAccountNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNickName == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      id = R.id.tvExpiredTime;
      TextView tvExpiredTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredTime == null) {
        break missingId;
      }

      // Example: if tvExpiredTime and every view before it exist but itemBuyVip does not, the
      // break leaves id at R.id.itemBuyVip and the message names itemBuyVip.
      id = R.id.itemBuyVip;
      View itemBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (itemBuyVip == null) {
        break missingId;
      }

      id = R.id.itemRecent;
      View itemRecent = ViewBindings.findChildViewById(rootView, id);
      if (itemRecent == null) {
        break missingId;
      }

      id = R.id.itemPurchase;
      View itemPurchase = ViewBindings.findChildViewById(rootView, id);
      if (itemPurchase == null) {
        break missingId;
      }

      id = R.id.itemNotes;
      View itemNotes = ViewBindings.findChildViewById(rootView, id);
      if (itemNotes == null) {
        break missingId;
      }

      id = R.id.itemFeedback;
      View itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.itemApps;
      View itemApps = ViewBindings.findChildViewById(rootView, id);
      if (itemApps == null) {
        break missingId;
      }

      id = R.id.itemExchange;
      View itemExchange = ViewBindings.findChildViewById(rootView, id);
      if (itemExchange == null) {
        break missingId;
      }

      id = R.id.itemSetting;
      View itemSetting = ViewBindings.findChildViewById(rootView, id);
      if (itemSetting == null) {
        break missingId;
      }

      id = R.id.stvDownload;
      SuperTextView stvDownload = ViewBindings.findChildViewById(rootView, id);
      if (stvDownload == null) {
        break missingId;
      }

      id = R.id.stvNewWord;
      SuperTextView stvNewWord = ViewBindings.findChildViewById(rootView, id);
      if (stvNewWord == null) {
        break missingId;
      }

      // The ScrollView cast comes last, after all fifteen children are found.
      return new FragmentMineBinding((ScrollView) rootView, ivAvatar, tvAccount, tvAccountNickName, tvVipTitle, tvExpiredTime, itemBuyVip, itemRecent, itemPurchase, itemNotes, itemFeedback, itemApps, itemExchange, itemSetting, stvDownload, stvNewWord);
    }
    // Resolves the id left by the break to its resource name; the thrown NullPointerException
    // carries that name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
