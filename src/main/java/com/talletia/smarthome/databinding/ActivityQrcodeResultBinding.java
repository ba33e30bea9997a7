/*
 * Gives typed references to the views of the QR code result layout. inflate builds
 * R.layout.activity_qrcode_result and passes its root to bind. bind finds the button, the title
 * and description text views and the image by id, then builds the instance. If any of them is
 * missing, it throws a NullPointerException naming the first absent id. The root must be a
 * RelativeLayout, but it is cast only in the final constructor call.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

/** ActivityQrcodeResultBinding View binding Java类.*/
public final class ActivityQrcodeResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView resultDesc;

  @NonNull
  public final ImageView resultImg;

  @NonNull
  public final TextView resultTitle;

  public ActivityQrcodeResultBinding(@NonNull RelativeLayout rootView, @NonNull Button okBtn,
      @NonNull TextView resultDesc, @NonNull ImageView resultImg, @NonNull TextView resultTitle) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.resultDesc = resultDesc;
    this.resultImg = resultImg;
    this.resultTitle = resultTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root, which bind needs; attaching is done by
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qrcode_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first lookup; if okBtn is absent, id already holds R.id.okBtn, so the exception below
      // names it.
      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.result_desc;
      TextView resultDesc = ViewBindings.findChildViewById(rootView, id);
      if (resultDesc == null) {
        break missingId;
      }

      id = R.id.result_img;
      ImageView resultImg = ViewBindings.findChildViewById(rootView, id);
      if (resultImg == null) {
        break missingId;
      }

      id = R.id.result_title;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      // All four lookups succeeded at this point; the RelativeLayout cast happens only here, so a
      // root of another type fails with a ClassCastException after every child was found.
      return new ActivityQrcodeResultBinding((RelativeLayout) rootView, okBtn, resultDesc,
          resultImg, resultTitle);
    }
    // Reached only through a break, with id holding the failed id; getResourceName makes the
    // message show the resource name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
