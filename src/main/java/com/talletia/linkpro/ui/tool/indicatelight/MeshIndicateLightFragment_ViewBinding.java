/*
 * Binds and clears the five views of MeshIndicateLightFragment. The constructor assigns each field
 * from the source view by id, and unbind sets them all back to null.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshIndicateLightFragment_ViewBinding implements Unbinder {
  private MeshIndicateLightFragment target;

  @UiThread
  public MeshIndicateLightFragment_ViewBinding(MeshIndicateLightFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view has another type, and the
    // message includes the quoted field name.
    target.mTextViewLocation = Utils.findRequiredViewAsType(source, R.id.textView_location, "field 'mTextViewLocation'", TextView.class);
    target.mTextViewMode = Utils.findRequiredViewAsType(source, R.id.textView_mode, "field 'mTextViewMode'", TextView.class);
    target.mRecyclerViewSubDeviceList = Utils.findRequiredViewAsType(source, R.id.recyclerView_sub_device, "field 'mRecyclerViewSubDeviceList'", RecyclerView.class);
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.imageView_icon, "field 'mImageIcon'", ImageView.class);
    target.mMeshCapIndicateLightLayout = Utils.findRequiredViewAsType(source, R.id.mesh_cap_indicate_light_layout, "field 'mMeshCapIndicateLightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshIndicateLightFragment target = this.target;
    // A second unbind throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here until a new binding is made, the fragment's view fields are null.
    target.mTextViewLocation = null;
    target.mTextViewMode = null;
    target.mRecyclerViewSubDeviceList = null;
    target.mImageIcon = null;
    target.mMeshCapIndicateLightLayout = null;
  }
}
