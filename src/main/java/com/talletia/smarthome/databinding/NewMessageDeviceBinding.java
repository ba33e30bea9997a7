/*
 * Binds the new_message_device layout: a RecyclerView for device messages and an included
 * empty-state layout, which is wrapped in a ViewEmptyMessageCenterBinding. bind finds both by id
 * under the top view and binds the included one. It exposes that one as a nested binding rather
 * than a plain view, so callers reach its contents through expandListEmpty.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class NewMessageDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView deviceMsgList;

  /**
   * Built by bind from the view found under the expand_list_empty id.
   */
  @NonNull
  public final ViewEmptyMessageCenterBinding expandListEmpty;

  public NewMessageDeviceBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView deviceMsgList,
      @NonNull ViewEmptyMessageCenterBinding expandListEmpty) {
    this.root = root;
    this.deviceMsgList = deviceMsgList;
    this.expandListEmpty = expandListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewMessageDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_message_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.device_msg_list;
      RecyclerView deviceMsgList = ViewBindings.findChildViewById(rootView, id);
      if (deviceMsgList == null) {
        break missingId;
      }

      id = R.id.expand_list_empty;
      // Looked up as a plain View; only the include's presence is checked here, and the result is
      // then passed to ViewEmptyMessageCenterBinding.bind.
      View expandListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (expandListEmpty == null) {
        break missingId;
      }
      // Any exception raised by this nested bind propagates out unchanged, without passing through
      // the missingId report below.
      ViewEmptyMessageCenterBinding binding_expandListEmpty = ViewEmptyMessageCenterBinding.bind(expandListEmpty);

      return new NewMessageDeviceBinding((LinearLayout) rootView, deviceMsgList,
          binding_expandListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
