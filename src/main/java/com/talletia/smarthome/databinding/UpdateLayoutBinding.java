/*
 * Collects the three text views of the update_layout layout, for content, size and version, under
 * a LinearLayout root. The inflate overloads inflate the layout and hand its root to bind, which
 * looks up the three children in that order. The first absent child stops the lookup and is named
 * by its resource name in a NullPointerException.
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

public final class UpdateLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final TextView updateSize;

  @NonNull
  public final TextView updateVersion;

  public UpdateLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView updateContent,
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
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate from adding the root, so the add happens once, below, and
    // only when asked.
    View root = inflater.inflate(R.layout.update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the ID of the view that was not found.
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

      // The root is cast, so it must be a LinearLayout.
      return new UpdateLayoutBinding((LinearLayout) rootView, updateContent, updateSize,
          updateVersion);
    }
    // Example: with update_size missing, update_content is found, id is R.id.update_size, and that
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
