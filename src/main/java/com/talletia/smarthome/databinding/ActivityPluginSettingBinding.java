/*
 * Gives callers typed, final references to every view of the plugin settings layout, so no view
 * has to be looked up again by id. Either inflate overload builds the tree from
 * R.layout.activity_plugin_setting and passes its root to bind. bind finds each required child by
 * id in a fixed order and hands them all to the constructor. If any child is missing, bind throws
 * a NullPointerException naming that id, so an instance built through bind never holds a null
 * view. Apart from those references, set once, the class keeps no state.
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

/** ActivityPluginSettingBinding View binding Java类.*/
public final class ActivityPluginSettingBinding implements ViewBinding {
  /**
   * The root of the inflated layout and the value getRoot returns; bind stores this same object in
   * setting as well.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cacheArea;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final TextView cacheSubTitle;

  @NonNull
  public final TextView cacheTitle;

  @NonNull
  public final ImageView lanNext;

  @NonNull
  public final RelativeLayout languageArea;

  @NonNull
  public final TextView languageNow;

  @NonNull
  public final ImageView messageChevron;

  @NonNull
  public final RelativeLayout messageSetting;

  @NonNull
  public final RelativeLayout modeArea;

  @NonNull
  public final TextView modeNow;

  @NonNull
  public final ImageView modeSelect;

  @NonNull
  public final ImageView next1;

  @NonNull
  public final ImageView next3;

  @NonNull
  public final ImageView next4;

  @NonNull
  public final RelativeLayout rnMobileNetwork;

  @NonNull
  public final RelativeLayout rnUpdate;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the same object as rootView
   * and its lookup can never fail.
   */
  @NonNull
  public final LinearLayout setting;

  @NonNull
  public final TextView tips3;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView tvWechatMessageState;

  @NonNull
  public final ImageView wechatMessageSelect;

  @NonNull
  public final RelativeLayout wechatMessageSetting;

  /**
   * Typed as the custom switch widget, so the view under wifi_auto_update must be that class or a
   * subclass; any other type fails in bind with a ClassCastException instead of the missing-view
   * message.
   */
  @NonNull
  public final SwitchZTE wifiAutoUpdate;

  /**
   * Only assigns and checks nothing, so code that calls it directly instead of going through bind
   * must supply non-null views itself; when bind calls it, rootView and setting receive the same
   * root object.
   */
  public ActivityPluginSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cacheArea, @NonNull TextView cacheSize,
      @NonNull TextView cacheSubTitle, @NonNull TextView cacheTitle, @NonNull ImageView lanNext,
      @NonNull RelativeLayout languageArea, @NonNull TextView languageNow,
      @NonNull ImageView messageChevron, @NonNull RelativeLayout messageSetting,
      @NonNull RelativeLayout modeArea, @NonNull TextView modeNow, @NonNull ImageView modeSelect,
      @NonNull ImageView next1, @NonNull ImageView next3, @NonNull ImageView next4,
      @NonNull RelativeLayout rnMobileNetwork, @NonNull RelativeLayout rnUpdate,
      @NonNull LinearLayout setting, @NonNull TextView tips3, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3, @NonNull TextView tvWechatMessageState,
      @NonNull ImageView wechatMessageSelect, @NonNull RelativeLayout wechatMessageSetting,
      @NonNull SwitchZTE wifiAutoUpdate) {
    this.rootView = rootView;
    this.cacheArea = cacheArea;
    this.cacheSize = cacheSize;
    this.cacheSubTitle = cacheSubTitle;
    this.cacheTitle = cacheTitle;
    this.lanNext = lanNext;
    this.languageArea = languageArea;
    this.languageNow = languageNow;
    this.messageChevron = messageChevron;
    this.messageSetting = messageSetting;
    this.modeArea = modeArea;
    this.modeNow = modeNow;
    this.modeSelect = modeSelect;
    this.next1 = next1;
    this.next3 = next3;
    this.next4 = next4;
    this.rnMobileNetwork = rnMobileNetwork;
    this.rnUpdate = rnUpdate;
    this.setting = setting;
    this.tips3 = tips3;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.tvWechatMessageState = tvWechatMessageState;
    this.wechatMessageSelect = wechatMessageSelect;
    this.wechatMessageSetting = wechatMessageSetting;
    this.wifiAutoUpdate = wifiAutoUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPluginSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPluginSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so that the root's layout params are created for parent's layout type
    // even when nothing is attached.
    View root = inflater.inflate(R.layout.activity_plugin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPluginSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed. For example, if cache_area and cache_size resolve but cache_subTitle does not, id
      // is R.id.cache_subTitle and the exception names that resource.
      id = R.id.cache_area;
      RelativeLayout cacheArea = ViewBindings.findChildViewById(rootView, id);
      if (cacheArea == null) {
        break missingId;
      }

      id = R.id.cache_size;
      TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.cache_subTitle;
      TextView cacheSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cacheSubTitle == null) {
        break missingId;
      }

      id = R.id.cache_title;
      TextView cacheTitle = ViewBindings.findChildViewById(rootView, id);
      if (cacheTitle == null) {
        break missingId;
      }

      id = R.id.lan_next;
      ImageView lanNext = ViewBindings.findChildViewById(rootView, id);
      if (lanNext == null) {
        break missingId;
      }

      id = R.id.language_area;
      RelativeLayout languageArea = ViewBindings.findChildViewById(rootView, id);
      if (languageArea == null) {
        break missingId;
      }

      id = R.id.language_now;
      TextView languageNow = ViewBindings.findChildViewById(rootView, id);
      if (languageNow == null) {
        break missingId;
      }

      id = R.id.message_chevron;
      ImageView messageChevron = ViewBindings.findChildViewById(rootView, id);
      if (messageChevron == null) {
        break missingId;
      }

      id = R.id.message_setting;
      RelativeLayout messageSetting = ViewBindings.findChildViewById(rootView, id);
      if (messageSetting == null) {
        break missingId;
      }

      id = R.id.mode_area;
      RelativeLayout modeArea = ViewBindings.findChildViewById(rootView, id);
      if (modeArea == null) {
        break missingId;
      }

      id = R.id.mode_now;
      TextView modeNow = ViewBindings.findChildViewById(rootView, id);
      if (modeNow == null) {
        break missingId;
      }

      id = R.id.mode_select;
      ImageView modeSelect = ViewBindings.findChildViewById(rootView, id);
      if (modeSelect == null) {
        break missingId;
      }

      id = R.id.next1;
      ImageView next1 = ViewBindings.findChildViewById(rootView, id);
      if (next1 == null) {
        break missingId;
      }

      id = R.id.next3;
      ImageView next3 = ViewBindings.findChildViewById(rootView, id);
      if (next3 == null) {
        break missingId;
      }

      id = R.id.next4;
      ImageView next4 = ViewBindings.findChildViewById(rootView, id);
      if (next4 == null) {
        break missingId;
      }

      id = R.id.rn_mobile_network;
      RelativeLayout rnMobileNetwork = ViewBindings.findChildViewById(rootView, id);
      if (rnMobileNetwork == null) {
        break missingId;
      }

      id = R.id.rn_update;
      RelativeLayout rnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rnUpdate == null) {
        break missingId;
      }

      // The root itself is cast, with no lookup; a root that is not a LinearLayout fails here with
      // a ClassCastException rather than the missing-view exception.
      LinearLayout setting = (LinearLayout) rootView;

      id = R.id.tips3;
      TextView tips3 = ViewBindings.findChildViewById(rootView, id);
      if (tips3 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.tv_wechat_message_state;
      TextView tvWechatMessageState = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatMessageState == null) {
        break missingId;
      }

      id = R.id.wechat_message_select;
      ImageView wechatMessageSelect = ViewBindings.findChildViewById(rootView, id);
      if (wechatMessageSelect == null) {
        break missingId;
      }

      id = R.id.wechat_message_setting;
      RelativeLayout wechatMessageSetting = ViewBindings.findChildViewById(rootView, id);
      if (wechatMessageSetting == null) {
        break missingId;
      }

      id = R.id.wifi_auto_update;
      SwitchZTE wifiAutoUpdate = ViewBindings.findChildViewById(rootView, id);
      if (wifiAutoUpdate == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; rootView is cast again for the first
      // argument, so rootView and setting end up as the same object.
      return new ActivityPluginSettingBinding((LinearLayout) rootView, cacheArea, cacheSize,
          cacheSubTitle, cacheTitle, lanNext, languageArea, languageNow, messageChevron,
          messageSetting, modeArea, modeNow, modeSelect, next1, next3, next4, rnMobileNetwork,
          rnUpdate, setting, tips3, title1, title2, title3, tvWechatMessageState, wechatMessageSelect,
          wechatMessageSetting, wifiAutoUpdate);
    }
    // Reached only through a break; getResourceName turns the numeric id held in id into its
    // resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps bind's @NonNull result valid.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
