/*
 * Connects the view fields of a NetWorkDetailFragment to views found by id under a root view, and
 * clears them again. Besides the mode spinner, tip, PPPoE credential fields, password toggle and
 * apply button, it binds a dial-mode spinner and a static-address form. In that form each of the
 * IP, mask, gateway and two DNS entries has a label, an input and its own error text. It also
 * binds the wired and wireless bridge layouts, a bridge tip and detail panel, and five text views
 * for the bridge's IP, mask, gateway and DNS values. The constructor assigns each field through
 * findRequiredViewAsType. unbind nulls each field and the stored target.
 */
package com.talletia.linkpro.setting;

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

public class NetWorkDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; it is null once unbind has run.
   */
  private NetWorkDetailFragment target;

  @UiThread
  public NetWorkDetailFragment_ViewBinding(NetWorkDetailFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given class, otherwise it throws; the
    // quoted field name is used in that exception message.
    target.spinnerNetworkMode = Utils.findRequiredViewAsType(source, R.id.spinner_network_mode, "field 'spinnerNetworkMode'", Spinner.class);
    target.tvNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_network_tip, "field 'tvNetworkTip'", TextView.class);
    target.textViewUsernameTitle = Utils.findRequiredViewAsType(source, R.id.textView_username_title, "field 'textViewUsernameTitle'", TextView.class);
    target.ecitUsername = Utils.findRequiredViewAsType(source, R.id.ecit_username, "field 'ecitUsername'", EditText.class);
    target.textViewPwdTitle = Utils.findRequiredViewAsType(source, R.id.textView_pwd_title, "field 'textViewPwdTitle'", TextView.class);
    target.passwordStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_strength_tv, "field 'passwordStrengthTv'", TextView.class);
    target.editTextNewPwd = Utils.findRequiredViewAsType(source, R.id.editText_new_pwd, "field 'editTextNewPwd'", EditText.class);
    target.toggleButtonPwd = Utils.findRequiredViewAsType(source, R.id.toggleButton_pwd, "field 'toggleButtonPwd'", ToggleButton.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", LinearLayout.class);
    // The dial-mode label and spinner sit with the PPPoE fields in the layout bound below.
    target.textViewDialMode = Utils.findRequiredViewAsType(source, R.id.textView_dial_mode, "field 'textViewDialMode'", TextView.class);
    target.spinnerDialMode = Utils.findRequiredViewAsType(source, R.id.spinner_dial_mode, "field 'spinnerDialMode'", Spinner.class);
    target.pppoeLayout = Utils.findRequiredViewAsType(source, R.id.pppoe_layout, "field 'pppoeLayout'", RelativeLayout.class);
    // The static-address form repeats one pattern for IP, mask, gateway, preferred DNS and backup
    // DNS: a label, an EditText and a TextView for that entry's error.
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
    // The container for the whole static-address form.
    target.staticLayout = Utils.findRequiredViewAsType(source, R.id.static_layout, "field 'staticLayout'", LinearLayout.class);
    target.btConnect = Utils.findRequiredViewAsType(source, R.id.bt_connect, "field 'btConnect'", Button.class);
    target.mPwdError = Utils.findRequiredViewAsType(source, R.id.pwd_error, "field 'mPwdError'", TextView.class);
    // The wired and wireless bridge layouts are bound as separate RelativeLayouts, followed by a
    // tip and a detail panel.
    target.wireBirdgeLayout = Utils.findRequiredViewAsType(source, R.id.wire_birdge_layout, "field 'wireBirdgeLayout'", RelativeLayout.class);
    target.wirelessBirdgeLayout = Utils.findRequiredViewAsType(source, R.id.wireless_birdge_layout, "field 'wirelessBirdgeLayout'", RelativeLayout.class);
    target.wireBirdgeTip = Utils.findRequiredViewAsType(source, R.id.wire_birdge_tip, "field 'wireBirdgeTip'", TextView.class);
    target.wireBirdgeDetail = Utils.findRequiredViewAsType(source, R.id.wire_birdge_detail, "field 'wireBirdgeDetail'", LinearLayout.class);
    // The bridge detail values are TextViews, not EditTexts, so these five entries are
    // display-only.
    target.birdgeIpText = Utils.findRequiredViewAsType(source, R.id.birdge_ip_text, "field 'birdgeIpText'", TextView.class);
    target.birdgeIpMaskText = Utils.findRequiredViewAsType(source, R.id.birdge_ip_mask_text, "field 'birdgeIpMaskText'", TextView.class);
    target.birdgeDefaultGatewayText = Utils.findRequiredViewAsType(source, R.id.birdge_default_gateway_text, "field 'birdgeDefaultGatewayText'", TextView.class);
    target.birdgePreferredDnsText = Utils.findRequiredViewAsType(source, R.id.birdge_preferred_dns_text, "field 'birdgePreferredDnsText'", TextView.class);
    target.birdgeBackupDnsText = Utils.findRequiredViewAsType(source, R.id.birdge_backup_dns_text, "field 'birdgeBackupDnsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWorkDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing, so unbind must be called exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above catches any later call even
    // if nulling stops part-way.
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the fragment keeps no views
    // after its layout is gone.
    target.spinnerNetworkMode = null;
    target.tvNetworkTip = null;
    target.textViewUsernameTitle = null;
    target.ecitUsername = null;
    target.textViewPwdTitle = null;
    target.passwordStrengthTv = null;
    target.editTextNewPwd = null;
    target.toggleButtonPwd = null;
    target.pswLayout = null;
    target.textViewDialMode = null;
    target.spinnerDialMode = null;
    target.pppoeLayout = null;
    // Every part of the static-address form is cleared, including each error TextView.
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
    target.mPwdError = null;
    // The bridge layouts, tip, detail panel and all five bridge value texts are released last,
    // matching the end of the constructor.
    target.wireBirdgeLayout = null;
    target.wirelessBirdgeLayout = null;
    target.wireBirdgeTip = null;
    target.wireBirdgeDetail = null;
    target.birdgeIpText = null;
    target.birdgeIpMaskText = null;
    target.birdgeDefaultGatewayText = null;
    target.birdgePreferredDnsText = null;
    target.birdgeBackupDnsText = null;
  }
}
