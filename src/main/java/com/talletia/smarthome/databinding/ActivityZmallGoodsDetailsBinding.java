/*
 * Binds the goods-details layout, whose root is a RelativeLayout, to typed fields: a loading panel
 * with image, two texts and its layout, a progress bar and a WebView. inflate creates the tree and
 * passes it to bind. bind casts the root for the parent field and finds the other views by id. The
 * fields rootView and parent end up as the same object.
 */
package com.talletia.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talletia.smarthome.R;

public final class ActivityZmallGoodsDetailsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingImg;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView loadingRefresh;

  @NonNull
  public final TextView loadingTv;

  /**
   * Holds the same RelativeLayout as rootView, because bind takes it from the root itself instead
   * of from a lookup.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webview;

  /**
   * Expects parent and rootView to be the same view, as bind passes them. The constructor does not
   * enforce that.
   */
  public ActivityZmallGoodsDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingImg, @NonNull LinearLayout loadingLayout,
      @NonNull TextView loadingRefresh, @NonNull TextView loadingTv,
      @NonNull RelativeLayout parent, @NonNull ProgressBar progress, @NonNull WebView webview) {
    this.rootView = rootView;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.loadingRefresh = loadingRefresh;
    this.loadingTv = loadingTv;
    this.parent = parent;
    this.progress = progress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZmallGoodsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root's layout attributes go unused and it is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZmallGoodsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters. Attaching is done explicitly below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_zmall_goods_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZmallGoodsDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // The four loading views are searched first. A null at any of them skips the root cast and the
    // remaining lookups.
    missingId: {
      id = R.id.loading_img;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_refresh;
      TextView loadingRefresh = ViewBindings.findChildViewById(rootView, id);
      if (loadingRefresh == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      TextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      // The id for this field is on the root, which findChildViewById does not search, so the root
      // is cast instead. A non-RelativeLayout root throws ClassCastException here, after the
      // loading views are found and before progress is checked.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Casts the same root a second time for rootView. It cannot fail here, because the earlier
      // cast already succeeded.
      return new ActivityZmallGoodsDetailsBinding((RelativeLayout) rootView, loadingImg,
          loadingLayout, loadingRefresh, loadingTv, parent, progress, webview);
    }
    // Names the first missing id. For example, a layout without a WebView reports the webview
    // entry, since that lookup runs last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
