/*
 * Binds the mesh device list fragment's two RecyclerViews and its main layout from the inflated
 * view, and clears those fields again on unbind. Each lookup is required, so a missing or wrongly
 * typed view fails when the binding is built.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshDevicesListFragment_ViewBinding implements Unbinder {
    private MeshDevicesListFragment target;

    @UiThread
    public MeshDevicesListFragment_ViewBinding(MeshDevicesListFragment target, View source) {
        this.target = target;

        target.mRecyclerViewOnlineDevices = Utils.findRequiredViewAsType(source, R.id.recyclerView_online_device, "field 'mRecyclerViewOnlineDevices'", RecyclerView.class);
        target.mRecyclerViewOfflineDevices = Utils.findRequiredViewAsType(source, R.id.recyclerView_offline_device, "field 'mRecyclerViewOfflineDevices'", RecyclerView.class);
        target.mMainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshDevicesListFragment target = this.target;
        // A second unbind throws. The target is cleared before its fields, so the binding cannot
        // be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewOnlineDevices = null;
        target.mRecyclerViewOfflineDevices = null;
        target.mMainLayout = null;
    }
}
