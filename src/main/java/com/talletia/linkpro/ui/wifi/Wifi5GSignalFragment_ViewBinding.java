/*
 * Copies five views from an inflated layout into the matching fields of a `Wi-Fi5GSignalFragment`
 * and clears them again. The constructor looks each view up by id and fails when one is missing or
 * has the wrong type. `unbind` nulls the same fields and allows only one call.
 */
package com.talletia.linkpro.ui.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class Wifi5GSignalFragment_ViewBinding implements Unbinder {
    private Wifi5GSignalFragment target;

    @UiThread
    public Wifi5GSignalFragment_ViewBinding(Wifi5GSignalFragment target, View source) {
        this.target = target;
        target.mChannelIndexOne = Utils.findRequiredViewAsType(source, R.id.textView_check_level, "field 'mChannelIndexOne'", TextView.class);
        target.mSearchingText = Utils.findRequiredViewAsType(source, R.id.searchingText, "field 'mSearchingText'", TextView.class);
        target.mOneKeyOptimize = Utils.findRequiredViewAsType(source, R.id.textview_optimize, "field 'mOneKeyOptimize'", TextView.class);
        target.mRecyclerViewLimit = Utils.findRequiredViewAsType(source, R.id.recyclerView_limit1, "field 'mRecyclerViewLimit'", RecyclerView.class);
        target.mRefreshing = Utils.findRequiredView(source, R.id.searching_layout, "field 'mRefreshing'");
    }

    @Override
    @CallSuper
    public void unbind() {
        Wifi5GSignalFragment target = this.target;
        // Clearing `target` first makes a second call throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelIndexOne = null;
        target.mSearchingText = null;
        target.mOneKeyOptimize = null;
        target.mRecyclerViewLimit = null;
        target.mRefreshing = null;
    }
}
