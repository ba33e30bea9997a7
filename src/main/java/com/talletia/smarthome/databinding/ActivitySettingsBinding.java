/*
 * Holds typed references to the views of the settings layout, obtained either by inflating that
 * layout or by binding a root view that was already inflated. The two inflate overloads end in
 * bind, which checks thirty-four child IDs in a fixed sequence and builds the binding only after
 * every one is found. The root LinearLayout is stored twice, as rootView and as
 * activitySettingsRoot, since bind fills both from the same view it was given. Any missing child
 * aborts the whole bind with an exception, so bind never returns an instance with a null field.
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

import com.talletia.smarthome.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. When the binding comes from bind,
   * this is the same object as activitySettingsRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout aboutLayout;

  @NonNull
  public final ImageView accountIcon;

  @NonNull
  public final TextView accountName;

  /**
   * Unlike the other fields, this is not looked up among the children. bind fills it from the root
   * view itself, so changes made through either field affect the same LinearLayout.
   */
  @NonNull
  public final LinearLayout activitySettingsRoot;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView chevronView;

  @NonNull
  public final TextView contactLabel;

  @NonNull
  public final RelativeLayout contactLayout;

  @NonNull
  public final TextView contactValue;

  @NonNull
  public final TextView countryValue;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final RelativeLayout helpLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivMyCountry;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final LinearLayout mineGroupA;

  @NonNull
  public final LinearLayout mineGroupB;

  @NonNull
  public final LinearLayout mineGroupC;

  @NonNull
  public final ImageView myCountryIcon;

  @NonNull
  public final ImageView myQrcodeIcon;

  @NonNull
  public final ImageView myQrcodeNext;

  @NonNull
  public final TextView myQrcodeTitle;

  @NonNull
  public final ImageView myShareIcon;

  @NonNull
  public final ImageView myShareNext;

  @NonNull
  public final TextView myShareTitle;

  @NonNull
  public final ImageView newVersion;

  @NonNull
  public final RelativeLayout regionLayout;

  @NonNull
  public final RelativeLayout rlMyQrcodeList;

  @NonNull
  public final RelativeLayout rlMyShareList;

  @NonNull
  public final RelativeLayout settingLayout;

  @NonNull
  public final TextView title;

  /**
   * Declared as plain View rather than as a widget class, so code that needs a specific widget's
   * methods has to cast it. For the other fields, a child whose class does not match the declared
   * type makes the assignment in bind fail with ClassCastException. Any view passes here.
   */
  @NonNull
  public final View toolbar;

  /**
   * Only stores the views it is given and does no lookups or checks of its own. bind passes the
   * root view for both rootView and activitySettingsRoot.
   */
  public ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout aboutLayout, @NonNull ImageView accountIcon,
      @NonNull TextView accountName, @NonNull LinearLayout activitySettingsRoot,
      @NonNull ImageView backView, @NonNull ImageView chevronView, @NonNull TextView contactLabel,
      @NonNull RelativeLayout contactLayout, @NonNull TextView contactValue,
      @NonNull TextView countryValue, @NonNull TextView deviceInfo,
      @NonNull RelativeLayout helpLayout, @NonNull ImageView iconView, @NonNull ImageView ivAbout,
      @NonNull ImageView ivHelp, @NonNull ImageView ivMyCountry, @NonNull ImageView ivSettings,
      @NonNull LinearLayout loginLayout, @NonNull LinearLayout mineGroupA,
      @NonNull LinearLayout mineGroupB, @NonNull LinearLayout mineGroupC,
      @NonNull ImageView myCountryIcon, @NonNull ImageView myQrcodeIcon,
      @NonNull ImageView myQrcodeNext, @NonNull TextView myQrcodeTitle,
      @NonNull ImageView myShareIcon, @NonNull ImageView myShareNext,
      @NonNull TextView myShareTitle, @NonNull ImageView newVersion,
      @NonNull RelativeLayout regionLayout, @NonNull RelativeLayout rlMyQrcodeList,
      @NonNull RelativeLayout rlMyShareList, @NonNull RelativeLayout settingLayout,
      @NonNull TextView title, @NonNull View toolbar) {
    this.rootView = rootView;
    this.aboutLayout = aboutLayout;
    this.accountIcon = accountIcon;
    this.accountName = accountName;
    this.activitySettingsRoot = activitySettingsRoot;
    this.backView = backView;
    this.chevronView = chevronView;
    this.contactLabel = contactLabel;
    this.contactLayout = contactLayout;
    this.contactValue = contactValue;
    this.countryValue = countryValue;
    this.deviceInfo = deviceInfo;
    this.helpLayout = helpLayout;
    this.iconView = iconView;
    this.ivAbout = ivAbout;
    this.ivHelp = ivHelp;
    this.ivMyCountry = ivMyCountry;
    this.ivSettings = ivSettings;
    this.loginLayout = loginLayout;
    this.mineGroupA = mineGroupA;
    this.mineGroupB = mineGroupB;
    this.mineGroupC = mineGroupC;
    this.myCountryIcon = myCountryIcon;
    this.myQrcodeIcon = myQrcodeIcon;
    this.myQrcodeNext = myQrcodeNext;
    this.myQrcodeTitle = myQrcodeTitle;
    this.myShareIcon = myShareIcon;
    this.myShareNext = myShareNext;
    this.myShareTitle = myShareTitle;
    this.newVersion = newVersion;
    this.regionLayout = regionLayout;
    this.rlMyQrcodeList = rlMyQrcodeList;
    this.rlMyShareList = rlMyShareList;
    this.settingLayout = settingLayout;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed from View to LinearLayout, so callers get layout methods without
    // a cast.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to build LayoutParams from, so the root
    // element's layout_* attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if given, only supplies its LayoutParams
    // type, and the addView below does the attaching. A true attachToParent with a null parent has
    // nothing to add to, so a parent must be given in that case.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block and skips the constructor. Because id is assigned
    // just before each lookup, it still names the failing view when control reaches the throw.
    missingId: {
      id = R.id.aboutLayout;
      RelativeLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.account_icon;
      ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // Taken from the root itself instead of a child lookup, so it can never be reported missing.
      // A root that is not a LinearLayout fails here with ClassCastException, before backView and
      // the views after it are checked.
      LinearLayout activitySettingsRoot = (LinearLayout) rootView;

      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.chevronView;
      ImageView chevronView = ViewBindings.findChildViewById(rootView, id);
      if (chevronView == null) {
        break missingId;
      }

      id = R.id.contactLabel;
      TextView contactLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.contactLayout;
      RelativeLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.contactValue;
      TextView contactValue = ViewBindings.findChildViewById(rootView, id);
      if (contactValue == null) {
        break missingId;
      }

      id = R.id.countryValue;
      TextView countryValue = ViewBindings.findChildViewById(rootView, id);
      if (countryValue == null) {
        break missingId;
      }

      id = R.id.device_info;
      TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      RelativeLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.iv_about;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_my_country;
      ImageView ivMyCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivMyCountry == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // All three groups are required. If mine_group_a is present but mine_group_b is absent, the
      // exception names mine_group_b and mine_group_c is never looked up.
      id = R.id.mine_group_a;
      LinearLayout mineGroupA = ViewBindings.findChildViewById(rootView, id);
      if (mineGroupA == null) {
        break missingId;
      }

      id = R.id.mine_group_b;
      LinearLayout mineGroupB = ViewBindings.findChildViewById(rootView, id);
      if (mineGroupB == null) {
        break missingId;
      }

      id = R.id.mine_group_c;
      LinearLayout mineGroupC = ViewBindings.findChildViewById(rootView, id);
      if (mineGroupC == null) {
        break missingId;
      }

      id = R.id.my_country_icon;
      ImageView myCountryIcon = ViewBindings.findChildViewById(rootView, id);
      if (myCountryIcon == null) {
        break missingId;
      }

      id = R.id.my_qrcode_icon;
      ImageView myQrcodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (myQrcodeIcon == null) {
        break missingId;
      }

      id = R.id.my_qrcode_next;
      ImageView myQrcodeNext = ViewBindings.findChildViewById(rootView, id);
      if (myQrcodeNext == null) {
        break missingId;
      }

      id = R.id.my_qrcode_title;
      TextView myQrcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (myQrcodeTitle == null) {
        break missingId;
      }

      id = R.id.my_share_icon;
      ImageView myShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (myShareIcon == null) {
        break missingId;
      }

      id = R.id.my_share_next;
      ImageView myShareNext = ViewBindings.findChildViewById(rootView, id);
      if (myShareNext == null) {
        break missingId;
      }

      id = R.id.my_share_title;
      TextView myShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (myShareTitle == null) {
        break missingId;
      }

      id = R.id.new_version;
      ImageView newVersion = ViewBindings.findChildViewById(rootView, id);
      if (newVersion == null) {
        break missingId;
      }

      id = R.id.regionLayout;
      RelativeLayout regionLayout = ViewBindings.findChildViewById(rootView, id);
      if (regionLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_qrcode_list;
      RelativeLayout rlMyQrcodeList = ViewBindings.findChildViewById(rootView, id);
      if (rlMyQrcodeList == null) {
        break missingId;
      }

      id = R.id.rl_my_share_list;
      RelativeLayout rlMyShareList = ViewBindings.findChildViewById(rootView, id);
      if (rlMyShareList == null) {
        break missingId;
      }

      id = R.id.settingLayout;
      RelativeLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is the last lookup in the sequence, so a missing toolbar is reported only after all
      // thirty-three earlier views were found.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups succeeded. rootView is cast again here and
      // passed next to activitySettingsRoot, which gives both fields the same object.
      return new ActivitySettingsBinding((LinearLayout) rootView, aboutLayout, accountIcon,
          accountName, activitySettingsRoot, backView, chevronView, contactLabel, contactLayout,
          contactValue, countryValue, deviceInfo, helpLayout, iconView, ivAbout, ivHelp, ivMyCountry,
          ivSettings, loginLayout, mineGroupA, mineGroupB, mineGroupC, myCountryIcon, myQrcodeIcon,
          myQrcodeNext, myQrcodeTitle, myShareIcon, myShareNext, myShareTitle, newVersion,
          regionLayout, rlMyQrcodeList, rlMyShareList, settingLayout, title, toolbar);
    }
    // The numeric ID left in id is turned into its package-qualified resource name. The message
    // then names the entry, such as new_version, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws NullPointerException instead of returning null, which keeps the @NonNull promise
    // on its return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
