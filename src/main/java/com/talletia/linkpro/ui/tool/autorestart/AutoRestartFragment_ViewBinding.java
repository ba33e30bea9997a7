/*
 * Binds the fragment's annotated view fields: the constructor looks up each id in the inflated
 * source view and assigns the view, cast to the field's type, to the matching field. unbind clears
 * them all, and it may be called only once, because the target field doubles as the marker of
 * whether the binding is still active.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class AutoRestartFragment_ViewBinding implements Unbinder {
    private AutoRestartFragment target;

    /**
     * Each lookup throws, with the quoted field description in the message, if the id is missing
     * or the view has another type; fields assigned before the failing one stay set.
     */
    @UiThread
    public AutoRestartFragment_ViewBinding(AutoRestartFragment target, View source) {
        this.target = target;

        target.mSwitchAutoRestart = Utils.findRequiredViewAsType(source, R.id.switch_auto_restart, "field 'mSwitchAutoRestart'", Switch.class);
        target.mLinearLayoutOpenStatus = Utils.findRequiredViewAsType(source, R.id.ll_open_status, "field 'mLinearLayoutOpenStatus'", LinearLayout.class);
        target.mRelativeLayoutRestartTime = Utils.findRequiredViewAsType(source, R.id.rl_restart_time, "field 'mRelativeLayoutRestartTime'", RelativeLayout.class);
        target.mRelativeLayoutBufferTime = Utils.findRequiredViewAsType(source, R.id.rl_buffer_time, "field 'mRelativeLayoutBufferTime'", RelativeLayout.class);
        target.mBufferTime = Utils.findRequiredViewAsType(source, R.id.buffer_time, "field 'mBufferTime'", TextView.class);
        target.mRelativeLayoutRestartDate = Utils.findRequiredViewAsType(source, R.id.rl_restart_data, "field 'mRelativeLayoutRestartDate'", RelativeLayout.class);
        target.mTvRestartTime = Utils.findRequiredViewAsType(source, R.id.restart_time, "field 'mTvRestartTime'", TextView.class);
        target.mTvRstartMessage = Utils.findRequiredViewAsType(source, R.id.auto_restart_message, "field 'mTvRstartMessage'", TextView.class);
        target.mTvRstartDate = Utils.findRequiredViewAsType(source, R.id.tv_restart_date, "field 'mTvRstartDate'", TextView.class);
        target.mRestartLayout = Utils.findRequiredViewAsType(source, R.id.restart_layout, "field 'mRestartLayout'", LinearLayout.class);
        target.mRelativeLayoutRestartMode = Utils.findRequiredViewAsType(source, R.id.rl_restart_mode, "field 'mRelativeLayoutRestartMode'", RelativeLayout.class);
        target.mTvRstartModeTip = Utils.findRequiredViewAsType(source, R.id.tv_restart_mode, "field 'mTvRstartModeTip'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AutoRestartFragment target = this.target;
        // A second call throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call is detected.
        this.target = null;

        // Nulling drops the fragment's references to the views so they can be collected once the
        // view hierarchy is gone; after this, any use of these fields in the fragment sees null.
        target.mSwitchAutoRestart = null;
        target.mLinearLayoutOpenStatus = null;
        target.mRelativeLayoutRestartTime = null;
        target.mRelativeLayoutBufferTime = null;
        target.mBufferTime = null;
        target.mRelativeLayoutRestartDate = null;
        target.mTvRestartTime = null;
        target.mTvRstartMessage = null;
        target.mTvRstartDate = null;
        target.mRestartLayout = null;
        target.mRelativeLayoutRestartMode = null;
        target.mTvRstartModeTip = null;
    }
}
