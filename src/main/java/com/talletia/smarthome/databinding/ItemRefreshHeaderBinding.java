/*
 * Wraps the item_refresh_header layout, whose LinearLayout root contains a single included layout
 * exposed as a nested ItemAddLayoutBinding rather than as a plain view. inflate delegates to bind.
 * bind finds the include's root by id and hands it to ItemAddLayoutBinding.bind, so that binding's
 * own checks also run during this call.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemRefreshHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemAddLayoutBinding addDeviceLayout;

  public ItemRefreshHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ItemAddLayoutBinding addDeviceLayout) {
    this.rootView = rootView;
    this.addDeviceLayout = addDeviceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent, so the root gets no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. addView below does it, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_device_layout;
      // The include is looked up as a plain View because only its id is known here. Its typed
      // children are resolved by the nested bind on the next step.
      View addDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and leaves this method
      // unchanged, so a failure inside the included layout does not produce this class's
      // missing-id message.
      ItemAddLayoutBinding binding_addDeviceLayout = ItemAddLayoutBinding.bind(addDeviceLayout);

      return new ItemRefreshHeaderBinding((LinearLayout) rootView, binding_addDeviceLayout);
    }
    // Only the add_device_layout lookup can break to this point, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
