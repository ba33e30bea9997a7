/*
 * Binds the manual_add_product_group_header layout, whose root is a single TextView with no
 * children to look up. bind only checks for null and casts the root, so rootView and
 * groupHeaderTitle end up as the same object.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talletia.smarthome.R;

public final class ManualAddProductGroupHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView groupHeaderTitle;

  public ManualAddProductGroupHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView groupHeaderTitle) {
    this.rootView = rootView;
    this.groupHeaderTitle = groupHeaderTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualAddProductGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualAddProductGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manual_add_product_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualAddProductGroupHeaderBinding bind(@NonNull View rootView) {
    // With no child IDs to search, this explicit check is the only guard against a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a TextView; any TextView is accepted,
    // whatever its ID.
    TextView groupHeaderTitle = (TextView) rootView;

    // The same reference fills both parameters, so changing groupHeaderTitle changes the root.
    return new ManualAddProductGroupHeaderBinding(groupHeaderTitle, groupHeaderTitle);
  }
}
