/*
 * Wraps the item_large_card_placeholder layout, whose ConstraintLayout root has no child views
 * bound. Both rootView and cameraView refer to that same root. inflate builds the view and passes
 * it to bind, which only casts the root, so no missing-id error can occur.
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

public final class ItemLargeCardPlaceholderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout cameraView;

  public ItemLargeCardPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLargeCardPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLargeCardPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself. A non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_large_card_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLargeCardPlaceholderBinding bind(@NonNull View rootView) {
    // An explicit check that throws NullPointerException with the message "rootView" when null is
    // passed despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    ConstraintLayout cameraView = (ConstraintLayout) rootView;

    return new ItemLargeCardPlaceholderBinding((ConstraintLayout) rootView, cameraView);
  }
}
