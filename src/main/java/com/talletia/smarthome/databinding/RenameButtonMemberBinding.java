/*
 * Binds rename_button_member, a LinearLayout holding one Button; inflate builds the tree and bind
 * checks that the button exists before wrapping both.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class RenameButtonMemberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnRelevanceMember;

  public RenameButtonMemberBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRelevanceMember) {
    this.rootView = rootView;
    this.btnRelevanceMember = btnRelevanceMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameButtonMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to take layout params from and is returned
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameButtonMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return this layout's root rather than the parent; the addView
    // below throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.rename_button_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameButtonMemberBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_relevance_member;
      Button btnRelevanceMember = ViewBindings.findChildViewById(rootView, id);
      if (btnRelevanceMember == null) {
        break missingId;
      }

      // The button was found; the cast requires the view given to bind to be a LinearLayout, or
      // ClassCastException is thrown.
      return new RenameButtonMemberBinding((LinearLayout) rootView, btnRelevanceMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
