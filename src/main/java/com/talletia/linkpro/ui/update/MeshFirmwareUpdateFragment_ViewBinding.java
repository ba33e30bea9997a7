/*
 * Connects the fragment's layout to its fields and click handler. The constructor looks up each
 * required view in the source layout, casts it and stores it on the target. It also wires the
 * bottom button to the fragment's onClick. unbind undoes all of this and may be called only once
 * per binding, after which the fragment's view fields are null.
 */
package com.talletia.linkpro.ui.update;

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

public class MeshFirmwareUpdateFragment_ViewBinding implements Unbinder {
    private MeshFirmwareUpdateFragment target;

    /**
     * Kept apart from the target's field so that unbind can still clear the click listener after
     * the target's fields have been nulled.
     */
    private View viewButtonBottom;

    @UiThread
    public MeshFirmwareUpdateFragment_ViewBinding(final MeshFirmwareUpdateFragment target, View source) {
        this.target = target;

        target.mLayoutChecking = Utils.findRequiredViewAsType(source, R.id.layout_checking, "field 'mLayoutChecking'", LinearLayout.class);
        target.mLayoutDeviceList = Utils.findRequiredViewAsType(source, R.id.layout_device_list, "field 'mLayoutDeviceList'", LinearLayout.class);
        target.mTextViewCheckingTimeout = Utils.findRequiredViewAsType(source, R.id.textView_checking_timeout, "field 'mTextViewCheckingTimeout'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom' and method 'onClick'");
        target.mButtonBottom = Utils.castView(view, R.id.button_bottom, "field 'mButtonBottom'", Button.class);
        viewButtonBottom = view;
        // The debouncing listener ignores clicks that arrive in quick succession before forwarding
        // the tap to the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRecyclerViewCapDeviceList = Utils.findRequiredViewAsType(source, R.id.recyclerView_cap_device, "field 'mRecyclerViewCapDeviceList'", RecyclerView.class);
        target.mRecyclerViewSubDeviceList = Utils.findRequiredViewAsType(source, R.id.recyclerView_sub_device, "field 'mRecyclerViewSubDeviceList'", RecyclerView.class);
        target.mLodingImage = Utils.findRequiredViewAsType(source, R.id.load_img, "field 'mLodingImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshFirmwareUpdateFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutChecking = null;
        target.mLayoutDeviceList = null;
        target.mTextViewCheckingTimeout = null;
        target.mButtonBottom = null;
        target.mRecyclerViewCapDeviceList = null;
        target.mRecyclerViewSubDeviceList = null;
        target.mLodingImage = null;

        // Removing the listener drops the reference that the anonymous listener holds to the
        // fragment.
        viewButtonBottom.setOnClickListener(null);
        viewButtonBottom = null;
    }
}
