/*
 * Binds the update_layout_home layout, which carries the same three text IDs as update_layout
 * (update_content, update_size, update_version) under a LinearLayout root. inflate inflates the
 * layout and passes it to bind, which resolves the children in that order and wraps them with the
 * root. A missing child raises a NullPointerException carrying the first absent ID's resource
 * name.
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

public final class UpdateLayoutHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final TextView updateSize;

  @NonNull
  public final TextView updateVersion;

  public UpdateLayoutHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView updateContent,
      @NonNull TextView updateSize, @NonNull TextView updateVersion) {
    this.rootView = rootView;
    this.updateContent = updateContent;
    this.updateSize = updateSize;
    this.updateVersion = updateVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateLayoutHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateLayoutHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.update_layout_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateLayoutHomeBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id still set to the ID just searched, skipping the
    // return below.
    missingId: {
      id = R.id.update_content;
      TextView updateContent = ViewBindings.findChildViewById(rootView, id);
      if (updateContent == null) {
        break missingId;
      }

      id = R.id.update_size;
      TextView updateSize = ViewBindings.findChildViewById(rootView, id);
      if (updateSize == null) {
        break missingId;
      }

      id = R.id.update_version;
      TextView updateVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateVersion == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root must be a LinearLayout for this cast.
      return new UpdateLayoutHomeBinding((LinearLayout) rootView, updateContent, updateSize,
          updateVersion);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
