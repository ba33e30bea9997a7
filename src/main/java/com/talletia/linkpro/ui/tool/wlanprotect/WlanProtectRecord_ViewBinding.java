/*
 * Binds WlanProtectRecord's layout views and button clicks in the form ButterKnife uses. The
 * constructor looks up each required view, stores the two bound fields on the fragment, and routes
 * both the cancel and OK clicks to addLimit. unbind undoes all of it and may be called only once.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WlanProtectRecord_ViewBinding implements Unbinder {
    private WlanProtectRecord target;

    private View cancelButtonView;

    private View okButtonView;

    @UiThread
    public WlanProtectRecord_ViewBinding(WlanProtectRecord target, View source) {
        this.target = target;

        View view;
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        target.mRecyclerViewRecord = Utils.findRequiredViewAsType(source, R.id.recyclerView_record, "field 'mRecyclerViewRecord'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'addLimit'");
        cancelButtonView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the pending one has
        // been handled, so a fast double tap calls addLimit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addLimit(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_button, "method 'addLimit'");
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addLimit(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WlanProtectRecord target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutEmpty = null;
        target.mRecyclerViewRecord = null;

        // Listeners are cleared so that the buttons no longer hold references back to the
        // fragment.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
