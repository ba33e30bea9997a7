/*
 * Binds the show_config_device_dialog_view layout, whose RelativeLayout root holds a config
 * button, a device name text and a device picture. The inflate overloads inflate the layout and
 * delegate to bind, which resolves the three children by ID and wraps them with the root. If any
 * child is absent, bind throws a NullPointerException naming the first ID not found, so a binding
 * returned by bind has every field set.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ShowConfigDeviceDialogViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button deviceConfig;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView devicePic;

  /**
   * Public and unchecked, so code that builds one directly instead of through bind must supply
   * non-null views itself.
   */
  public ShowConfigDeviceDialogViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button deviceConfig, @NonNull TextView deviceName, @NonNull ImageView devicePic) {
    this.rootView = rootView;
    this.deviceConfig = deviceConfig;
    this.deviceName = deviceName;
    this.devicePic = devicePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowConfigDeviceDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowConfigDeviceDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.show_config_device_dialog_view, parent, false);
    if (attachToParent) {
      // With a null parent this call would throw, so attachToParent true requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowConfigDeviceDialogViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.device_config;
      Button deviceConfig = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfig == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_pic;
      ImageView devicePic = ViewBindings.findChildViewById(rootView, id);
      if (devicePic == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ShowConfigDeviceDialogViewBinding((RelativeLayout) rootView, deviceConfig,
          deviceName, devicePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
