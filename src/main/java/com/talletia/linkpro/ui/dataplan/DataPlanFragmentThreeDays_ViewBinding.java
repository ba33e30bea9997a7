/*
 * Binds the RecyclerView field of DataPlanFragmentThreeDays from an inflated view and clears it
 * again on unbind, in ButterKnife's Unbinder pattern.
 */
package com.talletia.linkpro.ui.dataplan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DataPlanFragmentThreeDays_ViewBinding implements Unbinder {
  private DataPlanFragmentThreeDays target;

  @UiThread
  public DataPlanFragmentThreeDays_ViewBinding(DataPlanFragmentThreeDays target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a RecyclerView.
    target.mRecyclerViewMainList = Utils.findRequiredViewAsType(source, R.id.recycler_view_main_list, "field 'mRecyclerViewMainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataPlanFragmentThreeDays target = this.target;
    // A second unbind call throws; the reference is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewMainList = null;
  }
}
