/*
 * Binds the forget_password_layout, whose only bound view is its LinearLayout root. bind does no
 * child lookups, so the one problem it reports is a null rootView. Both inflate overloads pass a
 * newly inflated view to it.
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

public final class ForgetPasswordLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityForgetPassword;

  public ForgetPasswordLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityForgetPassword) {
    this.rootView = rootView;
    this.activityForgetPassword = activityForgetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgetPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment, when requested, happens through addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.forget_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPasswordLayoutBinding bind(@NonNull View rootView) {
    // This check replaces the missing-id path used by bindings with children; the exception
    // carries the parameter name rootView.
    if (rootView == null) {
      NullPointerException npe = new NullPointerException("rootView");
      throw npe;
    }

    // activityForgetPassword and rootView end up as the same view object; a root that is not a
    // LinearLayout throws ClassCastException.
    LinearLayout activityForgetPassword = (LinearLayout) rootView;
    return new ForgetPasswordLayoutBinding((LinearLayout) rootView, activityForgetPassword);
  }
}
