/*
 * Binds the views of the home_fragment layout so callers get typed, non-null references instead of
 * repeated id lookups. Either inflate method creates the layout and hands its root to bind, or
 * callers pass an already inflated root to bind directly. bind looks up each required child by id
 * and fails fast with the name of the first id it cannot find. A successful bind yields an
 * immutable holder whose fields all point into that one view tree, so the holder is only valid
 * while that tree is in use.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mmin18.widget.RealtimeBlurView;
import com.talletia.slui.RightFadingTabLayout;
import com.talletia.smarthome.R;

public final class HomeFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree; mainLayout refers to this same object, because the layout root carries
   * that id and bind casts it instead of searching for it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bannerAd;

  @NonNull
  public final RelativeLayout bannerClose;

  @NonNull
  public final RealtimeBlurView blurview;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final Button btLoginPad;

  @NonNull
  public final FrameLayout btLoginPadLayout;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final RealtimeBlurView btnBlurview;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final LinearLayout homeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RealtimeBlurView inviteBlurview;

  @NonNull
  public final ImageView inviteClose;

  @NonNull
  public final FrameLayout inviteDialogLayout;

  @NonNull
  public final TextView inviteTitle;

  @NonNull
  public final RelativeLayout llBanner;

  @NonNull
  public final LinearLayout loadingDataLayout;

  /**
   * Same instance as rootView; changing one changes the other.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Looked up by the framework id android.R.id.message, not an app id, so the layout must use that
   * id for this view.
   */
  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final FrameLayout networkErrorContainer;

  @NonNull
  public final RelativeLayout noLoginLayout;

  @NonNull
  public final RelativeLayout roomLayout;

  @NonNull
  public final View space;

  @NonNull
  public final RightFadingTabLayout tabLayout;

  @NonNull
  public final TextView tabTopTip;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the given references without checks; bind is the path that guarantees each argument was
   * found in the tree.
   */
  public HomeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView bannerAd,
      @NonNull RelativeLayout bannerClose, @NonNull RealtimeBlurView blurview,
      @NonNull Button btLogin, @NonNull Button btLoginPad, @NonNull FrameLayout btLoginPadLayout,
      @NonNull TextView btnAccept, @NonNull RealtimeBlurView btnBlurview,
      @NonNull TextView btnRefuse, @NonNull LinearLayout contentLayout,
      @NonNull ImageView downArrow, @NonNull LinearLayout homeLayout, @NonNull ImageView imageView,
      @NonNull RealtimeBlurView inviteBlurview, @NonNull ImageView inviteClose,
      @NonNull FrameLayout inviteDialogLayout, @NonNull TextView inviteTitle,
      @NonNull RelativeLayout llBanner, @NonNull LinearLayout loadingDataLayout,
      @NonNull LinearLayout mainLayout, @NonNull TextView message, @NonNull ImageView moreView,
      @NonNull FrameLayout networkErrorContainer, @NonNull RelativeLayout noLoginLayout,
      @NonNull RelativeLayout roomLayout, @NonNull View space,
      @NonNull RightFadingTabLayout tabLayout, @NonNull TextView tabTopTip,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.bannerClose = bannerClose;
    this.blurview = blurview;
    this.btLogin = btLogin;
    this.btLoginPad = btLoginPad;
    this.btLoginPadLayout = btLoginPadLayout;
    this.btnAccept = btnAccept;
    this.btnBlurview = btnBlurview;
    this.btnRefuse = btnRefuse;
    this.contentLayout = contentLayout;
    this.downArrow = downArrow;
    this.homeLayout = homeLayout;
    this.imageView = imageView;
    this.inviteBlurview = inviteBlurview;
    this.inviteClose = inviteClose;
    this.inviteDialogLayout = inviteDialogLayout;
    this.inviteTitle = inviteTitle;
    this.llBanner = llBanner;
    this.loadingDataLayout = loadingDataLayout;
    this.mainLayout = mainLayout;
    this.message = message;
    this.moreView = moreView;
    this.networkErrorContainer = networkErrorContainer;
    this.noLoginLayout = noLoginLayout;
    this.roomLayout = roomLayout;
    this.space = space;
    this.tabLayout = tabLayout;
    this.tabTopTip = tabTopTip;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because inflate with attach true returns the parent
    // rather than the layout root, and bind needs the root; the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    // Passing true requires a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that was
    // being searched for, which the error message then reports.
    int id;
    // Each lookup breaks out of this block on null, so the return at the end runs only when every
    // required view was found. Lookups run in a fixed order, so if both banner_ad and toolbar are
    // absent, only banner_ad is reported.
    missingId: {
      id = R.id.banner_ad;
      // findChildViewById searches the descendants of rootView; the result is cast to the declared
      // type, so a view with the right id but the wrong class fails with ClassCastException rather
      // than a null.
      ImageView bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.banner_close;
      RelativeLayout bannerClose = ViewBindings.findChildViewById(rootView, id);
      if (bannerClose == null) {
        break missingId;
      }

      id = R.id.blurview;
      RealtimeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.bt_login_pad;
      Button btLoginPad = ViewBindings.findChildViewById(rootView, id);
      if (btLoginPad == null) {
        break missingId;
      }

      id = R.id.bt_login_pad_layout;
      FrameLayout btLoginPadLayout = ViewBindings.findChildViewById(rootView, id);
      if (btLoginPadLayout == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_blurview;
      RealtimeBlurView btnBlurview = ViewBindings.findChildViewById(rootView, id);
      if (btnBlurview == null) {
        break missingId;
      }

      id = R.id.btnRefuse;
      TextView btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.downArrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.homeLayout;
      LinearLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.invite_blurview;
      RealtimeBlurView inviteBlurview = ViewBindings.findChildViewById(rootView, id);
      if (inviteBlurview == null) {
        break missingId;
      }

      id = R.id.inviteClose;
      ImageView inviteClose = ViewBindings.findChildViewById(rootView, id);
      if (inviteClose == null) {
        break missingId;
      }

      id = R.id.invite_dialog_layout;
      FrameLayout inviteDialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteDialogLayout == null) {
        break missingId;
      }

      id = R.id.inviteTitle;
      TextView inviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteTitle == null) {
        break missingId;
      }

      id = R.id.ll_banner;
      RelativeLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.loading_data_layout;
      LinearLayout loadingDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingDataLayout == null) {
        break missingId;
      }

      // Not searched for: the root itself is this view, cast directly, so a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // Switching to a framework id means the error below would name an android resource if this
      // view is missing.
      id = android.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.moreView;
      ImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.id.network_error_container;
      FrameLayout networkErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorContainer == null) {
        break missingId;
      }

      id = R.id.no_login_layout;
      RelativeLayout noLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLoginLayout == null) {
        break missingId;
      }

      id = R.id.roomLayout;
      RelativeLayout roomLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomLayout == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RightFadingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_topTip;
      TextView tabTopTip = ViewBindings.findChildViewById(rootView, id);
      if (tabTopTip == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; it is the same object already held
      // as mainLayout.
      return new HomeFragmentBinding((LinearLayout) rootView, bannerAd, bannerClose, blurview,
          btLogin, btLoginPad, btLoginPadLayout, btnAccept, btnBlurview, btnRefuse, contentLayout,
          downArrow, homeLayout, imageView, inviteBlurview, inviteClose, inviteDialogLayout,
          inviteTitle, llBanner, loadingDataLayout, mainLayout, message, moreView,
          networkErrorContainer, noLoginLayout, roomLayout, space, tabLayout, tabTopTip, title,
          toolbar, toolbarTitle, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, so a layout that lacks a view is reported immediately instead of causing
    // a null dereference later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
