/*
 * Fills the fragment's four annotated view fields from the inflated layout at construction and
 * sets them back to null on unbind, which can succeed only once.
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

public class Wifi24GSignalFragment_ViewBinding implements Unbinder {
    private Wifi24GSignalFragment target;

    @UiThread
    public Wifi24GSignalFragment_ViewBinding(Wifi24GSignalFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // the layout must contain all four views.
        target.mOneKeyOptimize = Utils.findRequiredViewAsType(source, R.id.textview_optimize, "field 'mOneKeyOptimize'", TextView.class);
        target.mRecyclerViewLimit = Utils.findRequiredViewAsType(source, R.id.recyclerView_limit1, "field 'mRecyclerViewLimit'", RecyclerView.class);
        target.mSearchingText = Utils.findRequiredViewAsType(source, R.id.searchingText, "field 'mSearchingText'", TextView.class);
        target.mRefreshing = Utils.findRequiredView(source, R.id.searching_layout, "field 'mRefreshing'");
    }

    @CallSuper
    @Override
    public void unbind() {
        Wifi24GSignalFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOneKeyOptimize = null;
        target.mRecyclerViewLimit = null;
        target.mSearchingText = null;
        target.mRefreshing = null;
    }
}
