/*
 * Binds the five radio buttons and four option rows of NetworkConnectionTypeSettingsFragment from
 * a root view. Each radio click goes through a debouncing listener to target.onRadionClick, with
 * the clicked view cast to CompoundButton. The constructor does all lookups eagerly, so a missing
 * or wrongly typed view fails binding at once. unbind nulls the fields, detaches all five click
 * listeners and throws if called a second time.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class NetworkConnectionTypeSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings were already released.
   */
  private NetworkConnectionTypeSettingsFragment target;

  /**
   * The five views below are kept only so unbind can remove the click listeners set on them.
   */
  private View rbAutoView;

  private View rbCableView;

  private View rbWirelessView;

  private View rbBridgeView;

  private View rbHybridView;

  @UiThread
  public NetworkConnectionTypeSettingsFragment_ViewBinding(NetworkConnectionTypeSettingsFragment target,
      View view) {
    this.target = target;

    View view1;
    // The description names the field and handler so a failed lookup reports both.
    view1 = Utils.findRequiredView(view, R.id.radio_btn_network_connection_type_auto, "field 'mRbAuto' and method 'onRadionClick'");
    target.mRbAuto = Utils.castView(view1, R.id.radio_btn_network_connection_type_auto, "field 'mRbAuto'", RadioButton.class);
    rbAutoView = view1;
    // All five buttons share one handler, which tells them apart by view id; debouncing filters
    // rapid repeat taps.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks the clicked view is a CompoundButton before the call; a RadioButton is
        // one.
        target.onRadionClick(Utils.castParam(v, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
      }
    });
    view1 = Utils.findRequiredView(view, R.id.radio_btn_network_connection_type_cable, "field 'mRbCable' and method 'onRadionClick'");
    target.mRbCable = Utils.castView(view1, R.id.radio_btn_network_connection_type_cable, "field 'mRbCable'", RadioButton.class);
    rbCableView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadionClick(Utils.castParam(v, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
      }
    });
    view1 = Utils.findRequiredView(view, R.id.radio_btn_network_connection_type_wireless, "field 'mRbWireless' and method 'onRadionClick'");
    target.mRbWireless = Utils.castView(view1, R.id.radio_btn_network_connection_type_wireless, "field 'mRbWireless'", RadioButton.class);
    rbWirelessView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadionClick(Utils.castParam(v, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
      }
    });
    view1 = Utils.findRequiredView(view, R.id.radio_btn_network_connection_type_bridge, "field 'mRbBridge' and method 'onRadionClick'");
    target.mRbBridge = Utils.castView(view1, R.id.radio_btn_network_connection_type_bridge, "field 'mRbBridge'", RadioButton.class);
    rbBridgeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadionClick(Utils.castParam(v, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
      }
    });
    view1 = Utils.findRequiredView(view, R.id.radio_btn_network_connection_type_hybrid, "field 'mRbHybrid' and method 'onRadionClick'");
    target.mRbHybrid = Utils.castView(view1, R.id.radio_btn_network_connection_type_hybrid, "field 'mRbHybrid'", RadioButton.class);
    rbHybridView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadionClick(Utils.castParam(v, "doClick", 0, "onRadionClick", 0, CompoundButton.class));
      }
    });
    // Row containers are bound as plain views with no listener, so unbind only nulls them.
    target.mView_Wireless = Utils.findRequiredView(view, R.id.ll_network_connection_type_wireless, "field 'mView_Wireless'");
    target.mView_AutoTye = Utils.findRequiredView(view, R.id.rl_network_connection_type_auto, "field 'mView_AutoTye'");
    target.mView_Brigde = Utils.findRequiredView(view, R.id.ll_network_connection_type_bridge, "field 'mView_Brigde'");
    target.mViewHybrid = Utils.findRequiredView(view, R.id.ll_network_connection_type_hybrid, "field 'mViewHybrid'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkConnectionTypeSettingsFragment target = this.target;
    // A second unbind throws here instead of touching listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbAuto = null;
    target.mRbCable = null;
    target.mRbWireless = null;
    target.mRbBridge = null;
    target.mRbHybrid = null;
    target.mView_Wireless = null;
    target.mView_AutoTye = null;
    target.mView_Brigde = null;
    target.mViewHybrid = null;

    // Removing each listener stops clicks on views that outlive the binding from reaching the
    // fragment.
    rbAutoView.setOnClickListener(null);
    rbAutoView = null;
    rbCableView.setOnClickListener(null);
    rbCableView = null;
    rbWirelessView.setOnClickListener(null);
    rbWirelessView = null;
    rbBridgeView.setOnClickListener(null);
    rbBridgeView = null;
    rbHybridView.setOnClickListener(null);
    rbHybridView = null;
  }
}
