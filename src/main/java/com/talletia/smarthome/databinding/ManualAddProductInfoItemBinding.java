/*
 * Binds the manual_add_product_info_item layout, a FrameLayout root with an ImageView, a
 * LinearLayout and a TextView, to typed fields. Both inflate overloads end in bind, which finds
 * each view by id and either returns the binding or throws, naming the first missing id.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ManualAddProductInfoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout selectBg;

  @NonNull
  public final TextView title;

  public ManualAddProductInfoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout selectBg, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.selectBg = selectBg;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualAddProductInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualAddProductInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // while still returning the new root itself, so the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.manual_add_product_info_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualAddProductInfoItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.select_bg;
      LinearLayout selectBg = ViewBindings.findChildViewById(rootView, id);
      if (selectBg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ManualAddProductInfoItemBinding((FrameLayout) rootView, icon, selectBg, title);
    }
    // For example, a root that holds icon but lacks select_bg is reported with the resource name
    // of select_bg, and title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
