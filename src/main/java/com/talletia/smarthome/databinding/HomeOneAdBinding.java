/*
 * Binds the home_one_ad layout: inflate creates it and passes the root to bind, which requires one
 * image child with the id ad_image. The ConstraintLayout root is exposed twice, as rootView and as
 * widgetOneAd, and a missing image stops binding with an error that names its id.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.RoundImageViewUtil;

public final class HomeOneAdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundImageViewUtil adImage;

  @NonNull
  public final ConstraintLayout widgetOneAd;

  public HomeOneAdBinding(@NonNull ConstraintLayout rootView, @NonNull RoundImageViewUtil adImage,
      @NonNull ConstraintLayout widgetOneAd) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.widgetOneAd = widgetOneAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOneAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOneAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; attaching with a null
    // parent throws.
    View root = inflater.inflate(R.layout.home_one_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOneAdBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break skips the return and reaches the throw with id still set to
    // ad_image.
    missingId: {
      id = R.id.ad_image;
      RoundImageViewUtil adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      // The root itself is this widget, cast rather than looked up; a non-ConstraintLayout root
      // throws ClassCastException.
      ConstraintLayout widgetOneAd = (ConstraintLayout) rootView;

      return new HomeOneAdBinding((ConstraintLayout) rootView, adImage, widgetOneAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
