/*
 * Binds NetworkModeFragment's five @BindView fields to views in its layout by id, and clears them
 * again in unbind. Each lookup throws when its id is missing from source or the view has the wrong
 * type.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class NetworkModeFragment_ViewBinding implements Unbinder {
  private NetworkModeFragment target;

  @UiThread
  public NetworkModeFragment_ViewBinding(NetworkModeFragment target, View source) {
    this.target = target;

    target.mParameter_container24g = Utils.findRequiredView(source, R.id.layout_24g_network_mode, "field 'mParameter_container24g'");
    target.mParameter_container5g = Utils.findRequiredView(source, R.id.layout_5g_network_mode, "field 'mParameter_container5g'");
    target.mTextView24gSummary = Utils.findRequiredViewAsType(source, R.id.layout_24g_network_mode_summary, "field 'mTextView24gSummary'", TextView.class);
    target.mTextView5gSummary = Utils.findRequiredViewAsType(source, R.id.layout_5g_network_mode_summary, "field 'mTextView5gSummary'", TextView.class);
    target.mTextWifi_24g_network_mode_lable = Utils.findRequiredViewAsType(source, R.id.wifi_24g_network_mode_lable, "field 'mTextWifi_24g_network_mode_lable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A new binding needs a matching line
    // in this block.
    target.mParameter_container24g = null;
    target.mParameter_container5g = null;
    target.mTextView24gSummary = null;
    target.mTextView5gSummary = null;
    target.mTextWifi_24g_network_mode_lable = null;
  }
}
