/*
 * Injects DdnsFragment's view fields from its inflated layout and clears them again on unbind. The
 * constructor resolves twenty ids under source and assigns them directly to the fragment's
 * package-visible fields. unbind drops the target and sets each of those fields back to null. The
 * pairing is strict: one bind, then at most one unbind, since a second unbind throws
 * IllegalStateException.
 */
package com.talletia.linkpro.ui.router;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DdnsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    private DdnsFragment target;

    /**
     * Call on the UI thread with the fragment's root view. A missing id, or a view that is not of
     * the requested class, makes the lookup throw with the quoted field name.
     */
    @UiThread
    public DdnsFragment_ViewBinding(DdnsFragment target, View source) {
        this.target = target;

        // Fields typed as View use findRequiredView and skip the class check, so any view type may
        // sit at these ids.
        target.mParameterDdnssetting = Utils.findRequiredView(source, R.id.ddns_set_layout, "field 'mParameterDdnssetting'");
        target.mDdnsStatusLayout = Utils.findRequiredView(source, R.id.ddns_status_layout, "field 'mDdnsStatusLayout'");
        // This must be an android.widget.Switch, since the fragment's visibility logic reads
        // isChecked from it.
        target.mSwitchDdnsSetting = Utils.findRequiredViewAsType(source, R.id.ddns_setting_switch, "field 'mSwitchDdnsSetting'", Switch.class);
        target.mDdnsModeSelect = Utils.findRequiredViewAsType(source, R.id.ddns_mode_select, "field 'mDdnsModeSelect'", TextView.class);
        target.mDividerLine2 = Utils.findRequiredView(source, R.id.line_2, "field 'mDividerLine2'");
        // Despite its id, this is bound as a plain View. The Spinner itself is bound separately
        // below from spinner_ddns_mode.
        target.mParameterDdnsMode = Utils.findRequiredView(source, R.id.spinner_ddns_mode_select, "field 'mParameterDdnsMode'");
        target.mDdnsServiceSelect = Utils.findRequiredViewAsType(source, R.id.dns_service_select, "field 'mDdnsServiceSelect'", TextView.class);
        target.mPasswordDdnsService = Utils.findRequiredView(source, R.id.spinner_dns_service_container, "field 'mPasswordDdnsService'");
        target.mDdnsParameter = Utils.findRequiredView(source, R.id.ll_ddns_parameter, "field 'mDdnsParameter'");
        target.mTvIpLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_ip_label, "field 'mTvIpLabel'", TextView.class);
        target.mDdnsIp = Utils.findRequiredViewAsType(source, R.id.ddns_static_ip, "field 'mDdnsIp'", EditText.class);
        target.mTvPasswordLabel = Utils.findRequiredViewAsType(source, R.id.password_dns_label, "field 'mTvPasswordLabel'", TextView.class);
        target.mDnsPassword = Utils.findRequiredViewAsType(source, R.id.et_password_dns, "field 'mDnsPassword'", EditText.class);
        target.mToggleHidePassword = Utils.findRequiredViewAsType(source, R.id.toggle_hide_password_dns, "field 'mToggleHidePassword'", ToggleButton.class);
        target.mTvDnsLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_dns_label, "field 'mTvDnsLabel'", TextView.class);
        target.mDnsEditText = Utils.findRequiredViewAsType(source, R.id.et_cable_static_dns, "field 'mDnsEditText'", EditText.class);
        target.mTvHashcodeLabel = Utils.findRequiredViewAsType(source, R.id.tv_hash_code_label, "field 'mTvHashcodeLabel'", TextView.class);
        target.mDnsHashcode = Utils.findRequiredViewAsType(source, R.id.et_hash_code, "field 'mDnsHashcode'", EditText.class);
        target.mSpinnerDdnsMode = Utils.findRequiredViewAsType(source, R.id.spinner_ddns_mode, "field 'mSpinnerDdnsMode'", Spinner.class);
        target.mSpinnerDdnsService = Utils.findRequiredViewAsType(source, R.id.spinner_dns_service, "field 'mSpinnerDdnsService'", Spinner.class);

    }

    /**
     * Removes the fragment's references to its view tree.
     */
    @Override
    @CallSuper
    public void unbind() {
        DdnsFragment target = this.target;
        // Detects a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This list must mirror the constructor's exactly; a field left out here still points at
        // the old view.
        target.mParameterDdnssetting = null;
        target.mDdnsStatusLayout = null;
        target.mSwitchDdnsSetting = null;
        target.mDdnsModeSelect = null;
        target.mDividerLine2 = null;
        target.mParameterDdnsMode = null;
        target.mDdnsServiceSelect = null;
        target.mPasswordDdnsService = null;
        target.mDdnsParameter = null;
        target.mTvIpLabel = null;
        target.mDdnsIp = null;
        target.mTvPasswordLabel = null;
        target.mDnsPassword = null;
        target.mToggleHidePassword = null;
        target.mTvDnsLabel = null;
        target.mDnsEditText = null;
        target.mTvHashcodeLabel = null;
        target.mDnsHashcode = null;
        target.mSpinnerDdnsMode = null;
        target.mSpinnerDdnsService = null;
    }
}
