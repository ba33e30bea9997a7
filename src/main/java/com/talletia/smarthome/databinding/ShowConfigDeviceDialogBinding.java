/*
 * Collects the views of the show_config_device_dialog layout: a tip text, a device name and
 * picture, a RecyclerView and a LinearLayout panel. The inflate overloads inflate that layout and
 * pass its root to bind, which finds the five children by ID in order and builds the object only
 * when all of them exist. The first absent child ends the lookup and is named in a
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ShowConfigDeviceDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView configTip;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView devicePic;

  @NonNull
  public final RecyclerView multiDeviceView;

  @NonNull
  public final LinearLayout singleDeviceView;

  public ShowConfigDeviceDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView configTip, @NonNull TextView deviceName, @NonNull ImageView devicePic,
      @NonNull RecyclerView multiDeviceView, @NonNull LinearLayout singleDeviceView) {
    this.rootView = rootView;
    this.configTip = configTip;
    this.deviceName = deviceName;
    this.devicePic = devicePic;
    this.multiDeviceView = multiDeviceView;
    this.singleDeviceView = singleDeviceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowConfigDeviceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowConfigDeviceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built for that container, while the actual
    // add is left to the addView call below.
    View root = inflater.inflate(R.layout.show_config_device_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowConfigDeviceDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so the value left after a break is the one that
      // failed.
      id = R.id.config_tip;
      TextView configTip = ViewBindings.findChildViewById(rootView, id);
      if (configTip == null) {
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

      id = R.id.multi_device_view;
      RecyclerView multiDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (multiDeviceView == null) {
        break missingId;
      }

      id = R.id.single_device_view;
      LinearLayout singleDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (singleDeviceView == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new ShowConfigDeviceDialogBinding((LinearLayout) rootView, configTip, deviceName,
          devicePic, multiDeviceView, singleDeviceView);
    }
    // Example: if device_pic is missing, config_tip and device_name are found, id is
    // R.id.device_pic, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
