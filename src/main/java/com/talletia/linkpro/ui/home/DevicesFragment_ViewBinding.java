/*
 * Looks up the RecyclerView for the online device list by id in the given root view and stores it
 * in DevicesFragment's field. unbind clears the field again. The lookup throws if the view is
 * absent or is not a RecyclerView.
 */
package com.talletia.linkpro.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  @UiThread
  public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
    this.target = target;

    target.mRecyclerViewOnlineList = Utils.findRequiredViewAsType(source, R.id.recyclerView_online_device, "field 'mRecyclerViewOnlineList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesFragment target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewOnlineList = null;
  }
}
