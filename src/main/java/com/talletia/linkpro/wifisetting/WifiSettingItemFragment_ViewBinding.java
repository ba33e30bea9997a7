/*
 * Connects the fragment's five view fields to views found by resource id in the given root view,
 * and sets them back to null on unbind.
 */
package com.talletia.linkpro.wifisetting;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WifiSettingItemFragment_ViewBinding implements Unbinder {
  private WifiSettingItemFragment target;

  @UiThread
  public WifiSettingItemFragment_ViewBinding(WifiSettingItemFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type raises an exception naming the
    // field.
    target.mWifiSettingRecycler = Utils.findRequiredViewAsType(source, R.id.wifi_setting_recycler, "field 'mWifiSettingRecycler'", RecyclerView.class);
    target.mSwitchWifiEnable = Utils.findRequiredViewAsType(source, R.id.switch_wifi_enable, "field 'mSwitchWifiEnable'", Switch.class);
    target.mSwitchWifiIcon = Utils.findRequiredView(source, R.id.wifi_off_icon, "field 'mSwitchWifiIcon'");
    target.mSwitchWifiText = Utils.findRequiredView(source, R.id.wifi_off_text, "field 'mSwitchWifiText'");
    target.mSwitchWifilayout = Utils.findRequiredView(source, R.id.wifi_off_switch, "field 'mSwitchWifilayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind succeeds, since target is then cleared; a second call throws
    // IllegalStateException.
    WifiSettingItemFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mWifiSettingRecycler = null;
    target.mSwitchWifiEnable = null;
    target.mSwitchWifiIcon = null;
    target.mSwitchWifiText = null;
    target.mSwitchWifilayout = null;
  }
}
