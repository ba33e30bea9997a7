/*
 * Binds the loading indicator layout, an image and a text view inside a LinearLayout root. inflate
 * builds the view and bind looks up the image and then the text, throwing on the first missing
 * one. loadingLayout is not looked up but taken from the root.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingTv;

  public LoadingLayoutBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView loadingImg,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingTv) {
    this.rootLayout = rootLayout;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.loadingTv = loadingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated LinearLayout rather than the parent, which bind requires;
    // addView handles attaching.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Both id lookups share this block; a null result breaks to the throw with id still naming the
    // missing view.
    missingId: {
      id = R.id.loading_img;
      ImageView loadingImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      // The root view doubles as the loading layout
      LinearLayout loadingLayout = (LinearLayout) rootView;

      id = R.id.loading_tv;
      TextView loadingTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      // rootLayout and loadingLayout end up as the same LinearLayout instance, so changing one,
      // such as its visibility, changes the other.
      return new LoadingLayoutBinding((LinearLayout) rootView, loadingImg, loadingLayout, loadingTv);
    }
    // If loading_img is present but loading_tv is absent, id is R.id.loading_tv and the message
    // names loading_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
