/*
 * Wires SimUnlockPinFragment's unlock button, lock image and tips text from an inflated layout
 * into the fragment's fields, and routes button clicks to the fragment's onClick. Construction
 * must happen after the layout exists. unbind may run only once; it clears the fields and the
 * listener so the views can be released.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SimUnlockPinFragment_ViewBinding implements Unbinder {
    private SimUnlockPinFragment target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View viewBtSimUnlock;

    @UiThread
    public SimUnlockPinFragment_ViewBinding(final SimUnlockPinFragment target, View source) {
        this.target = target;

        View view;
        // Throws if bt_sim_unlock is missing, naming the field in the message. castView likewise
        // rejects a view that is not a Button.
        view = Utils.findRequiredView(source, R.id.bt_sim_unlock, "field 'mBtSimUnlock' and method 'onClick'");
        target.mBtSimUnlock = Utils.castView(view, R.id.bt_sim_unlock, "field 'mBtSimUnlock'", Button.class);
        viewBtSimUnlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSimCardLocked = Utils.findRequiredViewAsType(source, R.id.sim_card_locked, "field 'mSimCardLocked'", ImageView.class);
        target.mTextSimLock = Utils.findRequiredViewAsType(source, R.id.sim_lock_tips, "field 'mTextSimLock'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimUnlockPinFragment target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtSimUnlock = null;
        target.mSimCardLocked = null;
        target.mTextSimLock = null;

        viewBtSimUnlock.setOnClickListener(null);
        viewBtSimUnlock = null;
    }
}
