/*
 * Binds the view_empty_message_center layout to typed fields: a RelativeLayout root with an icon
 * image and two texts, msg1 and msg2. inflate produces the layout and hands the root to bind,
 * which finds each child by ID in the order icon, msg1, msg2, throwing a NullPointerException that
 * names the first missing ID, so a built instance holds no null view.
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

public final class ViewEmptyMessageCenterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView msg1;

  @NonNull
  public final TextView msg2;

  public ViewEmptyMessageCenterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView msg1, @NonNull TextView msg2) {
    this.rootView = rootView;
    this.icon = icon;
    this.msg1 = msg1;
    this.msg2 = msg2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here leaves attaching to the explicit addView below, which fails on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_empty_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyMessageCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.msg1;
      TextView msg1 = ViewBindings.findChildViewById(rootView, id);
      if (msg1 == null) {
        break missingId;
      }

      id = R.id.msg2;
      TextView msg2 = ViewBindings.findChildViewById(rootView, id);
      if (msg2 == null) {
        break missingId;
      }

      // Cast after all lookups; a root other than RelativeLayout throws ClassCastException rather
      // than the missing-view exception.
      return new ViewEmptyMessageCenterBinding((RelativeLayout) rootView, icon, msg1, msg2);
    }
    // Example: a missing msg2 yields a message ending in :id/msg2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
