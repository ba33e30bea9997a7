/*
 * Binds the activity_other_transfer layout: a WebView and a top bar under a RelativeLayout root.
 * bind looks up mwebview and then top_bar, and throws a NullPointerException naming the first id
 * it cannot find. The top bar is kept as a plain View, not wrapped in a nested binding.
 */
package cn.com.talletia.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.talletia.app.base.R;

public final class ActivityOtherTransferBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView mwebview;

  /**
   * A raw View with no typed access to its children; callers must look those up themselves.
   */
  @NonNull
  public final View topBar;

  public ActivityOtherTransferBinding(@NonNull RelativeLayout rootView, @NonNull WebView mwebview,
      @NonNull View topBar) {
    this.rootView = rootView;
    this.mwebview = mwebview;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_other_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherTransferBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.mwebview;
      WebView mwebview = ViewBindings.findChildViewById(rootView, id);
      if (mwebview == null) {
        break missingId;
      }

      // The id is top_bar, not topBar as in the other layouts, so the field name and the resource
      // name differ.
      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once both lookups have succeeded; another root
      // type throws ClassCastException here.
      return new ActivityOtherTransferBinding((RelativeLayout) rootView, mwebview, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
