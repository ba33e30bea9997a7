/*
 * Looks up the settings RecyclerView in the given root view and stores it in the fragment's field,
 * then clears that field on unbind so the fragment stops holding the view.
 */
package com.talletia.linkpro.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SetttingFragment_ViewBinding implements Unbinder {
  private SetttingFragment target;

  @UiThread
  public SetttingFragment_ViewBinding(SetttingFragment target, View source) {
    this.target = target;

    target.mSetRecycler = Utils.findRequiredViewAsType(source, R.id.set_recycler, "field 'mSetRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetttingFragment target = this.target;
    // A second unbind call throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetRecycler = null;
  }
}
