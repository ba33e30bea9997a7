/*
 * Wraps the other_platform_tips layout so callers reach its five child views through typed final
 * fields instead of repeated lookups. Both inflate overloads build the view tree and then pass its
 * root to bind, which finds each child by ID and fills the constructor; getRoot returns that same
 * root LinearLayout. Because construction only happens after every lookup succeeds, each field of
 * a built instance is non-null, and a layout missing one of the views throws instead of returning
 * a partly filled binding.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherPlatformTipsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView ivOtherPlatformIcon;

  @NonNull
  public final Button tvBind;

  @NonNull
  public final TextView tvOtherPlatformName;

  @NonNull
  public final TextView tvSupportRange;

  public OtherPlatformTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull ImageView ivOtherPlatformIcon, @NonNull Button tvBind,
      @NonNull TextView tvOtherPlatformName, @NonNull TextView tvSupportRange) {
    this.rootView = rootView;
    this.hint = hint;
    this.ivOtherPlatformIcon = ivOtherPlatformIcon;
    this.tvBind = tvBind;
    this.tvOtherPlatformName = tvOtherPlatformName;
    this.tvSupportRange = tvSupportRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout params are not resolved against any container
    // and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here: with attach set to true the inflater would return the parent,
    // so bind would search the wrong view; adding the view by hand afterwards keeps the layout's
    // own root in hand.
    View root = inflater.inflate(R.layout.other_platform_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformTipsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor, and id still holds the
    // last ID tried, so the exception below names exactly the first child that was absent.
    missingId: {
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.iv_other_platform_icon;
      ImageView ivOtherPlatformIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherPlatformIcon == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      Button tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tv_other_platform_name;
      TextView tvOtherPlatformName = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPlatformName == null) {
        break missingId;
      }

      id = R.id.tv_support_range;
      TextView tvSupportRange = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportRange == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new OtherPlatformTipsBinding((LinearLayout) rootView, hint, ivOtherPlatformIcon,
          tvBind, tvOtherPlatformName, tvSupportRange);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
