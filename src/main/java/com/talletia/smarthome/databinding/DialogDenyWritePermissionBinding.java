/*
 * Exposes the cancel and ok text views of the dialog_deny_write_permission layout as typed final
 * fields. inflate creates the layout and passes its root to bind. bind searches for cancel and
 * then ok by id, and either returns the binding or throws a NullPointerException naming the first
 * view it cannot find.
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

public final class DialogDenyWritePermissionBinding implements ViewBinding {
  /**
   * Root of the layout, cast by bind, so it must stay a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  public DialogDenyWritePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDenyWritePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Called without a parent, so the root receives no container layout params and remains
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDenyWritePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the layout root as the returned view, with a supplied parent used only
    // for layout params; attaching with attachToParent true requires that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_deny_write_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDenyWritePermissionBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      // A missing cancel ends the search before ok is looked up, so only cancel is reported.
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new DialogDenyWritePermissionBinding((LinearLayout) rootView, cancel, ok);
    }
    // Resolves the last assigned id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
