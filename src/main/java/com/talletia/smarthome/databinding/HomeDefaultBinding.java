/*
 * Binds the home_default layout, whose only bound view is its ConstraintLayout root, exposed both
 * as rootView and as widgetDefault. With no children to look up, bind only checks its argument for
 * null and casts it.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class HomeDefaultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout widgetDefault;

  public HomeDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout widgetDefault) {
    this.rootView = rootView;
    this.widgetDefault = widgetDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDefaultBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would be stored silently; the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same ConstraintLayout; a root of another type fails here with
    // ClassCastException.
    ConstraintLayout widgetDefault = (ConstraintLayout) rootView;

    return new HomeDefaultBinding((ConstraintLayout) rootView, widgetDefault);
  }
}
