/*
 * Binds the fragment_find layout: a RelativeLayout root with a loading area (an image, a container
 * and two TextViews), a ProgressBar, a time TextView and a WebView. bind resolves seven children
 * by id in declaration order and uses the root itself for the parent field, so parent and rootView
 * are the same view. The inflate overloads inflate the layout and hand the tree to bind. bind can
 * also wrap a tree that is already inflated.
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

public final class FragmentFindBinding implements ViewBinding {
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
   * Not looked up by id; bind assigns the root view here, so this field equals rootView.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvTimeShow;

  @NonNull
  public final WebView webview;

  public FragmentFindBinding(@NonNull RelativeLayout rootView, @NonNull ImageView loadingImg,
      @NonNull LinearLayout loadingLayout, @NonNull TextView loadingRefresh,
      @NonNull TextView loadingTv, @NonNull RelativeLayout parent, @NonNull ProgressBar progress,
      @NonNull TextView tvTimeShow, @NonNull WebView webview) {
    this.rootView = rootView;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.loadingRefresh = loadingRefresh;
    this.loadingTv = loadingTv;
    this.parent = parent;
    this.progress = progress;
    this.tvTimeShow = tvTimeShow;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only supplies layout params because attach is false. With attachToParent
    // true, the following addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves id at the first missing view. For
    // example, if loading_img, loading_layout, loading_refresh and loading_tv all exist but
    // progress does not, the message names progress, and the tv_time_show and webview lookups
    // never run.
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

      // Taken from the root between the loading_tv and progress lookups; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_time_show;
      TextView tvTimeShow = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeShow == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Argument order must match the constructor, with parent passed between loadingTv and
      // progress.
      return new FragmentFindBinding((RelativeLayout) rootView, loadingImg, loadingLayout,
          loadingRefresh, loadingTv, parent, progress, tvTimeShow, webview);
    }
    // This missingId is a local String, separate from the block label of the same name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
