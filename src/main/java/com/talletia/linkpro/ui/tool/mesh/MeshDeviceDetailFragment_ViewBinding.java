/*
 * Finds the detail fragment's views inside a given root view and stores them in the fragment's
 * fields, then sets those fields back to null when unbind is called. The constructor needs the
 * layout that holds every listed id. Unbind works only once, because the first call clears target
 * and a second call then throws.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshDeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind; null means the bindings have already
   * been cleared.
   */
  private MeshDeviceDetailFragment target;

  @UiThread
  public MeshDeviceDetailFragment_ViewBinding(MeshDeviceDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is of another
    // class; the quoted text names the field in that error.
    target.mLayoutType = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'mLayoutType'", LinearLayout.class);
    target.mLayoutIpAddress = Utils.findRequiredViewAsType(source, R.id.layout_ip_address, "field 'mLayoutIpAddress'", LinearLayout.class);
    target.mLayoutMacAddress = Utils.findRequiredViewAsType(source, R.id.layout_mac_address, "field 'mLayoutMacAddress'", LinearLayout.class);
    target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mLayoutLocation'", LinearLayout.class);
    target.mTextViewTypeSummary = Utils.findRequiredViewAsType(source, R.id.textView_type_summary, "field 'mTextViewTypeSummary'", TextView.class);
    target.mTextViewStatusSummary = Utils.findRequiredViewAsType(source, R.id.textView_status_summary, "field 'mTextViewStatusSummary'", TextView.class);
    target.mTextViewIpSummary = Utils.findRequiredViewAsType(source, R.id.textView_ip_summary, "field 'mTextViewIpSummary'", TextView.class);
    target.mTextViewMacSummary = Utils.findRequiredViewAsType(source, R.id.textView_mac_summary, "field 'mTextViewMacSummary'", TextView.class);
    target.mTextViewLocationSummary = Utils.findRequiredViewAsType(source, R.id.textView_location_summary, "field 'mTextViewLocationSummary'", TextView.class);
    target.mTextViewConnectdeviceTitle = Utils.findRequiredViewAsType(source, R.id.textView_connected_device_title, "field 'mTextViewConnectdeviceTitle'", TextView.class);
    target.mRecyclerViewConnectedDevice = Utils.findRequiredViewAsType(source, R.id.recyclerView_connected_device, "field 'mRecyclerViewConnectedDevice'", RecyclerView.class);
    // mMainLayout is bound as a plain View, so it gets only the presence check and no class check.
    target.mMainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local first, because the field is cleared before the fragment's fields
    // are reset.
    MeshDeviceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the fragment keeps no references to
    // these views after unbind.
    target.mLayoutType = null;
    target.mLayoutIpAddress = null;
    target.mLayoutMacAddress = null;
    target.mLayoutLocation = null;
    target.mTextViewTypeSummary = null;
    target.mTextViewStatusSummary = null;
    target.mTextViewIpSummary = null;
    target.mTextViewMacSummary = null;
    target.mTextViewLocationSummary = null;
    target.mTextViewConnectdeviceTitle = null;
    target.mRecyclerViewConnectedDevice = null;
    target.mMainLayout = null;
  }
}
