/*
 * Holds typed references to the views of the dialog_permission layout: a LinearLayout root, two
 * buttons and three text views. Either inflate overload inflates that layout and hands the root to
 * bind; callers that already have the inflated root can call bind directly. bind looks up each
 * child by ID and returns a filled instance, or throws naming the first ID it cannot find, so an
 * instance from bind never holds a null view.
 */
package cn.com.talletia.zui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.zui.R;

public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button dialogBtnCancel;

  @NonNull
  public final Button dialogBtnSure;

  @NonNull
  public final TextView dialogLine;

  @NonNull
  public final TextView dialogTvContent;

  @NonNull
  public final TextView dialogTvTitle;

  public DialogPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogBtnCancel, @NonNull Button dialogBtnSure, @NonNull TextView dialogLine,
      @NonNull TextView dialogTvContent, @NonNull TextView dialogTvTitle) {
    this.rootView = rootView;
    this.dialogBtnCancel = dialogBtnCancel;
    this.dialogBtnSure = dialogBtnSure;
    this.dialogLine = dialogLine;
    this.dialogTvContent = dialogTvContent;
    this.dialogTvTitle = dialogTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from any container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root still gets layout params from parent,
    // and attaching is done by hand below only on request. Passing true with a null parent throws
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view in lookup order. If both buttons are absent, only dialog_btn_cancel is
    // reported.
    missingId: {
      id = R.id.dialog_btn_cancel;
      Button dialogBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnCancel == null) {
        break missingId;
      }

      id = R.id.dialog_btn_sure;
      Button dialogBtnSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnSure == null) {
        break missingId;
      }

      id = R.id.dialog_line;
      TextView dialogLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogLine == null) {
        break missingId;
      }

      id = R.id.dialog_tv_content;
      TextView dialogTvContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogTvContent == null) {
        break missingId;
      }

      id = R.id.dialog_tv_title;
      TextView dialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTvTitle == null) {
        break missingId;
      }

      // This cast runs only after all five lookups succeed, and throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogPermissionBinding((LinearLayout) rootView, dialogBtnCancel, dialogBtnSure,
          dialogLine, dialogTvContent, dialogTvTitle);
    }
    // Turns the numeric ID into its full resource name, so the message shows the layout ID rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
