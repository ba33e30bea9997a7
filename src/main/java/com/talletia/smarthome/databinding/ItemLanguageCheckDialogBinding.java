/*
 * Binds the item_language_check_dialog layout, which has the same shape as the non-dialog item: a
 * RelativeLayout root with a RadioButton and a TextView. The inflate overloads create the tree and
 * pass it to bind. bind resolves the two child ids in order and builds the binding only if both
 * exist. Otherwise it reports the missing id through a NullPointerException.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemLanguageCheckDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RadioButton btn;

  @NonNull
  public final TextView lan;

  public ItemLanguageCheckDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton btn, @NonNull TextView lan) {
    this.rootView = rootView;
    this.btn = btn;
    this.lan = lan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageCheckDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps whatever layout params
    // inflation gives it alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageCheckDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent. Attaching
    // is done separately below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_language_check_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageCheckDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // btn is checked before lan, so if both are missing the message names btn.
      id = R.id.btn;
      RadioButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.lan;
      TextView lan = ViewBindings.findChildViewById(rootView, id);
      if (lan == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new ItemLanguageCheckDialogBinding((RelativeLayout) rootView, btn, lan);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
