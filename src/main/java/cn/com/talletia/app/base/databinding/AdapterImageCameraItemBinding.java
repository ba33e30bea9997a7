/*
 * Wraps the adapter_image_camera_item layout, whose RelativeLayout root is its only bound view;
 * inflate parses the layout and passes the root to bind, which casts it and builds the instance
 * without any child lookup.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.talletia.app.base.R;

public final class AdapterImageCameraItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and stores it in both fields.
   */
  @NonNull
  public final RelativeLayout camera;

  public AdapterImageCameraItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout camera) {
    this.rootView = rootView;
    this.camera = camera;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterImageCameraItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterImageCameraItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent layout params apply; addView then
    // attaches only when asked.
    View root = inflater.inflate(R.layout.adapter_image_camera_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterImageCameraItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below silently, since casting null does
    // not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout camera = (RelativeLayout) rootView;

    return new AdapterImageCameraItemBinding((RelativeLayout) rootView, camera);
  }
}
