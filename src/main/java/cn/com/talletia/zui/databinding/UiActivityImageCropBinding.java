/*
 * Binds the ui_activity_image_crop layout, whose LinearLayout root holds one CropImageView.
 * inflate produces the root and passes it to bind, which finds the crop view by ID or throws
 * naming that ID.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;
import cn.com.talletia.zui.widgets.imagepicker.view.CropImageView;

public final class UiActivityImageCropBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CropImageView mCropImageView;

  public UiActivityImageCropBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView mCropImageView) {
    this.rootView = rootView;
    this.mCropImageView = mCropImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the check below adds the root to parent only when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityImageCropBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so reaching the throw below means mCropImageView was not found
    // under rootView.
    missingId: {
      id = R.id.mCropImageView;
      // The assignment casts the found view to CropImageView, so a view of another class carrying
      // this ID throws ClassCastException.
      CropImageView mCropImageView = ViewBindings.findChildViewById(rootView, id);
      if (mCropImageView == null) {
        break missingId;
      }

      return new UiActivityImageCropBinding((LinearLayout) rootView, mCropImageView);
    }
    // Converts the ID to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
