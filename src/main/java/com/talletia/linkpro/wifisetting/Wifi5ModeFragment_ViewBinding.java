/*
 * Connects the fragment's four view fields to the views with matching ids in its layout, and
 * clears them again on unbind. The constructor fails if any of those views is missing or has the
 * wrong type.
 */
package com.talletia.linkpro.wifisetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class Wifi5ModeFragment_ViewBinding implements Unbinder {
  private Wifi5ModeFragment target;

  @UiThread
  public Wifi5ModeFragment_ViewBinding(Wifi5ModeFragment target, View source) {
    this.target = target;

    target.mSwithWifi5 = Utils.findRequiredViewAsType(source, R.id.switch_wifi5, "field 'mSwithWifi5'", RadioButton.class);
    target.mSwithWifi6 = Utils.findRequiredViewAsType(source, R.id.switch_wifi6, "field 'mSwithWifi6'", RadioButton.class);
    target.wifi5Layout = Utils.findRequiredViewAsType(source, R.id.wifi5_layout, "field 'wifi5Layout'", LinearLayout.class);
    target.wifi6Layout = Utils.findRequiredViewAsType(source, R.id.wifi6_layout, "field 'wifi6Layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    Wifi5ModeFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwithWifi5 = null;
    target.mSwithWifi6 = null;
    target.wifi5Layout = null;
    target.wifi6Layout = null;
  }
}
