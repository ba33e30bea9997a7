/*
 * Binds the fragment's grid and empty image to their views by id when constructed, and fails if
 * either id is missing or has the wrong type. unbind nulls both fields and drops the fragment
 * reference.
 */
package com.talletia.linkpro.ui.userguide;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class SelectPhotoFragment_ViewBinding implements Unbinder {
  private SelectPhotoFragment target;

  @UiThread
  public SelectPhotoFragment_ViewBinding(SelectPhotoFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mEmptyImg = null;
  }
}
