/*
 * Connects DeviceItemDetailFragment's view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each view by id under source, and the lookup helpers
 * fail, naming the quoted field, when a view is missing or, for typed lookups, is of the wrong
 * class. unbind sets the same fields to null so the fragment stops holding the views, and it may
 * run only once per binding.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

/**
 * Holds the fragment only from construction until unbind; a null target means the bindings are
 * released.
 */
public class DeviceItemDetailFragment_ViewBinding implements Unbinder {
  private DeviceItemDetailFragment target;

  /**
   * Runs on the UI thread after the layout is inflated; source is the root view to search.
   */
  @UiThread
  public DeviceItemDetailFragment_ViewBinding(DeviceItemDetailFragment target, View source) {
    this.target = target;

    // The two fields declared as View are looked up without a type check; all other lookups are
    // checked against LinearLayout or TextView.
    target.mDeviceTypeLayout = Utils.findRequiredView(source, R.id.layout_device_type, "field 'mDeviceTypeLayout'");
    target.mUsedTrafficLayout = Utils.findRequiredViewAsType(source, R.id.layout_used_traffic, "field 'mUsedTrafficLayout'", LinearLayout.class);
    target.mConnectionModeLayout = Utils.findRequiredViewAsType(source, R.id.ll_connection_mode, "field 'mConnectionModeLayout'", LinearLayout.class);
    target.mOlineTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_online_time, "field 'mOlineTimeLayout'", LinearLayout.class);
    target.mTvConnectionOnlineTime = Utils.findRequiredViewAsType(source, R.id.textView_online_time_summary, "field 'mTvConnectionOnlineTime'", TextView.class);
    target.mLatConnectedTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_last_connected_time, "field 'mLatConnectedTimeLayout'", LinearLayout.class);
    target.mConnectionTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_connection_time, "field 'mConnectionTimeLayout'", LinearLayout.class);
    target.mTvConnectionTime = Utils.findRequiredViewAsType(source, R.id.textView_connection_time_summary, "field 'mTvConnectionTime'", TextView.class);
    target.mLatOfflineTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_last_offline_time, "field 'mLatOfflineTimeLayout'", LinearLayout.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name_summary, "field 'mTvDeviceName'", TextView.class);
    target.mTvDeviceType = Utils.findRequiredViewAsType(source, R.id.textView_device_type_summary, "field 'mTvDeviceType'", TextView.class);
    target.mTvUsedTraffic = Utils.findRequiredViewAsType(source, R.id.textView_used_traffic_summary, "field 'mTvUsedTraffic'", TextView.class);
    target.mTvConnectionMode = Utils.findRequiredViewAsType(source, R.id.connection_mode_summary, "field 'mTvConnectionMode'", TextView.class);
    target.mTvAddrType = Utils.findRequiredViewAsType(source, R.id.address_type_summary, "field 'mTvAddrType'", TextView.class);
    target.mTvMacAddr = Utils.findRequiredViewAsType(source, R.id.mac_address_summary, "field 'mTvMacAddr'", TextView.class);
    target.mIpAddressLayout = Utils.findRequiredView(source, R.id.ll_ip_address, "field 'mIpAddressLayout'");
    target.mTvIpAddr = Utils.findRequiredViewAsType(source, R.id.ip_address_summary, "field 'mTvIpAddr'", TextView.class);
    target.mTvLastConnectedTime = Utils.findRequiredViewAsType(source, R.id.last_connected_time_summary, "field 'mTvLastConnectedTime'", TextView.class);
    target.mTvLastofflineTime = Utils.findRequiredViewAsType(source, R.id.last_offline_time_summary, "field 'mTvLastofflineTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second call throws
    // instead of clearing the fields twice.
    DeviceItemDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field to null, matching the constructor's assignments one for one.
    target.mDeviceTypeLayout = null;
    target.mUsedTrafficLayout = null;
    target.mConnectionModeLayout = null;
    target.mOlineTimeLayout = null;
    target.mTvConnectionOnlineTime = null;
    target.mLatConnectedTimeLayout = null;
    target.mConnectionTimeLayout = null;
    target.mTvConnectionTime = null;
    target.mLatOfflineTimeLayout = null;
    target.mTvDeviceName = null;
    target.mTvDeviceType = null;
    target.mTvUsedTraffic = null;
    target.mTvConnectionMode = null;
    target.mTvAddrType = null;
    target.mTvMacAddr = null;
    target.mIpAddressLayout = null;
    target.mTvIpAddr = null;
    target.mTvLastConnectedTime = null;
    target.mTvLastofflineTime = null;
  }
}
