/*
 * Wraps the activity_message_detail layout, a LinearLayout root whose ten required descendants are
 * resolved by bind into final fields. Both inflate methods inflate the layout and hand the root to
 * bind, which checks each id in a fixed order and stops at the first one it cannot find. Nine of
 * the results are kept as views. The expand_list_empty view is instead wrapped in its own nested
 * binding, so its inner views are reached through expandListEmpty.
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

import com.handmark.commonrefresh.library.CommonRefreshRecyclerView;
import com.talletia.smarthome.R;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView delBack;

  @NonNull
  public final ImageView delCheck;

  @NonNull
  public final RelativeLayout delLayout;

  @NonNull
  public final TextView delTitle;

  /**
   * Holds the nested binding for the expand_list_empty view rather than the view itself; that view
   * is reached through the nested binding.
   */
  @NonNull
  public final ViewEmptyMessageCenterBinding expandListEmpty;

  @NonNull
  public final CommonRefreshRecyclerView list;

  /**
   * Typed as a plain View because bind only checks that a view with id toolbar exists and never
   * casts it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  public ActivityMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView delBack, @NonNull ImageView delCheck,
      @NonNull RelativeLayout delLayout, @NonNull TextView delTitle,
      @NonNull ViewEmptyMessageCenterBinding expandListEmpty,
      @NonNull CommonRefreshRecyclerView list, @NonNull View toolbar, @NonNull TextView tvCancel,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.delBack = delBack;
    this.delCheck = delCheck;
    this.delLayout = delLayout;
    this.delTitle = delTitle;
    this.expandListEmpty = expandListEmpty;
    this.list = list;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself, which bind needs, while parent still
    // supplies layout parameters; with attachToParent true a null parent makes addView fail.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view that was not found.
    int id;
    // Each lookup sets id before searching, and a null result breaks straight to the throw below,
    // so the error names only the first missing id in this order; if delBack and list are both
    // absent, the message names delBack.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.delBack;
      ImageView delBack = ViewBindings.findChildViewById(rootView, id);
      if (delBack == null) {
        break missingId;
      }

      id = R.id.delCheck;
      ImageView delCheck = ViewBindings.findChildViewById(rootView, id);
      if (delCheck == null) {
        break missingId;
      }

      id = R.id.delLayout;
      RelativeLayout delLayout = ViewBindings.findChildViewById(rootView, id);
      if (delLayout == null) {
        break missingId;
      }

      id = R.id.delTitle;
      TextView delTitle = ViewBindings.findChildViewById(rootView, id);
      if (delTitle == null) {
        break missingId;
      }

      id = R.id.expand_list_empty;
      View expandListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (expandListEmpty == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind always receives a real
      // view.
      ViewEmptyMessageCenterBinding binding_expandListEmpty = ViewEmptyMessageCenterBinding.bind(expandListEmpty);

      id = R.id.list;
      CommonRefreshRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of any other type fails with
      // ClassCastException even when every child was found.
      return new ActivityMessageDetailBinding((LinearLayout) rootView, bottomLayout, delBack,
          delCheck, delLayout, delTitle, binding_expandListEmpty, list, toolbar, tvCancel,
          tvDelete);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
