/*
 * Holds typed references to the views of the message_settings layout so callers avoid repeated id
 * lookups. inflate builds the layout from R.layout.message_settings and passes its top view to
 * bind. bind finds nine required descendants by id, casts the top view to LinearLayout and hands
 * everything to the constructor. A caller may also call bind directly on a view inflated
 * elsewhere, as long as that view carries every id. The fields are final, so each binding keeps
 * the views it was built with.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.mifavor.widget.SwitchZTE;
import com.talletia.smarthome.R;

public final class MessageSettingsBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the view it is given to LinearLayout, so a layout whose top
   * view has another type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout adSelector;

  @NonNull
  public final SwitchZTE adSwitch;

  @NonNull
  public final LinearLayout llAdSelector;

  @NonNull
  public final ImageView notificationManageNext;

  @NonNull
  public final RelativeLayout notificationManageSelector;

  @NonNull
  public final TextView notificationManageState;

  @NonNull
  public final TextView notificationManageTitle;

  @NonNull
  public final SwitchZTE pushSwitch;

  @NonNull
  public final TextView tvMarketMessagesReceived;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one was
   * found.
   */
  public MessageSettingsBinding(@NonNull LinearLayout root, @NonNull RelativeLayout adSelector,
      @NonNull SwitchZTE adSwitch, @NonNull LinearLayout llAdSelector,
      @NonNull ImageView notificationManageNext,
      @NonNull RelativeLayout notificationManageSelector,
      @NonNull TextView notificationManageState, @NonNull TextView notificationManageTitle,
      @NonNull SwitchZTE pushSwitch, @NonNull TextView tvMarketMessagesReceived) {
    this.root = root;
    this.adSelector = adSelector;
    this.adSwitch = adSwitch;
    this.llAdSelector = llAdSelector;
    this.notificationManageNext = notificationManageNext;
    this.notificationManageSelector = notificationManageSelector;
    this.notificationManageState = notificationManageState;
    this.notificationManageTitle = notificationManageTitle;
    this.pushSwitch = pushSwitch;
    this.tvMarketMessagesReceived = tvMarketMessagesReceived;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot create LayoutParams for the top view, so its layout
    // width and height attributes are dropped until a container assigns its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the top view's LayoutParams
    // from the parent while leaving the attaching to the next step. attachToParent true needs a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.message_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order of these lookups decides which id is named when several are missing: if both
      // ad_selector and push_switch are absent, only ad_selector is reported.
      id = R.id.ad_selector;
      RelativeLayout adSelector = ViewBindings.findChildViewById(rootView, id);
      if (adSelector == null) {
        break missingId;
      }

      id = R.id.ad_switch;
      SwitchZTE adSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adSwitch == null) {
        break missingId;
      }

      id = R.id.ll_ad_selector;
      LinearLayout llAdSelector = ViewBindings.findChildViewById(rootView, id);
      if (llAdSelector == null) {
        break missingId;
      }

      id = R.id.notification_manage_next;
      ImageView notificationManageNext = ViewBindings.findChildViewById(rootView, id);
      if (notificationManageNext == null) {
        break missingId;
      }

      id = R.id.notification_manage_selector;
      RelativeLayout notificationManageSelector = ViewBindings.findChildViewById(rootView, id);
      if (notificationManageSelector == null) {
        break missingId;
      }

      id = R.id.notification_manage_state;
      TextView notificationManageState = ViewBindings.findChildViewById(rootView, id);
      if (notificationManageState == null) {
        break missingId;
      }

      id = R.id.notification_manage_title;
      TextView notificationManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationManageTitle == null) {
        break missingId;
      }

      id = R.id.push_switch;
      SwitchZTE pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.tv_market_messages_received;
      TextView tvMarketMessagesReceived = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketMessagesReceived == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded, so every constructor argument is non-null.
      return new MessageSettingsBinding((LinearLayout) rootView, adSelector, adSwitch,
          llAdSelector, notificationManageNext, notificationManageSelector, notificationManageState,
          notificationManageTitle, pushSwitch, tvMarketMessagesReceived);
    }
    // id still holds the id whose lookup failed, so for a missing ad_switch the message ends in
    // id/ad_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
