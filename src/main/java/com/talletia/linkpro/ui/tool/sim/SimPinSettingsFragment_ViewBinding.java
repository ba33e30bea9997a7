/*
 * Binder that, when built, finds the main list RecyclerView in the source view and stores it in
 * the fragment, and on unbind clears that field.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SimPinSettingsFragment_ViewBinding implements Unbinder {
  private SimPinSettingsFragment target;

  @UiThread
  public SimPinSettingsFragment_ViewBinding(SimPinSettingsFragment target, View source) {
    this.target = target;

    // ButterKnife throws here if the id is missing or the view is not a RecyclerView.
    target.mRecyclerViewMainList = Utils.findRequiredViewAsType(source, R.id.recycler_view_main_list, "field 'mRecyclerViewMainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimPinSettingsFragment target = this.target;
    // A second unbind fails here because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewMainList = null;
  }
}
