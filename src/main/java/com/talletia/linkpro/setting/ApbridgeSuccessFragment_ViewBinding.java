/*
 * Binds ApbridgeSuccessFragment's name text and back button by id from the inflated layout,
 * throwing if either is missing or of another type. unbind sets both fields to null and throws
 * IllegalStateException if it is called a second time.
 */
package com.talletia.linkpro.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ApbridgeSuccessFragment_ViewBinding implements Unbinder {
  private ApbridgeSuccessFragment target;

  @UiThread
  public ApbridgeSuccessFragment_ViewBinding(ApbridgeSuccessFragment target, View source) {
    this.target = target;

    target.mWifiName24g = Utils.findRequiredViewAsType(source, R.id.wifi_name_24g, "field 'mWifiName24g'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApbridgeSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiName24g = null;
    target.mBackBtn = null;
  }
}
