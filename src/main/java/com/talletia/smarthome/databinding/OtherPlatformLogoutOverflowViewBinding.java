/*
 * Binds the other_platform_logout_overflow_view layout, a LinearLayout root holding two TextView
 * children, tv_quit_account and tv_term_of_service. inflate builds the layout and passes it to
 * bind. bind resolves both children and constructs the binding, or throws a NullPointerException
 * naming whichever child is missing first.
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

public final class OtherPlatformLogoutOverflowViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvQuitAccount;

  @NonNull
  public final TextView tvTermOfService;

  public OtherPlatformLogoutOverflowViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQuitAccount, @NonNull TextView tvTermOfService) {
    this.rootView = rootView;
    this.tvQuitAccount = tvQuitAccount;
    this.tvTermOfService = tvTermOfService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformLogoutOverflowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformLogoutOverflowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the binding wraps the layout root whether or not
    // a parent is given; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.other_platform_logout_overflow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformLogoutOverflowViewBinding bind(@NonNull View rootView) {
    int id;
    // tv_quit_account is checked before tv_term_of_service, so if both are absent the message
    // names tv_quit_account.
    missingId: {
      id = R.id.tv_quit_account;
      TextView tvQuitAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvQuitAccount == null) {
        break missingId;
      }

      id = R.id.tv_term_of_service;
      TextView tvTermOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvTermOfService == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new OtherPlatformLogoutOverflowViewBinding((LinearLayout) rootView, tvQuitAccount,
          tvTermOfService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
