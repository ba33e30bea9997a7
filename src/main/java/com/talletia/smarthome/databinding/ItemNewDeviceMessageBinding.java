/*
 * Gives typed access to the item_new_device_message layout, whose root is a FrameLayout with seven
 * required descendants. Each inflate overload builds the layout and calls bind. bind looks up
 * every child by id in a fixed order and throws naming the first missing one. Otherwise it returns
 * an instance with all fields set. The hasNew child is held only as a plain View, so callers can
 * change its generic view properties without a cast.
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

public final class ItemNewDeviceMessageBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it, and bind requires it to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView deviceFamilyInfo;

  @NonNull
  public final TextView deviceName;

  /**
   * Typed as plain View, so any view class in the layout satisfies the has_new lookup.
   */
  @NonNull
  public final View hasNew;

  @NonNull
  public final ImageView icon;

  /**
   * A LinearLayout inside the root, reached only by id lookup, so the root itself is never bound
   * to this field.
   */
  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final TextView time;

  public ItemNewDeviceMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView content,
      @NonNull TextView deviceFamilyInfo, @NonNull TextView deviceName, @NonNull View hasNew,
      @NonNull ImageView icon, @NonNull LinearLayout messageContainer, @NonNull TextView time) {
    this.rootView = rootView;
    this.content = content;
    this.deviceFamilyInfo = deviceFamilyInfo;
    this.deviceName = deviceName;
    this.hasNew = hasNew;
    this.icon = icon;
    this.messageContainer = messageContainer;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewDeviceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewDeviceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; attachment follows separately, so bind always
    // gets the layout root.
    View root = inflater.inflate(R.layout.item_new_device_message, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewDeviceMessageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order content, device_familyInfo, device_name, has_new, icon, message_container, time
      // decides which id is reported; if icon and time are both missing, the message names icon.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.device_familyInfo;
      TextView deviceFamilyInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceFamilyInfo == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.has_new;
      View hasNew = ViewBindings.findChildViewById(rootView, id);
      if (hasNew == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message_container;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the cast fails if the root is not a
      // FrameLayout.
      return new ItemNewDeviceMessageBinding((FrameLayout) rootView, content, deviceFamilyInfo,
          deviceName, hasNew, icon, messageContainer, time);
    }
    // Turns the failed id into its package:type/entry name, for example one ending in id/content
    // when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
