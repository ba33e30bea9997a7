/*
 * Binds the item_room_view layout, whose root is a RelativeLayout, to references for its two
 * TextViews, idName and numView. Construction goes through inflate, which delegates to bind, or
 * through bind on an existing view. bind resolves id_name and then numView, and it throws naming
 * the first id it cannot find.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemRoomViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView idName;

  @NonNull
  public final TextView numView;

  public ItemRoomViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView idName,
      @NonNull TextView numView) {
    this.rootView = rootView;
    this.idName = idName;
    this.numView = numView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload inflates without layout params for the root and never attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that attaching happens only through the addView below, and that call
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_room_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomViewBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in field order. When both views are absent, the error names
    // R.id.id_name, because the first break ends the block.
    missingId: {
      id = R.id.id_name;
      TextView idName = ViewBindings.findChildViewById(rootView, id);
      if (idName == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root class throws ClassCastException here
      // instead of the NullPointerException path.
      return new ItemRoomViewBinding((RelativeLayout) rootView, idName, numView);
    }
    // id still holds the value of the lookup that broke out, which is what makes the message
    // specific.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
