/*
 * Fills the fragment's annotated view fields from the inflated layout and routes the password
 * toggle and the apply button to the fragment's handlers; unbind reverses both. Every lookup is
 * required, so a missing id or a view of the wrong type fails in the constructor with the quoted
 * field name in the message. The two views that carry listeners are also kept here, so unbind can
 * still detach them after the fragment's fields have been cleared. After one unbind the target is
 * gone, and a second call throws.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class CableDualWlanTwoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the check that rejects a repeated unbind.
   */
  private CableDualWlanTwoFragment target;

  /**
   * Kept so unbind can remove the checked-change listener without relying on the fragment's
   * cleared field.
   */
  private View toggleHidePppoePasswordView;

  private View applyButtonView;

  /**
   * Must run on the UI thread against a view that already contains the layout. Listeners are
   * attached as each view is found, so callbacks can reach fields assigned later in this
   * constructor only after the constructor has finished.
   */
  @UiThread
  public CableDualWlanTwoFragment_ViewBinding(final CableDualWlanTwoFragment target, View source) {
    this.target = target;

    View view;
    target.mSpinnerCableConnectionType = Utils.findRequiredViewAsType(source, R.id.spinner_cable_connection_type, "field 'mSpinnerCableConnectionType'", Spinner.class);
    target.mCablePppoeParameter = Utils.findRequiredView(source, R.id.ll_cable_pppoe_parameter, "field 'mCablePppoeParameter'");
    target.mEtPppoeUserName = Utils.findRequiredViewAsType(source, R.id.et_cable_pppoe_username, "field 'mEtPppoeUserName'", EditText.class);
    target.mEtPppoePassword = Utils.findRequiredViewAsType(source, R.id.et_cable_pppoe_password, "field 'mEtPppoePassword'", EditText.class);
    // One lookup serves both the field and the handler. castView then checks that the view really
    // is a ToggleButton before assigning it.
    view = Utils.findRequiredView(source, R.id.toggle_hide_cable_pppoe_password, "field 'mToggleHidePppoePassword' and method 'onCheckedChanged'");
    target.mToggleHidePppoePassword = Utils.castView(view, R.id.toggle_hide_cable_pppoe_password, "field 'mToggleHidePppoePassword'", ToggleButton.class);
    toggleHidePppoePasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.mSpinnerPppoeDialMode = Utils.findRequiredViewAsType(source, R.id.spinner_cable_pppoe_dial_mode, "field 'mSpinnerPppoeDialMode'", Spinner.class);
    target.mCableStaticParameter = Utils.findRequiredView(source, R.id.ll_cable_static_parameter, "field 'mCableStaticParameter'");
    target.mTvStaticIpLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_ip_label, "field 'mTvStaticIpLabel'", TextView.class);
    target.mTvStaticIpMaskLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_ip_mask_label, "field 'mTvStaticIpMaskLabel'", TextView.class);
    target.mTvStaticDefaultGatewayLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_default_gateway_label, "field 'mTvStaticDefaultGatewayLabel'", TextView.class);
    target.mTvStaticPrimaryDnsLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_preferred_dns_label, "field 'mTvStaticPrimaryDnsLabel'", TextView.class);
    target.mTvStaticSecondaryDnsLabel = Utils.findRequiredViewAsType(source, R.id.tv_cable_static_backup_dns_label, "field 'mTvStaticSecondaryDnsLabel'", TextView.class);
    target.mEtStaticIp = Utils.findRequiredViewAsType(source, R.id.et_cable_static_ip, "field 'mEtStaticIp'", EditText.class);
    target.mEtStaticIpMask = Utils.findRequiredViewAsType(source, R.id.et_cable_static_ip_mask, "field 'mEtStaticIpMask'", EditText.class);
    target.mEtStaticDefaultGateWay = Utils.findRequiredViewAsType(source, R.id.et_cable_static_default_gateway, "field 'mEtStaticDefaultGateWay'", EditText.class);
    target.mEtStaticPreferredDns = Utils.findRequiredViewAsType(source, R.id.et_cable_static_preferred_dns, "field 'mEtStaticPreferredDns'", EditText.class);
    target.mEtStaticBackupDns = Utils.findRequiredViewAsType(source, R.id.et_cable_static_backup_dns, "field 'mEtStaticBackupDns'", EditText.class);
    // Looked up once and used both for mBtApply and as the click source.
    view = Utils.findRequiredView(source, R.id.bt_apply, "field 'mBtApply' and method 'onClick'");
    target.mBtApply = Utils.castView(view, R.id.bt_apply, "field 'mBtApply'", Button.class);
    applyButtonView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current click, so a quick double tap does not call applySettings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvIpError = Utils.findRequiredViewAsType(source, R.id.tv_ip_error, "field 'mTvIpError'", TextView.class);
    target.mTvIpMaskError = Utils.findRequiredViewAsType(source, R.id.tv_ip_mask_error, "field 'mTvIpMaskError'", TextView.class);
    target.mTvGatewayError = Utils.findRequiredViewAsType(source, R.id.tv_gateway_error, "field 'mTvGatewayError'", TextView.class);
    target.mTvPrimaryDnsError = Utils.findRequiredViewAsType(source, R.id.tv_primary_dns_error, "field 'mTvPrimaryDnsError'", TextView.class);
    target.mTvSecondaryDnsError = Utils.findRequiredViewAsType(source, R.id.tv_secondary_dns_error, "field 'mTvSecondaryDnsError'", TextView.class);
  }

  /**
   * The target is cleared first so any later call fails immediately. Every view field is then
   * nulled so the fragment holds no views from the released layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    CableDualWlanTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerCableConnectionType = null;
    target.mCablePppoeParameter = null;
    target.mEtPppoeUserName = null;
    target.mEtPppoePassword = null;
    target.mToggleHidePppoePassword = null;
    target.mSpinnerPppoeDialMode = null;
    target.mCableStaticParameter = null;
    target.mTvStaticIpLabel = null;
    target.mTvStaticIpMaskLabel = null;
    target.mTvStaticDefaultGatewayLabel = null;
    target.mTvStaticPrimaryDnsLabel = null;
    target.mTvStaticSecondaryDnsLabel = null;
    target.mEtStaticIp = null;
    target.mEtStaticIpMask = null;
    target.mEtStaticDefaultGateWay = null;
    target.mEtStaticPreferredDns = null;
    target.mEtStaticBackupDns = null;
    target.mBtApply = null;
    target.mTvIpError = null;
    target.mTvIpMaskError = null;
    target.mTvGatewayError = null;
    target.mTvPrimaryDnsError = null;
    target.mTvSecondaryDnsError = null;

    ((CompoundButton) toggleHidePppoePasswordView).setOnCheckedChangeListener(null);
    toggleHidePppoePasswordView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
