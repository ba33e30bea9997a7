/*
 * Binds the other_platform_support_range layout, a LinearLayout root holding four children: a hint
 * TextView, a loading LinearLayout, a loading_hint TextView and a tv_device_list TextView. As in
 * the other bindings, inflate turns the layout into a view tree, and bind resolves the four
 * children in order. The binding is built only when all four are present.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherPlatformSupportRangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * R.id.hint is also bound in the device list binding; lookups stay inside the root given to
   * bind, so the two layouts do not collide.
   */
  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final TextView tvDeviceList;

  public OtherPlatformSupportRangeBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull LinearLayout loading, @NonNull TextView loadingHint,
      @NonNull TextView tvDeviceList) {
    this.rootView = rootView;
    this.hint = hint;
    this.loading = loading;
    this.loadingHint = loadingHint;
    this.tvDeviceList = tvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformSupportRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformSupportRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives this layout's root; the addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.other_platform_support_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformSupportRangeBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is hint, loading, loading_hint, tv_device_list. For example, a root with
    // hint and loading but no loading_hint leaves id at R.id.loading_hint, the message names it,
    // and tv_device_list is never searched.
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      id = R.id.tv_device_list;
      TextView tvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new OtherPlatformSupportRangeBinding((LinearLayout) rootView, hint, loading,
          loadingHint, tvDeviceList);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to the root's
    // resources, which would replace the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
