/*
 * Gives typed access to privacy_shop_layout: two LinearLayout sections and three shop TextViews
 * under a LinearLayout root. inflate creates the tree without first attaching it. bind then looks
 * the five children up in order, and a holder exists only when all five are found.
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

public final class PrivacyShopLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout changed;

  @NonNull
  public final LinearLayout noChange;

  @NonNull
  public final TextView shopDownContext;

  @NonNull
  public final TextView shopLink1;

  @NonNull
  public final TextView shopLink2;

  public PrivacyShopLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout changed,
      @NonNull LinearLayout noChange, @NonNull TextView shopDownContext,
      @NonNull TextView shopLink1, @NonNull TextView shopLink2) {
    this.rootView = rootView;
    this.changed = changed;
    this.noChange = noChange;
    this.shopDownContext = shopDownContext;
    this.shopLink1 = shopLink1;
    this.shopLink2 = shopLink2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyShopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyShopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout's root rather than the parent; attaching is
    // done afterwards by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.privacy_shop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyShopLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order changed, no_change, shop_downContext, shop_link_1, shop_link_2, and
    // only the first absent view is reported; for example, if both shop links are missing, the
    // message names shop_link_1.
    missingId: {
      id = R.id.changed;
      LinearLayout changed = ViewBindings.findChildViewById(rootView, id);
      if (changed == null) {
        break missingId;
      }

      id = R.id.no_change;
      LinearLayout noChange = ViewBindings.findChildViewById(rootView, id);
      if (noChange == null) {
        break missingId;
      }

      id = R.id.shop_downContext;
      TextView shopDownContext = ViewBindings.findChildViewById(rootView, id);
      if (shopDownContext == null) {
        break missingId;
      }

      id = R.id.shop_link_1;
      TextView shopLink1 = ViewBindings.findChildViewById(rootView, id);
      if (shopLink1 == null) {
        break missingId;
      }

      id = R.id.shop_link_2;
      TextView shopLink2 = ViewBindings.findChildViewById(rootView, id);
      if (shopLink2 == null) {
        break missingId;
      }

      // Every child was found; the cast still requires the root passed to bind to be a
      // LinearLayout.
      return new PrivacyShopLayoutBinding((LinearLayout) rootView, changed, noChange,
          shopDownContext, shopLink1, shopLink2);
    }
    // getResourceName expands the failing id into package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
