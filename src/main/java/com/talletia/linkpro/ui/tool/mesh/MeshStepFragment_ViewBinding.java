/*
 * Binds MeshStepFragment's start button and three tip image views from a root view, and clears
 * those fields again on unbind.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class MeshStepFragment_ViewBinding implements Unbinder {
    private MeshStepFragment target;

    /**
     * Each lookup requires the view to exist with the given type. ButterKnife throws
     * IllegalStateException otherwise, naming the field in the message.
     */
    @UiThread
    public MeshStepFragment_ViewBinding(MeshStepFragment target, View source) {
        this.target = target;

        target.mStartMesh = Utils.findRequiredViewAsType(source,R.id.start_mesh_btn,
                "field 'mStartMesh'", Button.class);
        target.mImgMeshTip1 = Utils.findRequiredViewAsType(source, R.id.imageView_mesh_tip1,
                "field 'mImgMeshTip1'", ImageView.class);
        target.mImgMeshTip2 = Utils.findRequiredViewAsType(source, R.id.imageView_mesh_tip2,
                "field 'mImgMeshTip2'", ImageView.class);
        target.mImgMeshTip3 = Utils.findRequiredViewAsType(source, R.id.imageView_mesh_tip3,
                "field 'mImgMeshTip3'", ImageView.class);

    }

  /**
   * Can run only once. target is cleared first, so a second call throws, and then each bound field
   * is set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
      MeshStepFragment source = target;
      if (source == null) {
          throw new IllegalStateException("Bindings already cleared.");
      }
      target = null;

      source.mStartMesh = null;
      source.mImgMeshTip1 = null;
      source.mImgMeshTip2 = null;
      source.mImgMeshTip3 = null;
  }
}
