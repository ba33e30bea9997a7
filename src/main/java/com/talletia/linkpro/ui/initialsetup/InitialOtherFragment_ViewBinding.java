/*
 * Connects InitialOtherFragment's switches, spinner, button and IP mode layout to its layout views
 * by ID, and clears these fields on unbind so the fragment stops holding an old view tree.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class InitialOtherFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private InitialOtherFragment target;

  @UiThread
  public InitialOtherFragment_ViewBinding(InitialOtherFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has a different type. The quoted field
    // name appears in that error.
    target.swithNfc = Utils.findRequiredViewAsType(source, R.id.switch_nfc, "field 'swithNfc'", Switch.class);
    target.swithWifi5 = Utils.findRequiredViewAsType(source, R.id.switch_wifi5, "field 'swithWifi5'", Switch.class);
    target.spinnerIpMode = Utils.findRequiredViewAsType(source, R.id.spinner_ip_mode, "field 'spinnerIpMode'", Spinner.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.bt_connect, "field 'mBtn'", Button.class);
    target.ipModeLayout = Utils.findRequiredViewAsType(source, R.id.ip_mode_layout, "field 'ipModeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialOtherFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the views.
    target.swithNfc = null;
    target.swithWifi5 = null;
    target.spinnerIpMode = null;
    target.mBtn = null;
    target.ipModeLayout = null;
  }
}
