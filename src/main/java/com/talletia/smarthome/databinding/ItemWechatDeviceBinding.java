/*
 * Binds the device item layout and exposes its icon and arrow images plus the name and location
 * text views as fields. inflate creates the view without attaching it and then passes it to bind.
 * bind resolves the four children in the order arrow, icon, location, name, and the constructor
 * runs only when every one is present.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemWechatDeviceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivDeviceArrow;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final TextView tvDeviceLocation;

  @NonNull
  public final TextView tvDeviceName;

  public ItemWechatDeviceBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView ivDeviceArrow, @NonNull ImageView ivDeviceIcon,
      @NonNull TextView tvDeviceLocation, @NonNull TextView tvDeviceName) {
    this.rootLayout = rootLayout;
    this.ivDeviceArrow = ivDeviceArrow;
    this.ivDeviceIcon = ivDeviceIcon;
    this.tvDeviceLocation = tvDeviceLocation;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemWechatDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWechatDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the item root instead of the
    // parent; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.item_wechat_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWechatDeviceBinding bind(@NonNull View rootView) {
    int id;
    // break missingId leaves the block with id set to the lookup that returned null, so control
    // reaches the exception instead of the return.
    missingId: {
      id = R.id.iv_device_arrow;
      ImageView ivDeviceArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceArrow == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_location;
      TextView tvDeviceLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLocation == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root view itself becomes rootLayout and must be a RelativeLayout for this cast to
      // succeed.
      return new ItemWechatDeviceBinding((RelativeLayout) rootView, ivDeviceArrow, ivDeviceIcon,
          tvDeviceLocation, tvDeviceName);
    }
    // For example, a layout lacking both tv_device_location and tv_device_name reports only
    // tv_device_location, because location is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
