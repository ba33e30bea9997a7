/*
 * Binds the fragment's RecyclerView field to the view with id recycler_view_main_list in the given
 * root and nulls it again on unbind. findRequiredViewAsType fails if that view is missing or of
 * another type; unbind clears target, so a second call throws IllegalStateException.
 */
package com.talletia.linkpro.ui.dataplan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DataPlanFragmentMonth_ViewBinding implements Unbinder {
  private DataPlanFragmentMonth target;

  @UiThread
  public DataPlanFragmentMonth_ViewBinding(DataPlanFragmentMonth target, View source) {
    this.target = target;

    target.mRecyclerViewMainList = Utils.findRequiredViewAsType(source, R.id.recycler_view_main_list, "field 'mRecyclerViewMainList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataPlanFragmentMonth target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewMainList = null;
  }
}
