/*
 * Exposes the item_rn_check layout as a LinearLayout root plus two RadioButtons and two
 * RelativeLayouts, all held in final fields. The inflate overloads create the view tree,
 * optionally attach it to a parent, and then call bind. bind looks up the four children in the
 * order radio_btn1, radio_btn2, rn_allow, rn_tips, and it either returns a fully populated binding
 * or throws for the first child it cannot find.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ItemRnCheckBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RadioButton radioBtn1;

  @NonNull
  public final RadioButton radioBtn2;

  @NonNull
  public final RelativeLayout rnAllow;

  @NonNull
  public final RelativeLayout rnTips;

  public ItemRnCheckBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioBtn1,
      @NonNull RadioButton radioBtn2, @NonNull RelativeLayout rnAllow,
      @NonNull RelativeLayout rnTips) {
    this.rootView = rootView;
    this.radioBtn1 = radioBtn1;
    this.radioBtn2 = radioBtn2;
    this.rnAllow = rnAllow;
    this.rnTips = rnTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRnCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRnCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view manually gives the same result as
    // letting the inflater attach it. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_rn_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRnCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, and a null result breaks out of the block. For
    // example, if only rn_allow is missing, the two RadioButtons are found, the third lookup
    // breaks, and the message names rn_allow even if rn_tips is also absent.
    missingId: {
      id = R.id.radio_btn1;
      RadioButton radioBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn1 == null) {
        break missingId;
      }

      id = R.id.radio_btn2;
      RadioButton radioBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn2 == null) {
        break missingId;
      }

      id = R.id.rn_allow;
      RelativeLayout rnAllow = ViewBindings.findChildViewById(rootView, id);
      if (rnAllow == null) {
        break missingId;
      }

      id = R.id.rn_tips;
      RelativeLayout rnTips = ViewBindings.findChildViewById(rootView, id);
      if (rnTips == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of another type throws ClassCastException after
      // all four lookups have succeeded.
      return new ItemRnCheckBinding((LinearLayout) rootView, radioBtn1, radioBtn2, rnAllow, rnTips);
    }
    // Converts the numeric id of the failed lookup into its resource name so that the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
