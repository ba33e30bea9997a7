/*
 * Binds the views of the other_platform_device_list layout to typed, final fields, so callers
 * reach them without repeated lookups. Either inflate overload inflates that layout and hands its
 * root to bind. bind can also wrap a root inflated elsewhere. It looks up each of the sixteen
 * required children by id in a fixed order and builds the binding only when all are found,
 * throwing otherwise. The root must be a LinearLayout.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

/**
 * References are set once in the constructor and never replaced, so a freshly inflated copy of the
 * layout needs a new binding instance.
 */
public final class OtherPlatformDeviceListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the view it
   * receives to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView bodyList;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final LinearLayout errContent;

  @NonNull
  public final RelativeLayout errIcon;

  @NonNull
  public final TextView errTxt;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final LinearLayout unavailableErrContent;

  @NonNull
  public final ImageView unavailableErrIcon;

  @NonNull
  public final TextView unavailableErrTxtTips;

  @NonNull
  public final TextView unavailableErrTxtTitle;

  public OtherPlatformDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bodyList, @NonNull Button btnBind, @NonNull LinearLayout errContent,
      @NonNull RelativeLayout errIcon, @NonNull TextView errTxt, @NonNull TextView hint,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llContent, @NonNull LinearLayout llEmpty,
      @NonNull ImageView loadingImg, @NonNull LinearLayout loadingView, @NonNull TextView prompt,
      @NonNull LinearLayout unavailableErrContent, @NonNull ImageView unavailableErrIcon,
      @NonNull TextView unavailableErrTxtTips, @NonNull TextView unavailableErrTxtTitle) {
    this.rootView = rootView;
    this.bodyList = bodyList;
    this.btnBind = btnBind;
    this.errContent = errContent;
    this.errIcon = errIcon;
    this.errTxt = errTxt;
    this.hint = hint;
    this.ivIcon = ivIcon;
    this.llContent = llContent;
    this.llEmpty = llEmpty;
    this.loadingImg = loadingImg;
    this.loadingView = loadingView;
    this.prompt = prompt;
    this.unavailableErrContent = unavailableErrContent;
    this.unavailableErrIcon = unavailableErrIcon;
    this.unavailableErrTxtTips = unavailableErrTxtTips;
    this.unavailableErrTxtTitle = unavailableErrTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: LayoutInflater then uses
    // parent only to build the root's layout params from the XML. Attaching is done by the
    // explicit addView below, so the binding always wraps the layout root rather than the parent.
    View root = inflater.inflate(R.layout.other_platform_device_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformDeviceListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so breaking out of this labeled block leaves id
    // holding the first missing view in the listed order, and later lookups are not attempted. For
    // example, if body_list is found but btn_bind is not, the block exits at the second check with
    // id equal to R.id.btn_bind.
    missingId: {
      id = R.id.body_list;
      // The result is assigned to the declared type, so a view with this id but a different class
      // fails with ClassCastException rather than the missing-view error.
      RecyclerView bodyList = ViewBindings.findChildViewById(rootView, id);
      if (bodyList == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.err_content;
      LinearLayout errContent = ViewBindings.findChildViewById(rootView, id);
      if (errContent == null) {
        break missingId;
      }

      id = R.id.err_icon;
      RelativeLayout errIcon = ViewBindings.findChildViewById(rootView, id);
      if (errIcon == null) {
        break missingId;
      }

      id = R.id.err_txt;
      TextView errTxt = ViewBindings.findChildViewById(rootView, id);
      if (errTxt == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.loading_img;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.unavailable_err_content;
      LinearLayout unavailableErrContent = ViewBindings.findChildViewById(rootView, id);
      if (unavailableErrContent == null) {
        break missingId;
      }

      id = R.id.unavailable_err_icon;
      ImageView unavailableErrIcon = ViewBindings.findChildViewById(rootView, id);
      if (unavailableErrIcon == null) {
        break missingId;
      }

      id = R.id.unavailable_err_txt_tips;
      TextView unavailableErrTxtTips = ViewBindings.findChildViewById(rootView, id);
      if (unavailableErrTxtTips == null) {
        break missingId;
      }

      id = R.id.unavailable_err_txt_title;
      TextView unavailableErrTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (unavailableErrTxtTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast requires the view passed to bind
      // to be a LinearLayout.
      return new OtherPlatformDeviceListBinding((LinearLayout) rootView, bodyList, btnBind,
          errContent, errIcon, errTxt, hint, ivIcon, llContent, llEmpty, loadingImg, loadingView,
          prompt, unavailableErrContent, unavailableErrIcon, unavailableErrTxtTips,
          unavailableErrTxtTitle);
    }
    // Runs only after a break, when id holds the missing view's id; getResourceName turns that int
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a missing view at bind time, instead of leaving a null in a field
    // declared @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
