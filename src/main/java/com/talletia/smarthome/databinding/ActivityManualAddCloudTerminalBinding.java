/*
 * Holds typed references to the manual cloud-terminal entry layout: an input field, a clear icon,
 * an error text and a bind button. inflate builds the tree and passes the root to bind. bind looks
 * up the four required children in order and throws a NullPointerException naming the first one
 * absent. Otherwise it constructs the binding with the root cast to LinearLayout.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityManualAddCloudTerminalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button bindBtn;

  @NonNull
  public final EditText inputCid;

  @NonNull
  public final ImageView snBtnClear;

  @NonNull
  public final TextView snErrorMsg;

  /**
   * Fields are stored exactly as passed. bind must supply them in this parameter order, and all
   * fields stay fixed afterwards because they are final.
   */
  public ActivityManualAddCloudTerminalBinding(@NonNull LinearLayout rootView,
      @NonNull Button bindBtn, @NonNull EditText inputCid, @NonNull ImageView snBtnClear,
      @NonNull TextView snErrorMsg) {
    this.rootView = rootView;
    this.bindBtn = bindBtn;
    this.inputCid = inputCid;
    this.snBtnClear = snBtnClear;
    this.snErrorMsg = snErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualAddCloudTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualAddCloudTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent. A true
    // attachToParent requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_manual_add_cloud_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualAddCloudTerminalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break jumps straight to the resource-name lookup after this block, skipping the return.
    missingId: {
      id = R.id.bind_btn;
      Button bindBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindBtn == null) {
        break missingId;
      }

      id = R.id.input_cid;
      EditText inputCid = ViewBindings.findChildViewById(rootView, id);
      if (inputCid == null) {
        break missingId;
      }

      id = R.id.sn_btn_clear;
      ImageView snBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (snBtnClear == null) {
        break missingId;
      }

      id = R.id.sn_error_msg;
      TextView snErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (snErrorMsg == null) {
        break missingId;
      }

      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityManualAddCloudTerminalBinding((LinearLayout) rootView, bindBtn, inputCid,
          snBtnClear, snErrorMsg);
    }
    // id holds the id of the first failed lookup. For example, if bind_btn and input_cid are both
    // present but sn_btn_clear is not, the message names sn_btn_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
