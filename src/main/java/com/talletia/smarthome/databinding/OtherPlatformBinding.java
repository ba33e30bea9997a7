/*
 * Binds the other_platform layout, which holds a list together with error, content and loading
 * views. bind resolves all ten children by id beneath the top view in a fixed order, casts that
 * top view to LinearLayout and builds the binding. inflate is the usual way in: it produces the
 * layout and hands its top view to bind. Which of these views is visible at a time is not managed
 * here; the binding only stores references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherPlatformBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView bodyList;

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
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView prompt;

  /**
   * Eleven references, the top view plus ten children, are stored as given; only bind checks that
   * none is null.
   */
  public OtherPlatformBinding(@NonNull LinearLayout root, @NonNull RecyclerView bodyList,
      @NonNull LinearLayout errContent, @NonNull RelativeLayout errIcon, @NonNull TextView errTxt,
      @NonNull TextView hint, @NonNull ImageView ivIcon, @NonNull LinearLayout llContent,
      @NonNull ImageView loadingImg, @NonNull LinearLayout loadingView,
      @NonNull TextView prompt) {
    this.root = root;
    this.bodyList = bodyList;
    this.errContent = errContent;
    this.errIcon = errIcon;
    this.errTxt = errTxt;
    this.hint = hint;
    this.ivIcon = ivIcon;
    this.llContent = llContent;
    this.loadingImg = loadingImg;
    this.loadingView = loadingView;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OtherPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, giving a detached tree whose top view has no
    // LayoutParams from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false keeps the top view's layout attributes and
    // leaves the add to the explicit addView call, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.other_platform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, so if both err_txt and prompt are
      // absent, err_txt is the one reported.
      id = R.id.body_list;
      RecyclerView bodyList = ViewBindings.findChildViewById(rootView, id);
      if (bodyList == null) {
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

      // loading_img and loading_view are checked as separate ids; finding the container does not
      // stand in for finding the image.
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

      // Reached only when every lookup returned a view, so the ten children passed here are all
      // non-null.
      return new OtherPlatformBinding((LinearLayout) rootView, bodyList, errContent, errIcon,
          errTxt, hint, ivIcon, llContent, loadingImg, loadingView, prompt);
    }
    // id holds the last assigned id, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
