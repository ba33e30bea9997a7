/*
 * Wraps the permission_loginhelp layout, whose only required child is the contact text view.
 * inflate builds the tree detached, optionally adds it to the parent, and hands its root to bind,
 * which finds contact by ID and builds the binding; if it is absent, bind throws with the resource
 * name of the missing view.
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

public final class PermissionLoginhelpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView contact;

  /**
   * Both references are stored as given, and getRoot returns the first one.
   */
  public PermissionLoginhelpBinding(@NonNull LinearLayout rootView, @NonNull TextView contact) {
    this.rootView = rootView;
    this.contact = contact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionLoginhelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionLoginhelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the layout root as the return value; attaching here would return
    // the parent instead.
    View root = inflater.inflate(R.layout.permission_loginhelp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionLoginhelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout or this cast fails.
      return new PermissionLoginhelpBinding((LinearLayout) rootView, contact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
