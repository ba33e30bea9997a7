/*
 * Wires the time plan fragment's six views, three clickable rows and their three summary texts,
 * from a root view into its fields, and clears them again on unbind.
 */
package com.talletia.linkpro.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class TimePlanFragment_ViewBinding implements Unbinder {
  private TimePlanFragment target;

  @UiThread
  public TimePlanFragment_ViewBinding(TimePlanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, so the fragment never receives a null or wrongly typed field here. The fragment's
    // annotations name R2 ids, while these lookups use the matching R ids.
    target.mWifiTimeLayout = Utils.findRequiredViewAsType(source, R.id.wifi_time_layout, "field 'mWifiTimeLayout'", RelativeLayout.class);
    target.mIndicatorTimeLayout = Utils.findRequiredViewAsType(source, R.id.indicator_time_layout, "field 'mIndicatorTimeLayout'", RelativeLayout.class);
    target.mDeviceTimeLayout = Utils.findRequiredViewAsType(source, R.id.device_time_layout, "field 'mDeviceTimeLayout'", RelativeLayout.class);
    target.mWifiTimeTv = Utils.findRequiredViewAsType(source, R.id.wifi_time_tv, "field 'mWifiTimeTv'", TextView.class);
    target.mIndicatorTimeTv = Utils.findRequiredViewAsType(source, R.id.indicator_time_tv, "field 'mIndicatorTimeTv'", TextView.class);
    target.mDeviceTimeTv = Utils.findRequiredViewAsType(source, R.id.device_time_tv, "field 'mDeviceTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimePlanFragment target = this.target;
    // Unbinding twice throws; the target is dropped before its fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiTimeLayout = null;
    target.mIndicatorTimeLayout = null;
    target.mDeviceTimeLayout = null;
    target.mWifiTimeTv = null;
    target.mIndicatorTimeTv = null;
    target.mDeviceTimeTv = null;
  }
}
