/*
 * Gives typed access to the item_message_detail_new layout, whose RelativeLayout root holds a
 * CheckBox, two TextViews and an ImageView. inflate builds the layout and hands the root to bind.
 * bind resolves the four children by id in a fixed order and either returns a fully filled
 * instance or throws naming the first missing id. The fields are final, so one instance always
 * points at one inflated tree.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemMessageDetailNewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as the platform CheckBox, so the element with id btnCheck must be a CheckBox or
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final CheckBox btnCheck;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView title;

  public ItemMessageDetailNewBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox btnCheck, @NonNull TextView content, @NonNull ImageView next,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.content = content;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams; attachment is done
    // separately so bind always sees the layout root.
    View root = inflater.inflate(R.layout.item_message_detail_new, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageDetailNewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order btnCheck, content, next, title decides which id is reported: with content and
      // title both missing, the exception names content.
      id = R.id.btnCheck;
      CheckBox btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws after all four lookups have
      // succeeded.
      return new ItemMessageDetailNewBinding((RelativeLayout) rootView, btnCheck, content, next,
          title);
    }
    // The id left over from the failed lookup becomes its package:type/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
