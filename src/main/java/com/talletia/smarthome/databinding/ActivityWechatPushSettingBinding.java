/*
 * Binds the push-setting layout to typed fields: enabled and disabled device lists with their
 * containers, a scroll view, two tip panels, an account row with name and arrow, and a custom
 * switch. inflate builds the tree from R.layout.activity_wechat_push_setting and passes it to
 * bind. bind looks up all eleven views by id and stores them with the root. Either every field is
 * filled or an exception names the first id that was not found. Because the fields are final and
 * non-null, an instance is usable only when bind succeeds.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.mifavor.widget.SwitchZTE;
import com.talletia.smarthome.R;

public final class ActivityWechatPushSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each of these layouts is found independently by id. A container and its list are separate
   * references even if one sits inside the other in the layout.
   */
  @NonNull
  public final LinearLayout deviceListDisabled;

  @NonNull
  public final LinearLayout deviceListDisabledContainer;

  @NonNull
  public final LinearLayout deviceListEnabled;

  @NonNull
  public final LinearLayout deviceListEnabledContainer;

  @NonNull
  public final ScrollView deviceListScrollView;

  @NonNull
  public final ImageView ivWechatAccountArrow;

  @NonNull
  public final LinearLayout tipInfoFull;

  @NonNull
  public final LinearLayout tipInfoSimple;

  @NonNull
  public final TextView tvWechatAccountName;

  @NonNull
  public final RelativeLayout wechatAccountArea;

  /**
   * The only field whose type is not from the Android framework. The view with this id must be of
   * this custom switch class, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchZTE wechatPushSwitch;

  /**
   * Takes twelve references in the same order as the fields. bind is the only shown caller, and it
   * passes the views in exactly this order.
   */
  public ActivityWechatPushSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceListDisabled,
      @NonNull LinearLayout deviceListDisabledContainer,
      @NonNull LinearLayout deviceListEnabled,
      @NonNull LinearLayout deviceListEnabledContainer,
      @NonNull ScrollView deviceListScrollView, @NonNull ImageView ivWechatAccountArrow,
      @NonNull LinearLayout tipInfoFull, @NonNull LinearLayout tipInfoSimple,
      @NonNull TextView tvWechatAccountName, @NonNull RelativeLayout wechatAccountArea,
      @NonNull SwitchZTE wechatPushSwitch) {
    this.rootView = rootView;
    this.deviceListDisabled = deviceListDisabled;
    this.deviceListDisabledContainer = deviceListDisabledContainer;
    this.deviceListEnabled = deviceListEnabled;
    this.deviceListEnabledContainer = deviceListEnabledContainer;
    this.deviceListScrollView = deviceListScrollView;
    this.ivWechatAccountArrow = ivWechatAccountArrow;
    this.tipInfoFull = tipInfoFull;
    this.tipInfoSimple = tipInfoSimple;
    this.tvWechatAccountName = tvWechatAccountName;
    this.wechatAccountArea = wechatAccountArea;
    this.wechatPushSwitch = wechatPushSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The returned root has no layout parameters
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always asking the inflater not to attach lets the root get matching
    // layout parameters. The root is still returned to bind, not the parent. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_wechat_push_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatPushSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Lookups run in alphabetical field order. The first null breaks out, so the error names the
    // earliest missing id in that order, not every missing one.
    missingId: {
      id = R.id.device_list_disabled;
      LinearLayout deviceListDisabled = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDisabled == null) {
        break missingId;
      }

      id = R.id.device_list_disabled_container;
      LinearLayout deviceListDisabledContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDisabledContainer == null) {
        break missingId;
      }

      id = R.id.device_list_enabled;
      LinearLayout deviceListEnabled = ViewBindings.findChildViewById(rootView, id);
      if (deviceListEnabled == null) {
        break missingId;
      }

      id = R.id.device_list_enabled_container;
      LinearLayout deviceListEnabledContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceListEnabledContainer == null) {
        break missingId;
      }

      id = R.id.device_list_scroll_view;
      ScrollView deviceListScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListScrollView == null) {
        break missingId;
      }

      id = R.id.iv_wechat_account_arrow;
      ImageView ivWechatAccountArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatAccountArrow == null) {
        break missingId;
      }

      id = R.id.tip_info_full;
      LinearLayout tipInfoFull = ViewBindings.findChildViewById(rootView, id);
      if (tipInfoFull == null) {
        break missingId;
      }

      id = R.id.tip_info_simple;
      LinearLayout tipInfoSimple = ViewBindings.findChildViewById(rootView, id);
      if (tipInfoSimple == null) {
        break missingId;
      }

      id = R.id.tv_wechat_account_name;
      TextView tvWechatAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatAccountName == null) {
        break missingId;
      }

      id = R.id.wechat_account_area;
      RelativeLayout wechatAccountArea = ViewBindings.findChildViewById(rootView, id);
      if (wechatAccountArea == null) {
        break missingId;
      }

      // Besides a null check, this assignment casts to the custom switch type. A plain switch
      // under this id would throw ClassCastException here.
      id = R.id.wechat_push_switch;
      SwitchZTE wechatPushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wechatPushSwitch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all eleven lookups pass, so a wrong root type
      // surfaces here rather than as a missing-view error.
      return new ActivityWechatPushSettingBinding((LinearLayout) rootView, deviceListDisabled,
          deviceListDisabledContainer, deviceListEnabled, deviceListEnabledContainer,
          deviceListScrollView, ivWechatAccountArrow, tipInfoFull, tipInfoSimple,
          tvWechatAccountName, wechatAccountArea, wechatPushSwitch);
    }
    // id holds the resource that failed, and getResourceName expands it into a readable
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
