/*
 * Gives typed access to the other_platform_webview layout, which holds a WebView alongside
 * separate loading and error views plus an icon and a prompt text. inflate builds the tree from
 * the layout resource and always finishes in bind, which checks the eight required children in a
 * fixed order and only then builds the binding around the root LinearLayout. The fields are fixed
 * at construction, so callers switch between the loading, error and web content by acting on these
 * views directly; this class itself holds no state beyond the references.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class OtherPlatformWebviewBinding implements ViewBinding {
  /**
   * The layout root, returned unchanged by getRoot; every other field is a descendant found under
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout errContent;

  @NonNull
  public final RelativeLayout errIcon;

  @NonNull
  public final TextView errTxt;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final WebView webView;

  public OtherPlatformWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errContent, @NonNull RelativeLayout errIcon, @NonNull TextView errTxt,
      @NonNull ImageView ivIcon, @NonNull ImageView loadingImg, @NonNull LinearLayout loadingView,
      @NonNull TextView prompt, @NonNull WebView webView) {
    this.rootView = rootView;
    this.errContent = errContent;
    this.errIcon = errIcon;
    this.errTxt = errTxt;
    this.ivIcon = ivIcon;
    this.loadingImg = loadingImg;
    this.loadingView = loadingView;
    this.prompt = prompt;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPlatformWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides later where the returned root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherPlatformWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached on purpose: attaching during inflation would make the inflater return the
    // parent, not this layout's root, and bind must receive the layout root.
    View root = inflater.inflate(R.layout.other_platform_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPlatformWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order err_content, err_icon, err_txt, iv_icon, loading_img, loading_view,
    // prompt, web_view; if two are missing, the one earlier in this order is the one reported.
    missingId: {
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

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the root must be a LinearLayout for
      // the cast to pass.
      return new OtherPlatformWebviewBinding((LinearLayout) rootView, errContent, errIcon, errTxt,
          ivIcon, loadingImg, loadingView, prompt, webView);
    }
    // id still holds the ID whose lookup failed, so the message names that resource, for example
    // the web view entry when only it is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
