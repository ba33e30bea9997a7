/*
 * Binds the parental-control list screen into a ParentControlFragment: an empty-state layout, the
 * list of limits, a delete bar with its confirm icon and text, and an add button. Three views, the
 * add button, delete cancel and delete ensure, send taps through debouncing listeners to the same
 * target.addLimit. The fragment therefore has to decide the action from the view it receives.
 * unbind clears the six fields and three listeners once, and throws on any later call.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ParentControlFragment_ViewBinding implements Unbinder {
    private ParentControlFragment target;

    /**
     * These references exist only so that unbind can remove the listeners from the three clickable
     * views.
     */
    private View viewAddLimit;
    private View viewDeleteCancel;
    private View viewDeleteEnsure;

    @UiThread
    public ParentControlFragment_ViewBinding(final ParentControlFragment target, View source) {
        this.target = target;

        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty,
                "field 'mLayoutEmpty'", LinearLayout.class);
        target.mRecyclerViewLimit = Utils.findRequiredViewAsType(source, R.id.recyclerView_limit,
                "field 'mRecyclerViewLimit'", RecyclerView.class);
        target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout,
                "field 'mDeleteLayout'", LinearLayout.class);
        // The view is looked up once so the same instance can be cast into mBtnAddLimit and also
        // receive the listener.
        View view3 = Utils.findRequiredView(source, R.id.button_add_limit,
                "field 'mBtnAddLimit' and method 'addLimit'");
        target.mBtnAddLimit = Utils.castView(view3, R.id.button_add_limit, "field 'mBtnAddLimit'", Button.class);
        viewAddLimit = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Add, cancel and confirm all share this handler, so addLimit receives whichever
                // of the three views was tapped.
                target.addLimit(v);
            }
        });
        // The confirm icon and text are bound as fields for display, but they get no listener;
        // taps are taken by the delete_ensure view.
        target.mDeleteEnsureImg = Utils.findRequiredViewAsType(source, R.id.delete_ensure_img,
                "field 'mDeleteEnsureImg'", ImageView.class);
        target.mDeleteEnsureTv = Utils.findRequiredViewAsType(source, R.id.delete_ensure_tv,
                "field 'mDeleteEnsureTv'", TextView.class);
        // Cancel is bound only for its click, so no fragment field refers to it.
        View view = Utils.findRequiredView(source, R.id.delete_cancel, "method 'addLimit'");
        viewDeleteCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addLimit(v);
            }
        });
        // The confirm view is also bound only for its click, with no fragment field.
        View view2 = Utils.findRequiredView(source, R.id.delete_ensure, "method 'addLimit'");
        viewDeleteEnsure = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addLimit(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentControlFragment target = this.target;
        // A second unbind is rejected here, before any listener is removed.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields stops the fragment from referencing views of a destroyed hierarchy.
        target.mLayoutEmpty = null;
        target.mRecyclerViewLimit = null;
        target.mDeleteLayout = null;
        target.mBtnAddLimit = null;
        target.mDeleteEnsureImg = null;
        target.mDeleteEnsureTv = null;

        // Detaching each listener releases the anonymous listener, which holds the fragment.
        viewAddLimit.setOnClickListener(null);
        viewAddLimit = null;
        viewDeleteCancel.setOnClickListener(null);
        viewDeleteCancel = null;
        viewDeleteEnsure.setOnClickListener(null);
        viewDeleteEnsure = null;
    }
}
