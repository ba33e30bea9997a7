/*
 * Connects the fragment's five bound fields, which are two rows, two text views and the SIP ALG
 * switch, to views found by id in the inflated layout. unbind sets them to null so the fragment
 * holds no references to a destroyed view tree.
 */
package com.talletia.linkpro.ui.router;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class OthersSettingFragment_ViewBinding implements Unbinder {
    private OthersSettingFragment target;

    @UiThread
    public OthersSettingFragment_ViewBinding(OthersSettingFragment target, View source) {
        this.target = target;

        target.mParameter_ddns = Utils.findRequiredView(source, R.id.layout_ddns, "field 'mParameter_ddns'");
        target.mParameter_nat = Utils.findRequiredView(source, R.id.layout_nat_mode, "field 'mParameter_nat'");
        target.mNatModeSummary = Utils.findRequiredViewAsType(source, R.id.layout_nat_mode_summary, "field 'mNatModeSummary'", TextView.class);
        target.mTextWifi_ddns_lable = Utils.findRequiredViewAsType(source, R.id.wifi_ddns_lable, "field 'mTextWifi_ddns_lable'", TextView.class);
        // findRequiredViewAsType also checks the view's class, so the view under this id must be a
        // Switch or binding throws.
        target.mSwitchAlgSipEnable = Utils.findRequiredViewAsType(source, R.id.alg_sip_enable_switch, "field 'mSwitchAlgSipEnable'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OthersSettingFragment target = this.target;
        // Calling unbind twice throws, since the first call clears target before it nulls the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParameter_ddns = null;
        target.mParameter_nat = null;
        target.mNatModeSummary = null;
        target.mTextWifi_ddns_lable = null;
        target.mSwitchAlgSipEnable = null;
    }
}
