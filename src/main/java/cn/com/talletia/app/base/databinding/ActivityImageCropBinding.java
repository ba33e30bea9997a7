/*
 * Binds the activity_image_crop layout. bind finds the CropImageView and the included top bar by
 * id, wraps the top bar in its own IncludeTopBarBinding, and returns both together with the
 * LinearLayout root. If either child is absent, bind throws a NullPointerException naming that id
 * instead of returning a partial binding.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.app.base.R;
import cn.com.talletia.zui.widgets.imagepicker.view.CropImageView;

public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CropImageView mCropImageView;

  @NonNull
  public final IncludeTopBarBinding topBar;

  public ActivityImageCropBinding(@NonNull LinearLayout rootView,
      @NonNull CropImageView mCropImageView, @NonNull IncludeTopBarBinding topBar) {
    this.rootView = rootView;
    this.mCropImageView = mCropImageView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // mCropImageView is checked before topBar, so when both are missing the message names
    // mCropImageView.
    missingId: {
      id = R.id.mCropImageView;
      CropImageView mCropImageView = ViewBindings.findChildViewById(rootView, id);
      if (mCropImageView == null) {
        break missingId;
      }

      id = R.id.topBar;
      // Fetched as a plain View because it is the root of an included layout; its own children are
      // bound through IncludeTopBarBinding.bind below.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      IncludeTopBarBinding binding_topBar = IncludeTopBarBinding.bind(topBar);

      // The root is cast to LinearLayout only here, after every lookup has succeeded.
      return new ActivityImageCropBinding((LinearLayout) rootView, mCropImageView, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
