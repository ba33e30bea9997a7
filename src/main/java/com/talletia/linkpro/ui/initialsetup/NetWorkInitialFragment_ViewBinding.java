/*
 * Copies the fragment's views out of an inflated layout into its fields, and later clears them.
 * The constructor looks up each view by resource id through ButterKnife's Utils and assigns it
 * straight into a field of the fragment, so those fields cannot be private. unbind() reverses this
 * by nulling the same fields. Build one binding when the fragment's view exists and call unbind()
 * exactly once when that view goes away, because a second call throws.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class NetWorkInitialFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind() sets it to null, and that null is how a
     * repeated unbind() is detected.
     */
    private NetWorkInitialFragment target;


    /**
     * source is the root of the fragment's inflated layout; every lookup below is required, so if
     * any of the 30 ids is missing or its view is of a different class, binding fails here with an
     * exception naming the quoted field instead of leaving a null field to fail later.
     */
    @UiThread
    public NetWorkInitialFragment_ViewBinding(NetWorkInitialFragment target, View source) {
        this.target = target;

        // The class passed to each lookup must match both the view in the layout and the field's
        // declared type; Spinner is expected for the network mode picker.
        target.spinnerNetworkMode = Utils.findRequiredViewAsType(source, R.id.spinner_network_mode, "field 'spinnerNetworkMode'", Spinner.class);
        target.tvNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_network_tip, "field 'tvNetworkTip'", TextView.class);
        target.textViewUsernameTitle = Utils.findRequiredViewAsType(source, R.id.textView_username_title, "field 'textViewUsernameTitle'", TextView.class);
        target.ecitUsername = Utils.findRequiredViewAsType(source, R.id.ecit_username, "field 'ecitUsername'", EditText.class);
        target.textViewPwdTitle = Utils.findRequiredViewAsType(source, R.id.textView_pwd_title, "field 'textViewPwdTitle'", TextView.class);
        target.passwordStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_strength_tv, "field 'passwordStrengthTv'", TextView.class);
        target.editTextNewPwd = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd, "field 'editTextNewPwd'", EditText.class);
        target.toggleButtonPwd = Utils.findRequiredViewAsType(source, R.id.toggleButton_pwd, "field 'toggleButtonPwd'", ToggleButton.class);
        // Container types differ: pswLayout and staticLayout must be LinearLayout, while
        // pppoeLayout must be a RelativeLayout, so changing a container in the layout means
        // changing its class here and the field type together.
        target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", LinearLayout.class);
        target.pppoeLayout = Utils.findRequiredViewAsType(source, R.id.pppoe_layout, "field 'pppoeLayout'", RelativeLayout.class);
        // The static address inputs come in triples of label, EditText and error TextView, in the
        // order IP, mask, gateway, preferred DNS and backup DNS; a new input needs its triple
        // bound here and nulled in unbind().
        target.tvCableStaticIpLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_ip_label, "field 'tvCableStaticIpLabel'", TextView.class);
        target.etCableStaticIp = Utils.findRequiredViewAsType(source, R.id.et_cable_static_ip, "field 'etCableStaticIp'", EditText.class);
        target.tvIpError = Utils.findRequiredViewAsType(source, R.id.tv_ip_error, "field 'tvIpError'", TextView.class);
        target.tvCableStaticIpMaskLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_ip_mask_label, "field 'tvCableStaticIpMaskLabel'", TextView.class);
        target.etCableStaticIpMask = Utils.findRequiredViewAsType(source, R.id.et_cable_static_ip_mask, "field 'etCableStaticIpMask'", EditText.class);
        target.tvIpMaskError = Utils.findRequiredViewAsType(source, R.id.tv_ip_mask_error, "field 'tvIpMaskError'", TextView.class);
        target.tvCableStaticDefaultGatewayLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_default_gateway_label, "field 'tvCableStaticDefaultGatewayLabel'", TextView.class);
        target.etCableStaticDefaultGateway = Utils.findRequiredViewAsType(source, R.id.et_cable_static_default_gateway, "field 'etCableStaticDefaultGateway'", EditText.class);
        target.tvGatewayError = Utils.findRequiredViewAsType(source, R.id.tv_gateway_error, "field 'tvGatewayError'", TextView.class);
        target.tvCableStaticPreferredDnsLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_preferred_dns_label, "field 'tvCableStaticPreferredDnsLabel'", TextView.class);
        target.etCableStaticPreferredDns = Utils.findRequiredViewAsType(source, R.id.et_cable_static_preferred_dns, "field 'etCableStaticPreferredDns'", EditText.class);
        target.tvPrimaryDnsError = Utils.findRequiredViewAsType(source, R.id.tv_primary_dns_error, "field 'tvPrimaryDnsError'", TextView.class);
        target.tvCableStaticBackupDnsLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_backup_dns_label, "field 'tvCableStaticBackupDnsLabel'", TextView.class);
        target.etCableStaticBackupDns = Utils.findRequiredViewAsType(source, R.id.et_cable_static_backup_dns, "field 'etCableStaticBackupDns'", EditText.class);
        target.tvSecondaryDnsError = Utils.findRequiredViewAsType(source, R.id.tv_secondary_dns_error, "field 'tvSecondaryDnsError'", TextView.class);
        target.staticLayout = Utils.findRequiredViewAsType(source, R.id.static_layout, "field 'staticLayout'", LinearLayout.class);
        target.btConnect = Utils.findRequiredViewAsType(source, R.id.bt_connect, "field 'btConnect'", Button.class);
        // Field names and ids do not always match, as with mMoveText bound to move_text; the
        // quoted text must carry the field name because that is what error messages report.
        target.mMoveText = Utils.findRequiredViewAsType(source, R.id.move_text, "field 'mMoveText'", TextView.class);
        target.mPwdError = Utils.findRequiredViewAsType(source, R.id.pwd_error, "field 'mPwdError'", TextView.class);
        target.wiredBridgeTv = Utils.findRequiredViewAsType(source, R.id.wired_bridge_tv, "field 'wiredBridgeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetWorkInitialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field keeps the fragment from holding a destroyed view hierarchy;
        // this list has to cover exactly the fields assigned in the constructor.
        target.spinnerNetworkMode = null;
        target.tvNetworkTip = null;
        target.textViewUsernameTitle = null;
        target.ecitUsername = null;
        target.textViewPwdTitle = null;
        target.passwordStrengthTv = null;
        target.editTextNewPwd = null;
        target.toggleButtonPwd = null;
        target.pswLayout = null;
        target.pppoeLayout = null;
        target.tvCableStaticIpLabel = null;
        target.etCableStaticIp = null;
        target.tvIpError = null;
        target.tvCableStaticIpMaskLabel = null;
        target.etCableStaticIpMask = null;
        target.tvIpMaskError = null;
        target.tvCableStaticDefaultGatewayLabel = null;
        target.etCableStaticDefaultGateway = null;
        target.tvGatewayError = null;
        target.tvCableStaticPreferredDnsLabel = null;
        target.etCableStaticPreferredDns = null;
        target.tvPrimaryDnsError = null;
        target.tvCableStaticBackupDnsLabel = null;
        target.etCableStaticBackupDns = null;
        target.tvSecondaryDnsError = null;
        target.staticLayout = null;
        target.btConnect = null;
        target.mMoveText = null;
        target.mPwdError = null;
        target.wiredBridgeTv = null;
    }
}
