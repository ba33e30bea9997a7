/*
 * Binds the views of a SimUnlockFragment layout to that fragment's fields and sends clicks on the
 * unlock button to its onClick. The constructor looks up each view by id through ButterKnife's
 * Utils, which throws if a required view is missing or has the wrong type. unbind reverses every
 * step and may be called only once per binding.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SimUnlockFragment_ViewBinding implements Unbinder {
    private SimUnlockFragment target;
    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View viewBtSimUnlock;

    @UiThread
    public SimUnlockFragment_ViewBinding(final SimUnlockFragment simUnlockFragment, View view) {
        this.target = simUnlockFragment;
        View findRequiredView = Utils.findRequiredView(view, R.id.bt_sim_unlock, "field 'mBtSimUnlock' and method 'onClick'");
        simUnlockFragment.mBtSimUnlock = (Button) Utils.castView(findRequiredView, R.id.bt_sim_unlock, "field 'mBtSimUnlock'", Button.class);
        this.viewBtSimUnlock = findRequiredView;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a quick double tap calls onClick only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                simUnlockFragment.onClick(view2);
            }
        });
        simUnlockFragment.mSimCardLocked = (ImageView) Utils.findRequiredViewAsType(view, R.id.sim_card_locked, "field 'mSimCardLocked'", ImageView.class);
        simUnlockFragment.mDeviceListSpinner = (Spinner) Utils.findRequiredViewAsType(view, R.id.spinner_device_list, "field 'mDeviceListSpinner'", Spinner.class);
        simUnlockFragment.mTextSimLock = (TextView) Utils.findRequiredViewAsType(view, R.id.sim_lock_tips, "field 'mTextSimLock'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimUnlockFragment simUnlockFragment = this.target;
        if (simUnlockFragment != null) {
            this.target = null;
            simUnlockFragment.mBtSimUnlock = null;
            simUnlockFragment.mSimCardLocked = null;
            simUnlockFragment.mDeviceListSpinner = null;
            simUnlockFragment.mTextSimLock = null;
            this.viewBtSimUnlock.setOnClickListener(null);
            this.viewBtSimUnlock = null;
            return;
        }
        // A second unbind call reaches this line because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
