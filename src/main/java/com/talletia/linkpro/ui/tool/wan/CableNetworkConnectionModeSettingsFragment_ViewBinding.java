/*
 * Binds the view fields of a CableNetworkConnectionModeSettingsFragment to views looked up by
 * resource id in a root view. It also sends the hide-password toggle's check changes to
 * target.onCheckedChanged and apply-button clicks to target.onClick. The constructor does every
 * lookup and attaches both listeners eagerly, so a missing or wrongly typed view makes binding
 * fail at once instead of when the field is first used. unbind nulls every bound field, detaches
 * both listeners and may run only once per binding.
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

public class CableNetworkConnectionModeSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that null is also the marker
   * that the bindings are already cleared.
   */
  private CableNetworkConnectionModeSettingsFragment target;

  /**
   * Held only so unbind can remove the check-change listener set on this view.
   */
  private View togglePppoePasswordView;

  /**
   * Held only so unbind can remove the click listener set on the apply button.
   */
  private View btApplyView;

  @UiThread
  public CableNetworkConnectionModeSettingsFragment_ViewBinding(final CableNetworkConnectionModeSettingsFragment target,
      View view) {
    this.target = target;

    // Reused temporary for the two views that need both a field and a listener, so the same
    // instance can be stored and then wired.
    View view1;
    target.mSpinnerCableConnectionType = Utils.findRequiredViewAsType(view, R.id.spinner_cable_connection_type, "field 'mSpinnerCableConnectionType'", Spinner.class);
    target.mCablePppoeParameter = Utils.findRequiredView(view, R.id.ll_cable_pppoe_parameter, "field 'mCablePppoeParameter'");
    target.mEtPppoeUserName = Utils.findRequiredViewAsType(view, R.id.et_cable_pppoe_username, "field 'mEtPppoeUserName'", EditText.class);
    target.mEtPppoePassword = Utils.findRequiredViewAsType(view, R.id.et_cable_pppoe_password, "field 'mEtPppoePassword'", EditText.class);
    // The description names both the field and the handler so a lookup failure message points at
    // both.
    view1 = Utils.findRequiredView(view, R.id.toggle_hide_cable_pppoe_password, "field 'mToggleHidePppoePassword' and method 'onCheckedChanged'");
    // castView checks the found view really is a ToggleButton before it is stored in the fragment.
    target.mToggleHidePppoePassword = Utils.castView(view1, R.id.toggle_hide_cable_pppoe_password, "field 'mToggleHidePppoePassword'", ToggleButton.class);
    // The view is cast to CompoundButton, the type that carries the check-change listener; the
    // same cast is repeated in unbind.
    togglePppoePasswordView = view1;
    ((CompoundButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Forwards every check change to the fragment, including ones caused by a programmatic
        // setChecked, not only user taps.
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.mSpinnerPppoeDialMode = Utils.findRequiredViewAsType(view, R.id.spinner_cable_pppoe_dial_mode, "field 'mSpinnerPppoeDialMode'", Spinner.class);
    // Plain container view bound without a cast, unlike the typed widgets around it.
    target.mCableStaticParameter = Utils.findRequiredView(view, R.id.ll_cable_static_parameter, "field 'mCableStaticParameter'");
    target.mTvStaticIpLabel = Utils.findRequiredViewAsType(view, R.id.tv_cable_static_ip_label, "field 'mTvStaticIpLabel'", TextView.class);
    target.mTvStaticIpMaskLabel = Utils.findRequiredViewAsType(view, R.id.tv_cable_static_ip_mask_label, "field 'mTvStaticIpMaskLabel'", TextView.class);
    target.mTvStaticDefaultGatewayLabel = Utils.findRequiredViewAsType(view, R.id.tv_cable_static_default_gateway_label, "field 'mTvStaticDefaultGatewayLabel'", TextView.class);
    target.mTvStaticPrimaryDnsLabel = Utils.findRequiredViewAsType(view, R.id.tv_cable_static_preferred_dns_label, "field 'mTvStaticPrimaryDnsLabel'", TextView.class);
    target.mTvStaticSecondaryDnsLabel = Utils.findRequiredViewAsType(view, R.id.tv_cable_static_backup_dns_label, "field 'mTvStaticSecondaryDnsLabel'", TextView.class);
    target.mEtStaticIp = Utils.findRequiredViewAsType(view, R.id.et_cable_static_ip, "field 'mEtStaticIp'", EditText.class);
    target.mEtStaticIpMask = Utils.findRequiredViewAsType(view, R.id.et_cable_static_ip_mask, "field 'mEtStaticIpMask'", EditText.class);
    target.mEtStaticDefaultGateWay = Utils.findRequiredViewAsType(view, R.id.et_cable_static_default_gateway, "field 'mEtStaticDefaultGateWay'", EditText.class);
    target.mEtStaticPreferredDns = Utils.findRequiredViewAsType(view, R.id.et_cable_static_preferred_dns, "field 'mEtStaticPreferredDns'", EditText.class);
    target.mEtStaticBackupDns = Utils.findRequiredViewAsType(view, R.id.et_cable_static_backup_dns, "field 'mEtStaticBackupDns'", EditText.class);
    view1 = Utils.findRequiredView(view, R.id.bt_apply, "field 'mBtApply' and method 'onClick'");
    target.mBtApply = Utils.castView(view1, R.id.bt_apply, "field 'mBtApply'", Button.class);
    btApplyView = view1;
    // The debouncing listener filters rapid repeat taps, so one burst of taps on apply reaches
    // target.onClick only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These error text views are looked up after the apply button; a missing id here still fails
    // the whole binding.
    target.mTvIpError = Utils.findRequiredViewAsType(view, R.id.tv_ip_error, "field 'mTvIpError'", TextView.class);
    target.mTvIpMaskError = Utils.findRequiredViewAsType(view, R.id.tv_ip_mask_error, "field 'mTvIpMaskError'", TextView.class);
    target.mTvGatewayError = Utils.findRequiredViewAsType(view, R.id.tv_gateway_error, "field 'mTvGatewayError'", TextView.class);
    target.mTvPrimaryDnsError = Utils.findRequiredViewAsType(view, R.id.tv_primary_dns_error, "field 'mTvPrimaryDnsError'", TextView.class);
    target.mTvSecondaryDnsError = Utils.findRequiredViewAsType(view, R.id.tv_secondary_dns_error, "field 'mTvSecondaryDnsError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the remaining lines can still
    // reach the fragment.
    CableNetworkConnectionModeSettingsFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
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

    ((CompoundButton) togglePppoePasswordView).setOnCheckedChangeListener(null);
    togglePppoePasswordView = null;
    btApplyView.setOnClickListener(null);
    btApplyView = null;
  }
}
