/*
 * Gives typed access to the four children of the mine_item layout: an icon, a new_version image, a
 * next image and a title. inflate creates the layout and hands its top view to bind. bind looks up
 * the children by id and fails with the missing id's resource name if any is absent. The top view
 * must be a RelativeLayout for the cast in bind to succeed.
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

public final class MineItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView newVersion;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView title;

  public MineItemBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
      @NonNull ImageView newVersion, @NonNull ImageView next, @NonNull TextView title) {
    this.root = root;
    this.icon = icon;
    this.newVersion = newVersion;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams here; attaching happens separately below, so
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.new_version;
      ImageView newVersion = ViewBindings.findChildViewById(rootView, id);
      if (newVersion == null) {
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

      // All four lookups succeeded, so the binding holds no null views; a top view that is not a
      // RelativeLayout throws ClassCastException here.
      return new MineItemBinding((RelativeLayout) rootView, icon, newVersion, next, title);
    }
    // For a missing title, id is R.id.title at this point and the message names id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
