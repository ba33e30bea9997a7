/*
 * Holds typed references to the main screen layout. It has a bottom bar of five icon and text
 * pairs plus a dot on the fifth icon, a LinearPager, two blur views, and mask and loading views.
 * inflate builds the tree and calls bind. bind checks each required child in a fixed order and
 * throws a NullPointerException naming the first one missing. The two blur views are optional and
 * are stored even when not found. parent is the root itself rather than a looked-up child.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.talletia.common.ui.view.LinearPager;
import com.talletia.slui.PausableBlurView;
import com.talletia.smarthome.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * May be null. bind stores whatever the lookup returns without a check, so any use of this field
   * must test it first.
   */
  @Nullable
  public final RealtimeBlurView bottomBarBlurview;

  /**
   * Also optional and unchecked in bind, so it can be null independently of bottomBarBlurview.
   */
  @Nullable
  public final PausableBlurView bottomBarBlurviewDefault;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon5Dot;

  @NonNull
  public final LinearLayout intentLoadingLayout;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final View maskView;

  /**
   * Same object as rootView. bind assigns it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ImageView shortcutLoadingImg;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final LinearPager viewPager;

  /**
   * Arguments are stored as given. Many parameters share a type: seven ImageViews, five TextViews
   * and five LinearLayouts. A call that swaps two of them compiles but fills the wrong fields, so
   * bind's call must follow this parameter order.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomBar,
      @Nullable RealtimeBlurView bottomBarBlurview,
      @Nullable PausableBlurView bottomBarBlurviewDefault, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon5Dot,
      @NonNull LinearLayout intentLoadingLayout, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4, @NonNull View maskView,
      @NonNull RelativeLayout parent, @NonNull ImageView shortcutLoadingImg,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull LinearPager viewPager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBarBlurview = bottomBarBlurview;
    this.bottomBarBlurviewDefault = bottomBarBlurviewDefault;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon5Dot = icon5Dot;
    this.intentLoadingLayout = intentLoadingLayout;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.maskView = maskView;
    this.parent = parent;
    this.shortcutLoadingImg = shortcutLoadingImg;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent. If attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // No null check here: a layout without this view still binds, and the field is left null.
      id = R.id.bottom_bar_blurview;
      RealtimeBlurView bottomBarBlurview = ViewBindings.findChildViewById(rootView, id);

      // Setting id matters only for error reporting. These two lookups never break, and the icon1
      // lookup overwrites id before any failure can be reported.
      id = R.id.bottom_bar_blurview_default;
      PausableBlurView bottomBarBlurviewDefault = ViewBindings.findChildViewById(rootView, id);

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.icon5_dot;
      ImageView icon5Dot = ViewBindings.findChildViewById(rootView, id);
      if (icon5Dot == null) {
        break missingId;
      }

      id = R.id.intent_loading_layout;
      LinearLayout intentLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (intentLoadingLayout == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // Taken from the root with no search. A root that is not a RelativeLayout throws
      // ClassCastException here, before the lookups from shortcutLoadingImg on are checked.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.shortcut_loading_img;
      ImageView shortcutLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLoadingImg == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      LinearPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All required lookups passed. The two blur views go through as found, possibly null.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomBar, bottomBarBlurview,
          bottomBarBlurviewDefault, icon1, icon2, icon3, icon4, icon5, icon5Dot,
          intentLoadingLayout, layout2, layout3, layout4, maskView, parent, shortcutLoadingImg,
          text1, text2, text3, text4, text5, viewPager);
    }
    // Reached only through a break, so id is the first required view not found. For example, if
    // icon3 is missing, the search stops there and the message names icon3 even if text1 is also
    // missing. A missing blur view never leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
