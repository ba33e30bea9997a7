/*
 * Wraps a layout whose root LinearLayout is also exposed as addDevice, so both fields hold the
 * same view. The inflate overloads build the view tree and pass it to bind, which checks only for
 * null and then casts the root.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class AddLayoutActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addDevice;

  public AddLayoutActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addDevice) {
    this.rootView = rootView;
    this.addDevice = addDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLayoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent nothing is attached, and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLayoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, so bind always receives the layout root.
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.add_layout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLayoutActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: the root is reused as addDevice. A root that is not a
    // LinearLayout fails with ClassCastException.
    LinearLayout addDevice = (LinearLayout) rootView;

    return new AddLayoutActivityBinding((LinearLayout) rootView, addDevice);
  }
}
