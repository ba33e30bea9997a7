/*
 * Connects ChannelFrequencyFragment to its inflated layout: the constructor looks up the five
 * bound views by id and stores them in the fragment's fields, and unbind clears those fields
 * again.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ChannelFrequencyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ChannelFrequencyFragment target;

  @UiThread
  public ChannelFrequencyFragment_ViewBinding(ChannelFrequencyFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout, and
    // the typed lookups also require the view to be a TextView.
    target.mParameter_container24g = Utils.findRequiredView(source, R.id.layout_24g_connection_frequency, "field 'mParameter_container24g'");
    target.mParameter_container5g = Utils.findRequiredView(source, R.id.layout_5g_connection_frequency, "field 'mParameter_container5g'");
    target.mTextView24gSummary = Utils.findRequiredViewAsType(source, R.id.layout_24g_connection_frequency_summary, "field 'mTextView24gSummary'", TextView.class);
    target.mTextView5gSummary = Utils.findRequiredViewAsType(source, R.id.layout_5g_connection_frequency_summary, "field 'mTextView5gSummary'", TextView.class);
    target.mTextWifi_24g_connection_frequency_lable = Utils.findRequiredViewAsType(source, R.id.wifi_24g_connection_frequency_lable, "field 'mTextWifi_24g_connection_frequency_lable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFrequencyFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParameter_container24g = null;
    target.mParameter_container5g = null;
    target.mTextView24gSummary = null;
    target.mTextView5gSummary = null;
    target.mTextWifi_24g_connection_frequency_lable = null;
  }
}
