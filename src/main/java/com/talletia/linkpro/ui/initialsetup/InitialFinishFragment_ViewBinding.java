/*
 * Connects InitialFinishFragment's view fields to the views in its layout by ID, and clears them
 * again on unbind so the fragment no longer points at an old view tree.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class InitialFinishFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private InitialFinishFragment target;

  @UiThread
  public InitialFinishFragment_ViewBinding(InitialFinishFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view has another type. The quoted
    // text names the field in that error.
    target.mWifiRestartTv = Utils.findRequiredViewAsType(source, R.id.wifi_restart_tv, "field 'mWifiRestartTv'", TextView.class);
    target.mWifiName24g = Utils.findRequiredViewAsType(source, R.id.wifi_name_24g, "field 'mWifiName24g'", TextView.class);
    target.mWifiName5g = Utils.findRequiredViewAsType(source, R.id.wifi_name_5g, "field 'mWifiName5g'", TextView.class);
    target.mConnectBtn = Utils.findRequiredViewAsType(source, R.id.connect_btn, "field 'mConnectBtn'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialFinishFragment target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views.
    target.mWifiRestartTv = null;
    target.mWifiName24g = null;
    target.mWifiName5g = null;
    target.mConnectBtn = null;
    target.mBackBtn = null;
  }
}
