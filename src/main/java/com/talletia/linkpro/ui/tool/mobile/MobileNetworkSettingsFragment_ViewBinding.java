/*
 * Binds the three views of MobileNetworkSettingsFragment by id into its fields when constructed,
 * and clears them in unbind. No listeners are attached, because the fragment declares no
 * click-bound methods.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MobileNetworkSettingsFragment_ViewBinding implements Unbinder {
    private MobileNetworkSettingsFragment target;

    @UiThread
    public MobileNetworkSettingsFragment_ViewBinding(MobileNetworkSettingsFragment target,
                                                     View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, naming
        // the field in the message.
        target.mRecyclerViewMainList = Utils.findRequiredViewAsType(source,
                R.id.recycler_view_main_list, "field 'mRecyclerViewMainList'",
                RecyclerView.class);
        target.mTvMobileNetworkListLabel = Utils.findRequiredViewAsType(source,
                R.id.tv_mobile_network_list_label,
                "field 'mTvMobileNetworkListLabel'", TextView.class);
        target.mRecyclerViewMobileNetworkList = Utils.findRequiredViewAsType(source,
                R.id.recycler_view_mobile_network_list, "field 'mRecyclerViewMobileNetworkList'"
                , RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of repeating.
        MobileNetworkSettingsFragment tempTarget = target;
        if (tempTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        tempTarget.mRecyclerViewMainList = null;
        tempTarget.mTvMobileNetworkListLabel = null;
        tempTarget.mRecyclerViewMobileNetworkList = null;
    }
}
