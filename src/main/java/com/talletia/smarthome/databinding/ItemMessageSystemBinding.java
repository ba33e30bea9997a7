/*
 * Gives typed access to the item_message_system layout, a LinearLayout root with nine required
 * descendants. These are three TextViews read as buttons or labels, an AppCompatCheckBox, an icon,
 * two text fields and two nested LinearLayouts. inflate builds the layout and calls bind. bind
 * resolves each child in a fixed order, stops at the first missing one and throws with its
 * resource name. Otherwise it returns an instance whose final fields all point into that one tree.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemMessageSystemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * btnAccept and btnRefuse are declared as TextView, so the layout may use any TextView subclass
   * for them.
   */
  @NonNull
  public final TextView btnAccept;

  /**
   * Declared as AppCompatCheckBox rather than the platform CheckBox, so the btnCheck element in
   * this layout must be an AppCompatCheckBox or subclass.
   */
  @NonNull
  public final AppCompatCheckBox btnCheck;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout operationLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  public ItemMessageSystemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAccept,
      @NonNull AppCompatCheckBox btnCheck, @NonNull TextView btnRefuse, @NonNull TextView content,
      @NonNull ImageView icon, @NonNull LinearLayout layout,
      @NonNull LinearLayout operationLayout, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCheck = btnCheck;
    this.btnRefuse = btnRefuse;
    this.content = content;
    this.icon = icon;
    this.layout = layout;
    this.operationLayout = operationLayout;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams without attachment, so the value passed to bind is the
    // layout root itself.
    View root = inflater.inflate(R.layout.item_message_system, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageSystemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order btnAccept, btnCheck, btnRefuse, content, icon, layout,
      // operationLayout, time, title; with btnRefuse and time both missing, the exception names
      // btnRefuse.
      id = R.id.btnAccept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCheck;
      AppCompatCheckBox btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btnRefuse;
      TextView btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      // The local is named layout2, but it is passed into the constructor position that fills the
      // layout field.
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.operationLayout;
      LinearLayout operationLayout = ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemMessageSystemBinding((LinearLayout) rootView, btnAccept, btnCheck, btnRefuse,
          content, icon, layout2, operationLayout, time, title);
    }
    // The id from the failed lookup becomes its package:type/entry name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
