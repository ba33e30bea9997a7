/*
 * Holds typed references to the views of the local_login layout, so callers can reach each widget
 * without doing their own ID lookups. Callers either use one of the inflate overloads, which both
 * end in bind, or pass an already inflated view straight to bind. bind resolves every required
 * child by ID in a fixed order. On the first ID not found it throws with that ID's resource name,
 * so a binding it returns never holds a null field. The root LinearLayout doubles as the
 * pageSmslogin field, so the two fields point at the same object.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

/**
 * Every field is final and assigned once in the constructor, so a binding is a fixed snapshot of
 * one inflated tree and holds no other state.
 */
public final class LocalLoginBinding implements ViewBinding {
  /**
   * Outermost LinearLayout of the tree; getRoot returns it, and bind also stores this same object
   * as pageSmslogin.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView authOtherLogin;

  @NonNull
  public final TextView btnPwdlogin;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageView icBgAvatar;

  @NonNull
  public final ImageView icBgFront;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView mfvLoginotherBtnRegister;

  @NonNull
  public final TextView mfvLoginotherBtnSmslogin;

  @NonNull
  public final TextView mfvLoginotherForget1;

  @NonNull
  public final LinearLayout mobilelogin;

  @NonNull
  public final LinearLayout otherLogin;

  @NonNull
  public final LinearLayout pageAuth;

  @NonNull
  public final EditText pagePwdloginEdit;

  @NonNull
  public final Button pagePwdloginOkBtn;

  /**
   * Not a separate child: bind fills it from rootView, so hiding or resizing it affects the whole
   * layout.
   */
  @NonNull
  public final LinearLayout pageSmslogin;

  @NonNull
  public final Button pageSmsloginOkBtn;

  @NonNull
  public final EditText pageSmsloginPhoneEdit;

  @NonNull
  public final LinearLayout pageUnauth;

  @NonNull
  public final LinearLayout pwdlogin;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final LinearLayout smslogin;

  @NonNull
  public final TextView tvAccountTip2;

  @NonNull
  public final TextView tvAccountTip2Uac;

  @NonNull
  public final TextView tvPrivacy;

  /**
   * tvPrivacyCheckbox and tvPrivacyCheckboxUac are two independent CheckBox objects, and the
   * binding does not keep their checked states in step.
   */
  @NonNull
  public final CheckBox tvPrivacyCheckbox;

  @NonNull
  public final CheckBox tvPrivacyCheckboxUac;

  @NonNull
  public final LinearLayout tvPrivacyLayout;

  @NonNull
  public final LinearLayout tvPrivacyLayoutUac;

  @NonNull
  public final TextView tvPrivacyUac;

  @NonNull
  public final TextView unauthOtherLogin;

  /**
   * Typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View viewSplit;

  @NonNull
  public final View viewSplit1;

  @NonNull
  public final LinearLayout wxLogin;

  @NonNull
  public final TextView zteAccount;

  @NonNull
  public final Button zteAuthloginBtn;

  @NonNull
  public final LinearLayout zteLogin;

  @NonNull
  public final View zteMarginLeft;

  /**
   * Stores each argument as given, without lookups or null checks; only bind guarantees that every
   * view comes from one inflated tree and none is missing.
   */
  public LocalLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView authOtherLogin,
      @NonNull TextView btnPwdlogin, @NonNull TextView help, @NonNull ImageView icBgAvatar,
      @NonNull ImageView icBgFront, @NonNull TextView loadingHint,
      @NonNull LinearLayout loadingView, @NonNull TextView mfvLoginotherBtnRegister,
      @NonNull TextView mfvLoginotherBtnSmslogin, @NonNull TextView mfvLoginotherForget1,
      @NonNull LinearLayout mobilelogin, @NonNull LinearLayout otherLogin,
      @NonNull LinearLayout pageAuth, @NonNull EditText pagePwdloginEdit,
      @NonNull Button pagePwdloginOkBtn, @NonNull LinearLayout pageSmslogin,
      @NonNull Button pageSmsloginOkBtn, @NonNull EditText pageSmsloginPhoneEdit,
      @NonNull LinearLayout pageUnauth, @NonNull LinearLayout pwdlogin,
      @NonNull ScrollView scrollContainer, @NonNull LinearLayout smslogin,
      @NonNull TextView tvAccountTip2, @NonNull TextView tvAccountTip2Uac,
      @NonNull TextView tvPrivacy, @NonNull CheckBox tvPrivacyCheckbox,
      @NonNull CheckBox tvPrivacyCheckboxUac, @NonNull LinearLayout tvPrivacyLayout,
      @NonNull LinearLayout tvPrivacyLayoutUac, @NonNull TextView tvPrivacyUac,
      @NonNull TextView unauthOtherLogin, @NonNull View viewSplit, @NonNull View viewSplit1,
      @NonNull LinearLayout wxLogin, @NonNull TextView zteAccount, @NonNull Button zteAuthloginBtn,
      @NonNull LinearLayout zteLogin, @NonNull View zteMarginLeft) {
    this.rootView = rootView;
    this.authOtherLogin = authOtherLogin;
    this.btnPwdlogin = btnPwdlogin;
    this.help = help;
    this.icBgAvatar = icBgAvatar;
    this.icBgFront = icBgFront;
    this.loadingHint = loadingHint;
    this.loadingView = loadingView;
    this.mfvLoginotherBtnRegister = mfvLoginotherBtnRegister;
    this.mfvLoginotherBtnSmslogin = mfvLoginotherBtnSmslogin;
    this.mfvLoginotherForget1 = mfvLoginotherForget1;
    this.mobilelogin = mobilelogin;
    this.otherLogin = otherLogin;
    this.pageAuth = pageAuth;
    this.pagePwdloginEdit = pagePwdloginEdit;
    this.pagePwdloginOkBtn = pagePwdloginOkBtn;
    this.pageSmslogin = pageSmslogin;
    this.pageSmsloginOkBtn = pageSmsloginOkBtn;
    this.pageSmsloginPhoneEdit = pageSmsloginPhoneEdit;
    this.pageUnauth = pageUnauth;
    this.pwdlogin = pwdlogin;
    this.scrollContainer = scrollContainer;
    this.smslogin = smslogin;
    this.tvAccountTip2 = tvAccountTip2;
    this.tvAccountTip2Uac = tvAccountTip2Uac;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyCheckbox = tvPrivacyCheckbox;
    this.tvPrivacyCheckboxUac = tvPrivacyCheckboxUac;
    this.tvPrivacyLayout = tvPrivacyLayout;
    this.tvPrivacyLayoutUac = tvPrivacyLayoutUac;
    this.tvPrivacyUac = tvPrivacyUac;
    this.unauthOtherLogin = unauthOtherLogin;
    this.viewSplit = viewSplit;
    this.viewSplit1 = viewSplit1;
    this.wxLogin = wxLogin;
    this.zteAccount = zteAccount;
    this.zteAuthloginBtn = zteAuthloginBtn;
    this.zteLogin = zteLogin;
    this.zteMarginLeft = zteMarginLeft;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers can use layout
   * methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no container LayoutParams, and the
    // view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so a given parent only supplies LayoutParams for the root.
    // Attaching here instead would make inflate return the parent, and bind would then search from
    // the wrong view.
    View root = inflater.inflate(R.layout.local_login, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in field order and returns a binding only when all are found. rootView
   * must be a LinearLayout: the pageSmslogin cast throws ClassCastException partway through, after
   * the first fifteen lookups have passed, and the final constructor call casts it again.
   */
  @NonNull
  public static LocalLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each step sets id before searching and breaks on null, which skips all later lookups.
    // Example: if auth_other_login is found but btn_pwdlogin is not, id is left as
    // R.id.btn_pwdlogin and the thrown message names that resource.
    missingId: {
      id = R.id.auth_other_login;
      // The generic result is cast to the declared local type, so a view that has this ID but a
      // different class throws ClassCastException rather than being reported as missing.
      TextView authOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (authOtherLogin == null) {
        break missingId;
      }

      id = R.id.btn_pwdlogin;
      TextView btnPwdlogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPwdlogin == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.ic_bg_avatar;
      ImageView icBgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (icBgAvatar == null) {
        break missingId;
      }

      id = R.id.ic_bg_front;
      ImageView icBgFront = ViewBindings.findChildViewById(rootView, id);
      if (icBgFront == null) {
        break missingId;
      }

      id = R.id.loading_hint;
      TextView loadingHint = ViewBindings.findChildViewById(rootView, id);
      if (loadingHint == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mfv_loginother_btn_register;
      TextView mfvLoginotherBtnRegister = ViewBindings.findChildViewById(rootView, id);
      if (mfvLoginotherBtnRegister == null) {
        break missingId;
      }

      id = R.id.mfv_loginother_btn_smslogin;
      TextView mfvLoginotherBtnSmslogin = ViewBindings.findChildViewById(rootView, id);
      if (mfvLoginotherBtnSmslogin == null) {
        break missingId;
      }

      id = R.id.mfv_loginother_forget1;
      TextView mfvLoginotherForget1 = ViewBindings.findChildViewById(rootView, id);
      if (mfvLoginotherForget1 == null) {
        break missingId;
      }

      id = R.id.mobilelogin;
      LinearLayout mobilelogin = ViewBindings.findChildViewById(rootView, id);
      if (mobilelogin == null) {
        break missingId;
      }

      id = R.id.other_login;
      LinearLayout otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) {
        break missingId;
      }

      id = R.id.page_auth;
      LinearLayout pageAuth = ViewBindings.findChildViewById(rootView, id);
      if (pageAuth == null) {
        break missingId;
      }

      // The password field is resolved well before the phone field, so when both are absent the
      // error names page_pwdlogin_edit and the SMS-side IDs are never searched.
      id = R.id.page_pwdlogin_edit;
      EditText pagePwdloginEdit = ViewBindings.findChildViewById(rootView, id);
      if (pagePwdloginEdit == null) {
        break missingId;
      }

      id = R.id.page_pwdlogin_ok_btn;
      Button pagePwdloginOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (pagePwdloginOkBtn == null) {
        break missingId;
      }

      // The root layout itself is the page_smslogin view.
      LinearLayout pageSmslogin = (LinearLayout) rootView;

      id = R.id.page_smslogin_ok_btn;
      Button pageSmsloginOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (pageSmsloginOkBtn == null) {
        break missingId;
      }

      id = R.id.page_smslogin_phone_edit;
      EditText pageSmsloginPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (pageSmsloginPhoneEdit == null) {
        break missingId;
      }

      id = R.id.page_unauth;
      LinearLayout pageUnauth = ViewBindings.findChildViewById(rootView, id);
      if (pageUnauth == null) {
        break missingId;
      }

      id = R.id.pwdlogin;
      LinearLayout pwdlogin = ViewBindings.findChildViewById(rootView, id);
      if (pwdlogin == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.smslogin;
      LinearLayout smslogin = ViewBindings.findChildViewById(rootView, id);
      if (smslogin == null) {
        break missingId;
      }

      id = R.id.tv_account_tip2;
      TextView tvAccountTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTip2 == null) {
        break missingId;
      }

      id = R.id.tv_account_tip2_uac;
      TextView tvAccountTip2Uac = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTip2Uac == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_checkbox;
      CheckBox tvPrivacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_privacy_checkbox_uac;
      CheckBox tvPrivacyCheckboxUac = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyCheckboxUac == null) {
        break missingId;
      }

      id = R.id.tv_privacy_layout;
      LinearLayout tvPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.tv_privacy_layout_uac;
      LinearLayout tvPrivacyLayoutUac = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLayoutUac == null) {
        break missingId;
      }

      id = R.id.tv_privacy_uac;
      TextView tvPrivacyUac = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyUac == null) {
        break missingId;
      }

      id = R.id.unauth_other_login;
      TextView unauthOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (unauthOtherLogin == null) {
        break missingId;
      }

      // Declared as plain View, so any widget class carrying view_split satisfies the lookup; the
      // same holds for view_split1 and zte_marginLeft.
      id = R.id.view_split;
      View viewSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit == null) {
        break missingId;
      }

      id = R.id.view_split1;
      View viewSplit1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit1 == null) {
        break missingId;
      }

      id = R.id.wx_login;
      LinearLayout wxLogin = ViewBindings.findChildViewById(rootView, id);
      if (wxLogin == null) {
        break missingId;
      }

      id = R.id.zte_account;
      TextView zteAccount = ViewBindings.findChildViewById(rootView, id);
      if (zteAccount == null) {
        break missingId;
      }

      id = R.id.zte_authlogin_btn;
      Button zteAuthloginBtn = ViewBindings.findChildViewById(rootView, id);
      if (zteAuthloginBtn == null) {
        break missingId;
      }

      id = R.id.zte_login;
      LinearLayout zteLogin = ViewBindings.findChildViewById(rootView, id);
      if (zteLogin == null) {
        break missingId;
      }

      // Last lookup; a missing zte_marginLeft is reported only when every earlier ID was found.
      id = R.id.zte_marginLeft;
      View zteMarginLeft = ViewBindings.findChildViewById(rootView, id);
      if (zteMarginLeft == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. Arguments must follow the constructor's parameter
      // order exactly, because many neighbours share a type, such as the run of TextViews, so a
      // swap would compile and silently bind the wrong widgets.
      return new LocalLoginBinding((LinearLayout) rootView, authOtherLogin, btnPwdlogin, help,
          icBgAvatar, icBgFront, loadingHint, loadingView, mfvLoginotherBtnRegister,
          mfvLoginotherBtnSmslogin, mfvLoginotherForget1, mobilelogin, otherLogin, pageAuth,
          pagePwdloginEdit, pagePwdloginOkBtn, pageSmslogin, pageSmsloginOkBtn,
          pageSmsloginPhoneEdit, pageUnauth, pwdlogin, scrollContainer, smslogin, tvAccountTip2,
          tvAccountTip2Uac, tvPrivacy, tvPrivacyCheckbox, tvPrivacyCheckboxUac, tvPrivacyLayout,
          tvPrivacyLayoutUac, tvPrivacyUac, unauthOtherLogin, viewSplit, viewSplit1, wxLogin,
          zteAccount, zteAuthloginBtn, zteLogin, zteMarginLeft);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException itself if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as NullPointerException, so callers that want to handle a layout mismatch
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
