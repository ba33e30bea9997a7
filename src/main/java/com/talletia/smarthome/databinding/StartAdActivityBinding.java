/*
 * Binds the start_ad_activity layout: a skip text view and an ad image view under a RelativeLayout
 * root. inflate creates the layout and passes it to bind, which finds bt_skip and then
 * iv_start_ad, stopping at the first that is absent and throwing with its resource name.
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

public final class StartAdActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as a TextView, matching the type bind assigns its lookup to.
   */
  @NonNull
  public final TextView btSkip;

  @NonNull
  public final ImageView ivStartAd;

  public StartAdActivityBinding(@NonNull RelativeLayout rootView, @NonNull TextView btSkip,
      @NonNull ImageView ivStartAd) {
    this.rootView = rootView;
    this.btSkip = btSkip;
    this.ivStartAd = ivStartAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartAdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartAdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the root is added to parent only by the explicit call below
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.start_ad_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartAdActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_skip;
      TextView btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.iv_start_ad;
      ImageView ivStartAd = ViewBindings.findChildViewById(rootView, id);
      if (ivStartAd == null) {
        break missingId;
      }

      // Both children were found; the root is cast to RelativeLayout, so a root of another type
      // fails here.
      return new StartAdActivityBinding((RelativeLayout) rootView, btSkip, ivStartAd);
    }
    // id names the lookup that failed, for example R.id.iv_start_ad when only the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
