/*
 * Provides typed views for the mine_item_no_icon layout. bind checks only new_version, next and
 * title beneath the top view, then casts that top view to RelativeLayout. inflate and bind are the
 * two entry points, and both end in the constructor, which stores the views without further
 * checks.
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

public final class MineItemNoIconBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView newVersion;

  @NonNull
  public final ImageView next;

  @NonNull
  public final TextView title;

  public MineItemNoIconBinding(@NonNull RelativeLayout root, @NonNull ImageView newVersion,
      @NonNull ImageView next, @NonNull TextView title) {
    this.root = root;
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
  public static MineItemNoIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned top view is detached and gets no LayoutParams
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemNoIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mine_item_no_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemNoIconBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // No icon lookup is made, so a layout that does contain an icon view still binds; extra
      // children are ignored.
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

      return new MineItemNoIconBinding((RelativeLayout) rootView, newVersion, next, title);
    }
    // Only reached through a break, with id naming the first of the three lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
