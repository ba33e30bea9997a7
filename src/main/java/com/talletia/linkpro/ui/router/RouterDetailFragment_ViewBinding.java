/*
 * Binds each view field of RouterDetailFragment to its view in the inflated layout, and later
 * clears those fields again. The constructor looks up every id under source and assigns it to the
 * matching field of target with a type check. unbind nulls the same fields, so the fragment keeps
 * no references to released views. Each instance is meant to be unbound exactly once after
 * construction.
 */
package com.talletia.linkpro.ui.router;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

/**
 * Implements ButterKnife's Unbinder, so the owner releases all these bindings with one unbind
 * call.
 */
public class RouterDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, which also marks this binding as
   * cleared.
   */
  private RouterDetailFragment target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws an IllegalStateException
   * naming the quoted field if the id is absent from source or the view has another class. A
   * layout that drops or retypes one of these ids therefore fails here, at binding time.
   */
  @UiThread
  public RouterDetailFragment_ViewBinding(RouterDetailFragment target, View source) {
    this.target = target;

    // Each assignment mirrors one @BindView field of the fragment and is independent of the
    // others, so their order has no effect.
    target.mTextViewModelName = Utils.findRequiredViewAsType(source, R.id.textView_model_name_summary, "field 'mTextViewModelName'", TextView.class);
    target.mTextViewIpAddress = Utils.findRequiredViewAsType(source, R.id.ip_address_summary, "field 'mTextViewIpAddress'", TextView.class);
    target.mTextViewCountryName = Utils.findRequiredViewAsType(source, R.id.country_name_summary, "field 'mTextViewCountryName'", TextView.class);
    target.mLayoutCountryName = Utils.findRequiredViewAsType(source, R.id.linearLayout_country, "field 'mLayoutCountryName'", LinearLayout.class);
    target.mTextViewFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.textView_firmware_version_summary, "field 'mTextViewFirmwareVersion'", TextView.class);
    target.mTextViewHardwareVersion = Utils.findRequiredViewAsType(source, R.id.textView_hardware_version_summary, "field 'mTextViewHardwareVersion'", TextView.class);
    target.mTextViewWanIpAddress = Utils.findRequiredViewAsType(source, R.id.textView_wan_ip_address_summary, "field 'mTextViewWanIpAddress'", TextView.class);
    target.mTextViewWanIpV6Address = Utils.findRequiredViewAsType(source, R.id.textView_wan_ipv6_address_summary, "field 'mTextViewWanIpV6Address'", TextView.class);
    target.mSNLayout = Utils.findRequiredViewAsType(source, R.id.layout_sn, "field 'mSNLayout'", LinearLayout.class);
    target.mSNTextView = Utils.findRequiredViewAsType(source, R.id.sn_summary, "field 'mSNTextView'", TextView.class);
    target.mSingleWanLayout = Utils.findRequiredViewAsType(source, R.id.single_wan_layout, "field 'mSingleWanLayout'", LinearLayout.class);
    target.mMultiWanLayout = Utils.findRequiredViewAsType(source, R.id.multi_wan_layout, "field 'mMultiWanLayout'", LinearLayout.class);
    target.mWanIpv6Address = Utils.findRequiredViewAsType(source, R.id.layout_wan_ipv6_address, "field 'mWanIpv6Address'", LinearLayout.class);
    target.mWan4Ipv6Address = Utils.findRequiredViewAsType(source, R.id.layout_wan4_ipv6_address, "field 'mWan4Ipv6Address'", LinearLayout.class);
    target.mWan3Ipv6Address = Utils.findRequiredViewAsType(source, R.id.layout_wan3_ipv6_address, "field 'mWan3Ipv6Address'", LinearLayout.class);
    target.mWan4IpAddress = Utils.findRequiredViewAsType(source, R.id.layout_wan4_ip_address, "field 'mWan4IpAddress'", LinearLayout.class);
    target.mWan3IpAddress = Utils.findRequiredViewAsType(source, R.id.layout_wan3_ip_address, "field 'mWan3IpAddress'", LinearLayout.class);
    target.mWanIpAddress = Utils.findRequiredViewAsType(source, R.id.layout_wan_ip_address, "field 'mWanIpAddress'", LinearLayout.class);
    target.mTextViewWan1IpAddress = Utils.findRequiredViewAsType(source, R.id.textView_wan1_ip_address_summary, "field 'mTextViewWan1IpAddress'", TextView.class);
    target.mTextViewWan1IpV6Address = Utils.findRequiredViewAsType(source, R.id.textView_wan1_ipv6_address_summary, "field 'mTextViewWan1IpV6Address'", TextView.class);
    target.mTextViewWan2IpAddress = Utils.findRequiredViewAsType(source, R.id.textView_wan2_ip_address_summary, "field 'mTextViewWan2IpAddress'", TextView.class);
    target.mTextViewWan2IpV6Address = Utils.findRequiredViewAsType(source, R.id.textView_wan2_ipv6_address_summary, "field 'mTextViewWan2IpV6Address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterDetailFragment target = this.target;
    // A second call finds target already null and throws, so a repeated unbind is reported instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first; the local copy is then used to null each field.
    this.target = null;

    // This list matches the constructor field for field. Adding or removing a bound view means
    // changing both places, or a stale view reference stays on the fragment.
    target.mTextViewModelName = null;
    target.mTextViewIpAddress = null;
    target.mTextViewCountryName = null;
    target.mLayoutCountryName = null;
    target.mTextViewFirmwareVersion = null;
    target.mTextViewHardwareVersion = null;
    target.mTextViewWanIpAddress = null;
    target.mTextViewWanIpV6Address = null;
    target.mSNLayout = null;
    target.mSNTextView = null;
    target.mSingleWanLayout = null;
    target.mMultiWanLayout = null;
    target.mWanIpv6Address = null;
    target.mWan4Ipv6Address = null;
    target.mWan3Ipv6Address = null;
    target.mWan4IpAddress = null;
    target.mWan3IpAddress = null;
    target.mWanIpAddress = null;
    target.mTextViewWan1IpAddress = null;
    target.mTextViewWan1IpV6Address = null;
    target.mTextViewWan2IpAddress = null;
    target.mTextViewWan2IpV6Address = null;
  }
}
