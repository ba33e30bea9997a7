/*
 * Wraps the item_smscode_comp layout, exposing its LinearLayout root, a Button and an EditText
 * through final fields. inflate creates the views and optionally adds the root to a parent before
 * handing it to bind. bind looks up the Button and then the EditText, and it either builds the
 * binding or throws a NullPointerException naming the first missing id.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemSmscodeCompBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button smscodeBtnGetsmscode;

  @NonNull
  public final EditText smscodeEditSmscode;

  public ItemSmscodeCompBinding(@NonNull LinearLayout rootView,
      @NonNull Button smscodeBtnGetsmscode, @NonNull EditText smscodeEditSmscode) {
    this.rootView = rootView;
    this.smscodeBtnGetsmscode = smscodeBtnGetsmscode;
    this.smscodeEditSmscode = smscodeEditSmscode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmscodeCompBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout attributes are not turned into layout params,
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmscodeCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so that the optional attach happens only through
    // addView. addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_smscode_comp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmscodeCompBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so the failure branch reports the view that
    // broke out. When both views are missing, smscode_btn_getsmscode is reported because it is
    // checked first.
    missingId: {
      id = R.id.smscode_btn_getsmscode;
      Button smscodeBtnGetsmscode = ViewBindings.findChildViewById(rootView, id);
      if (smscodeBtnGetsmscode == null) {
        break missingId;
      }

      id = R.id.smscode_edit_smscode;
      EditText smscodeEditSmscode = ViewBindings.findChildViewById(rootView, id);
      if (smscodeEditSmscode == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root. A root of any other type makes bind throw
      // ClassCastException after both lookups succeed.
      return new ItemSmscodeCompBinding((LinearLayout) rootView, smscodeBtnGetsmscode,
          smscodeEditSmscode);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
