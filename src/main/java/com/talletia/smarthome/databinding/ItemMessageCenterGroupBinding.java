/*
 * Gives typed access to the item_message_center_group layout, whose root is a LinearLayout with
 * one required TextView. The inflate overloads build the layout and call bind. bind finds the
 * title by id and throws if it is missing, so a returned instance always holds both views.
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

public final class ItemMessageCenterGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageCenterTitle;

  public ItemMessageCenterGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageCenterTitle) {
    this.rootView = rootView;
    this.messageCenterTitle = messageCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageCenterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCenterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, so bind receives the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.item_message_center_group, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageCenterGroupBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // With a single lookup, this id is the only one the failure message can ever name.
      id = R.id.message_center_title;
      TextView messageCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageCenterTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when the title was
      // found.
      return new ItemMessageCenterGroupBinding((LinearLayout) rootView, messageCenterTitle);
    }
    // getResourceName yields the package:type/entry name of message_center_title for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
