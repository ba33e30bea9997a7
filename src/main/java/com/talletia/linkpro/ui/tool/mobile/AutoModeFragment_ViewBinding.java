/*
 * Binds AutoModeFragment's two view fields to views found by id under the given root, and clears
 * them again on unbind.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class AutoModeFragment_ViewBinding implements Unbinder {

    private AutoModeFragment target;

    @UiThread
    public AutoModeFragment_ViewBinding(AutoModeFragment target, View view) {
        this.target = target;

        // Both views are required: the helper throws if an id is missing or the view has another
        // type.
        target.mRecyclerViewMainDataList = Utils.findRequiredViewAsType(
            view, R.id.recycler_view_main_data_list, "field 'mRecyclerViewMainDataList'",
            RecyclerView.class);
        target.mSwitchAutoModeEnable = Utils.findRequiredViewAsType(view,
            R.id.auto_mode_switch, "field 'mSwitchAutoModeEnable'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoModeFragment target = this.target;
        // A second unbind throws, because the first one sets the target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the fragment from holding the views after unbind.
        target.mRecyclerViewMainDataList = null;
        target.mSwitchAutoModeEnable = null;
    }
}
