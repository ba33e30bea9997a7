/*
 * Gives typed access to the dialog_manual_set_wifi layout: a LinearLayout root holding a
 * description TextView and two TextViews named cancel and ok. Callers get an instance from
 * inflate, or from bind on an existing tree. Both paths end in bind, which resolves all three
 * children before it builds the holder.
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

public final class DialogManualSetWifiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView dialogDesc;

  @NonNull
  public final TextView ok;

  public DialogManualSetWifiBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView dialogDesc, @NonNull TextView ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogDesc = dialogDesc;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManualSetWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManualSetWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so it only supplies layout params to the root. When
    // attachToParent is true the next line adds the view, and a null parent then throws.
    View root = inflater.inflate(R.layout.dialog_manual_set_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManualSetWifiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, dialog_desc, ok. The first one that returns null breaks out
    // with id still set to it, so the later ids are not checked.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_desc;
      TextView dialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogDesc == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new DialogManualSetWifiBinding((LinearLayout) rootView, cancel, dialogDesc, ok);
    }
    // getResourceName turns the failing int id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
