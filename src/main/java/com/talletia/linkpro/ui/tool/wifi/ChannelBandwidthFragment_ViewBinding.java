/*
 * Binds the fragment's annotated view fields to views looked up by id in the inflated layout, and
 * clears them on unbind. The required-view helpers fail at bind time if an id is missing or a view
 * has the wrong type, and the error message names the field. Unbinding may happen only once.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ChannelBandwidthFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment. It is set to null on unbind so that a second unbind can be detected.
   */
  private ChannelBandwidthFragment target;

  @UiThread
  public ChannelBandwidthFragment_ViewBinding(ChannelBandwidthFragment target, View source) {
    this.target = target;

    target.mParameter_container24g = Utils.findRequiredView(source, R.id.layout_24g_connection_band, "field 'mParameter_container24g'");
    target.mParameter_container5g = Utils.findRequiredView(source, R.id.layout_5g_connection_band, "field 'mParameter_container5g'");
    target.mTextView24gSummary = Utils.findRequiredViewAsType(source, R.id.layout_24g_connection_band_summary, "field 'mTextView24gSummary'", TextView.class);
    target.mTextView5gSummary = Utils.findRequiredViewAsType(source, R.id.layout_5g_connection_band_summary, "field 'mTextView5gSummary'", TextView.class);
    target.mTextWifi_24g_connection_band_lable = Utils.findRequiredViewAsType(source, R.id.wifi_24g_connection_band_lable, "field 'mTextWifi_24g_connection_band_lable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelBandwidthFragment target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.mParameter_container24g = null;
    target.mParameter_container5g = null;
    target.mTextView24gSummary = null;
    target.mTextView5gSummary = null;
    target.mTextWifi_24g_connection_band_lable = null;
  }
}
