/*
 * Binds six view fields of DataPlanFragment from an inflated view: the RecyclerView plus five
 * TextViews for used data, its label and unit, and today's usage with its unit. unbind clears all
 * six and releases the fragment, in ButterKnife's Unbinder pattern.
 */
package com.talletia.linkpro.ui.dataplan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DataPlanFragment_ViewBinding implements Unbinder {
  private DataPlanFragment target;

  @UiThread
  public DataPlanFragment_ViewBinding(DataPlanFragment target, View source) {
    this.target = target;

    // The quoted field description appears in the exception thrown when a view is missing or has
    // another type.
    target.mRecyclerViewMainList = Utils.findRequiredViewAsType(source, R.id.recycler_view_main_list, "field 'mRecyclerViewMainList'", RecyclerView.class);
    target.mTvDataUsedLabel = Utils.findRequiredViewAsType(source, R.id.tv_data_used_label, "field 'mTvDataUsedLabel'", TextView.class);
    target.mTvDataUsed = Utils.findRequiredViewAsType(source, R.id.tv_data_used, "field 'mTvDataUsed'", TextView.class);
    target.mTvDataUsedUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_used_unit, "field 'mTvDataUsedUnit'", TextView.class);
    target.mTvDataTodayUsed = Utils.findRequiredViewAsType(source, R.id.tv_data_today_used, "field 'mTvDataTodayUsed'", TextView.class);
    target.mTvDataTodayUsedUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_today_used_unit, "field 'mTvDataTodayUsedUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataPlanFragment target = this.target;
    // Rejects a second unbind call; the local copy lets the fields be cleared after this.target is
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewMainList = null;
    target.mTvDataUsedLabel = null;
    target.mTvDataUsed = null;
    target.mTvDataUsedUnit = null;
    target.mTvDataTodayUsed = null;
    target.mTvDataTodayUsedUnit = null;
  }
}
