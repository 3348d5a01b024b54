/*
 * Gives the course details screen typed access to twenty-five views under its root. inflate builds
 * the layout and passes its root to bind, which looks up each view by ID in the same order the
 * constructor takes them. bind stops at the first view that is absent and throws with its resource
 * name; otherwise it hands all of them to the constructor. The fields are final, so the holder is
 * valid only for the view tree it was bound to, and a re-inflated layout needs a new binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.allen.library.SuperButton;
import com.google.android.material.appbar.AppBarLayout;
import com.zenberia.gsxb.R;
import com.zenberia.gsxb.ui.view.GsAutoLineLayout;

/**
 * LinearLayout root of the course details screen: the collapsing header (cover, titles, level tags, detail), the episode bar, select-mode bar, episode list, batch-download bar and purchase bar. All views are required.
 */
public final class ActivityMediaDetailsBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivPay;

  @NonNull
  public final ImageView ivPurchased;

  @NonNull
  public final TextView tvTitleZh;

  @NonNull
  public final TextView tvTitleEn;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvEpisodeCount;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final GsAutoLineLayout gllLevel1;

  @NonNull
  public final GsAutoLineLayout gllLevel2;

  /**
   * rlPurchase and rlSelectMode are held only as View, so callers get plain View methods on them
   * and need a cast for anything layout-specific.
   */
  @NonNull
  public final View rlPurchase;

  @NonNull
  public final View rlSelectMode;

  @NonNull
  public final ImageView btnMediaDownload;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final TextView btnDeselectAll;

  @NonNull
  public final ImageView btnSort;

  /**
   * btnDownload is typed RelativeLayout, not a button class, so callers get only View and
   * ViewGroup methods on it.
   */
  @NonNull
  public final RelativeLayout btnDownload;

  @NonNull
  public final SuperButton btnPurchase;

  @NonNull
  public final RecyclerView rvEpisodes;

  /**
   * Parameters follow the field order and bind passes them positionally, so adding a view means
   * changing this signature, the field list and the constructor call at the end of bind together.
   */
  public ActivityMediaDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle,
      @NonNull ImageView ivCover,
      @NonNull ImageView ivBackground,
      @NonNull ImageView ivPay,
      @NonNull ImageView ivPurchased,
      @NonNull TextView tvTitleZh,
      @NonNull TextView tvTitleEn,
      @NonNull TextView tvDetail,
      @NonNull TextView tvLevel,
      @NonNull TextView tvPrice,
      @NonNull TextView tvEpisodeCount,
      @NonNull TextView tvSelectedCount,
      @NonNull GsAutoLineLayout gllLevel1,
      @NonNull GsAutoLineLayout gllLevel2,
      @NonNull View rlPurchase,
      @NonNull View rlSelectMode,
      @NonNull ImageView btnMediaDownload,
      @NonNull TextView btnSelectAll,
      @NonNull TextView btnDeselectAll,
      @NonNull ImageView btnSort,
      @NonNull RelativeLayout btnDownload,
      @NonNull SuperButton btnPurchase,
      @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.ivCover = ivCover;
    this.ivBackground = ivBackground;
    this.ivPay = ivPay;
    this.ivPurchased = ivPurchased;
    this.tvTitleZh = tvTitleZh;
    this.tvTitleEn = tvTitleEn;
    this.tvDetail = tvDetail;
    this.tvLevel = tvLevel;
    this.tvPrice = tvPrice;
    this.tvEpisodeCount = tvEpisodeCount;
    this.tvSelectedCount = tvSelectedCount;
    this.gllLevel1 = gllLevel1;
    this.gllLevel2 = gllLevel2;
    this.rlPurchase = rlPurchase;
    this.rlSelectMode = rlSelectMode;
    this.btnMediaDownload = btnMediaDownload;
    this.btnSelectAll = btnSelectAll;
    this.btnDeselectAll = btnDeselectAll;
    this.btnSort = btnSort;
    this.btnDownload = btnDownload;
    this.btnPurchase = btnPurchase;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root comes back detached and without layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind needs;
    // attachToParent true then adds it by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_media_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the view that was
    // missing, and the views after it are never searched.
    missingId: {
      id = R.id.appBarLayout;
      // The lookup's result is assigned to the declared type, so a view of another class under
      // this ID fails here with ClassCastException instead of reaching the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivPay;
      ImageView ivPay = ViewBindings.findChildViewById(rootView, id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.ivPurchased;
      ImageView ivPurchased = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchased == null) {
        break missingId;
      }

      id = R.id.tvTitleZh;
      TextView tvTitleZh = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleZh == null) {
        break missingId;
      }

      id = R.id.tvTitleEn;
      TextView tvTitleEn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEn == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvEpisodeCount;
      TextView tvEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeCount == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.gllLevel1;
      GsAutoLineLayout gllLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (gllLevel1 == null) {
        break missingId;
      }

      id = R.id.gllLevel2;
      GsAutoLineLayout gllLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (gllLevel2 == null) {
        break missingId;
      }

      id = R.id.rlPurchase;
      View rlPurchase = ViewBindings.findChildViewById(rootView, id);
      if (rlPurchase == null) {
        break missingId;
      }

      id = R.id.rlSelectMode;
      View rlSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectMode == null) {
        break missingId;
      }

      id = R.id.btnMediaDownload;
      ImageView btnMediaDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaDownload == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btnDeselectAll;
      TextView btnDeselectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeselectAll == null) {
        break missingId;
      }

      id = R.id.btnSort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      RelativeLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      SuperButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMediaDetailsBinding((LinearLayout) rootView, appBarLayout, toolbar, tvTitle, ivCover, ivBackground, ivPay, ivPurchased, tvTitleZh, tvTitleEn, tvDetail, tvLevel, tvPrice, tvEpisodeCount, tvSelectedCount, gllLevel1, gllLevel2, rlPurchase, rlSelectMode, btnMediaDownload, btnSelectAll, btnDeselectAll, btnSort, btnDownload, btnPurchase, rvEpisodes);
    }
    // Example: with the first twenty-four views found but rvEpisodes absent, id is R.id.rvEpisodes
    // and the message ends with its "package:id/rvEpisodes" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
