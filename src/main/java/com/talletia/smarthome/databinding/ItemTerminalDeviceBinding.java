/*
 * Wraps the inflated terminal-device item layout and holds direct references to its remove button
 * and three text views, so callers skip repeated view lookups. Either inflate overload inflates
 * the layout and hands the root to bind, which looks up each required child in a fixed order and
 * stops at the first absent one; a binding is built only once all four are found.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemTerminalDeviceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final TextView tvLoginTime;

  @NonNull
  public final TextView tvTerminalName;

  @NonNull
  public final TextView tvTerminalPosition;

  public ItemTerminalDeviceBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button btnRemove, @NonNull TextView tvLoginTime, @NonNull TextView tvTerminalName,
      @NonNull TextView tvTerminalPosition) {
    this.rootLayout = rootLayout;
    this.btnRemove = btnRemove;
    this.tvLoginTime = tvLoginTime;
    this.tvTerminalName = tvTerminalName;
    this.tvTerminalPosition = tvTerminalPosition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTerminalDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTerminalDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item view itself rather than the
    // parent, which bind needs as its root; the parent still supplies layout params, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.item_terminal_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTerminalDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the return, while id still holds the
    // id that was not found.
    missingId: {
      id = R.id.btn_remove;
      Button btnRemove = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.tv_login_time;
      TextView tvLoginTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTime == null) {
        break missingId;
      }

      id = R.id.tv_terminal_name;
      TextView tvTerminalName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalName == null) {
        break missingId;
      }

      id = R.id.tv_terminal_position;
      TextView tvTerminalPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalPosition == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root is another type fails here with
      // a ClassCastException.
      return new ItemTerminalDeviceBinding((RelativeLayout) rootView, btnRemove, tvLoginTime,
          tvTerminalName, tvTerminalPosition);
    }
    // If tv_login_time were absent, id equals R.id.tv_login_time and the message names that
    // resource; only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
