/*
 * Holds typed references to the views of device_info_container: the icon, the model text and the
 * root LinearLayout, which is exposed twice, as rootView and as deviceInfoContainer. bind looks up
 * the two children by id and throws a NullPointerException naming the first one absent; inflate
 * always goes through bind.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class DeviceInfoContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final LinearLayout deviceInfoContainer;

  @NonNull
  public final TextView deviceModel;

  public DeviceInfoContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull LinearLayout deviceInfoContainer,
      @NonNull TextView deviceModel) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceInfoContainer = deviceInfoContainer;
    this.deviceModel = deviceModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the view can be added explicitly; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.device_info_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      // The root itself serves as deviceInfoContainer, so it needs no lookup and cannot be
      // missing, but the cast fails if the root is not a LinearLayout.
      LinearLayout deviceInfoContainer = (LinearLayout) rootView;

      id = R.id.device_model;
      TextView deviceModel = ViewBindings.findChildViewById(rootView, id);
      if (deviceModel == null) {
        break missingId;
      }

      return new DeviceInfoContainerBinding((LinearLayout) rootView, deviceIcon, deviceInfoContainer,
          deviceModel);
    }
    // Reached only when a lookup failed; getResourceName turns that id into its full name, for
    // example one ending in id/device_model when the model text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
