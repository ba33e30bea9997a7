/*
 * Links ApBridgeFragment's four view fields to views found by id in the inflated layout, and
 * clears them again. The constructor looks up each view in source and throws if one is missing or
 * of another type. unbind sets the fields to null and can run only once.
 */
package com.talletia.linkpro.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ApBridgeFragment_ViewBinding implements Unbinder {
  private ApBridgeFragment target;

  @UiThread
  public ApBridgeFragment_ViewBinding(ApBridgeFragment target, View source) {
    this.target = target;

    target.loadingImg = Utils.findRequiredViewAsType(source, R.id.loding_img, "field 'loadingImg'", ImageView.class);
    target.wifiRecycler = Utils.findRequiredViewAsType(source, R.id.wifi_recycler, "field 'wifiRecycler'", RecyclerView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", Button.class);
    target.bridgeMainLayout = Utils.findRequiredViewAsType(source, R.id.bridge_main_layout, "field 'bridgeMainLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApBridgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the IllegalStateException
    // above.
    this.target = null;

    target.loadingImg = null;
    target.wifiRecycler = null;
    target.searchBtn = null;
    target.bridgeMainLayout = null;
  }
}
