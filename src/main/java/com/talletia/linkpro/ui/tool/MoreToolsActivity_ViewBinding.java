/*
 * Looks up the activity's main-list RecyclerView in a view tree and stores it in the activity's
 * field, then releases that reference on unbind.
 */
package com.talletia.linkpro.ui.tool;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MoreToolsActivity_ViewBinding implements Unbinder {
    private MoreToolsActivity target;

    @UiThread
    public MoreToolsActivity_ViewBinding(MoreToolsActivity target) {
        // With no view given, the window's decor view is searched, so the activity's content view
        // must already be set for the lookup to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreToolsActivity_ViewBinding(MoreToolsActivity target, View source) {
        this.target = target;

        target.mRecyclerViewMainList = Utils
                .findRequiredViewAsType(source, R.id.recycler_view_main_list, "field 'mRecyclerViewMainList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreToolsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw instead of nulling fields twice.
        this.target = null;

        target.mRecyclerViewMainList = null;
    }
}
